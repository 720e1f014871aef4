/*
 * Gives a TextInputLayout an eye icon that switches the attached EditText between masked and plain
 * text. initialize installs the icon drawable, its content description and its click handler, then
 * registers two listeners. The first shows the icon and hooks a TextWatcher when an EditText is
 * attached. The second restores masking and unhooks the watcher when the end icon mode moves away
 * from the password toggle. The icon's checked state is kept as the negation of isPasswordHidden,
 * so checked means the text is shown, and the watcher refreshes it before each text change.
 */
package com.zaldator.m18mobile;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

public class PasswordToggleDelegate extends com.zaldator.m18mobile.TextFieldIconDelegate {
    public final TextInputLayout.OnEditTextAttachedListener endIconListener = new TextInputLayout.OnEditTextAttachedListener() {
        @Override
        public void onEditTextAttached(@NonNull TextInputLayout textInputLayout) {
            EditText editText = textInputLayout.getEditText();
            textInputLayout.setEndIconVisible(true);
            // Syncs the icon with the field's current masking, for example unchecked when a
            // PasswordTransformationMethod is already set.
            endIconView.setChecked(!isPasswordHidden());

            // Removing before adding keeps a single registration of the watcher even if the same
            // EditText is attached more than once.
            editText.removeTextChangedListener(passwordWatcher);
            editText.addTextChangedListener(passwordWatcher);
        }
    };
    // Restores the password masking when the end icon leaves the password toggle mode
    public final TextInputLayout.OnEndIconChangedListener iconChangeListener =
            new TextInputLayout.OnEndIconChangedListener() {
                @Override
                public void onEndIconChanged(@NonNull TextInputLayout layout, int previousIcon) {
                    EditText editText = layout.getEditText();
                    if (editText != null) {
                        if (previousIcon == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            editText.removeTextChangedListener(passwordWatcher);
                        }
                    }
                }
            };
    public final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Re-reads the masking before every edit, so the icon follows transformation changes
            // made outside the click handler.
            endIconView.setChecked(!isPasswordHidden());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public PasswordToggleDelegate(@NonNull TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void initialize() {
        // Ordering matters: the icon, description and click handler are configured before the
        // attach and mode-change listeners are registered.
        textInputLayout.setEndIconDrawable(DrawableLoader.getDrawable(context, com.google.android.material.R.drawable.design_password_eye));
        textInputLayout.setEndIconContentDescription(
                textInputLayout.getResources()
                        .getText(com.google.android.material.R.string.password_toggle_content_description));
        textInputLayout.setEndIconOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText editText = textInputLayout.getEditText();
                        if (editText == null) {
                            return;
                        }
                        // The cursor position is saved because swapping the transformation method
                        // redraws the text, which can move the cursor.
                        int selection = editText.getSelectionEnd();
                        // Toggling flips the state: masked text becomes plain with a null method,
                        // and plain text becomes masked again.
                        if (isPasswordHidden()) {
                            editText.setTransformationMethod(null);
                        } else {
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // getSelectionEnd returns -1 when there is no selection, and in that case
                        // the cursor is left where it is.
                        if (selection >= 0) {
                            editText.setSelection(selection);
                        }
                    }
                });
        textInputLayout.addOnEditTextAttachedListener(endIconListener);
        textInputLayout.addOnEndIconChangedListener(iconChangeListener);
    }

    /**
     * Returns true if the password is hidden
     */
    public final boolean isPasswordHidden() {
        // A missing EditText counts as not hidden, so the icon is shown unchecked.
        EditText editText = textInputLayout.getEditText();
        return editText != null
                && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

}
