/*
 * Shows a change-password form with three masked fields and, on submit, hands the old, new and
 * retyped passwords to a ChangePasswordContract presenter. The presenter answers through the
 * ChangePasswordView methods. These put an error on the matching field, show or hide a loading
 * dialog, toast a general error, or show a success dialog whose confirm button closes the screen.
 * setPresenter must run before the submit button is pressed, since the click handler calls the
 * presenter directly. Each field gets its own NoChineseTextWatcher, which strips CJK ideographs
 * after every edit.
 */
package com.zaldator.m18core.fragment;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.ChangePasswordContract;
import com.zaldator.m18mobile.ChangePasswordView;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.DialogBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PasswordFragment extends BaseMobileFragment implements ChangePasswordView {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.btn_submit)
    public Button btnSubmit;
    @BindView(R2.id.etd_old_pwd)
    public MaterialEditText etdOldPwd;
    @BindView(R2.id.etd_new_pwd)
    public MaterialEditText etdNewPwd;
    @BindView(R2.id.etd_retype_pwd)
    public MaterialEditText etdRetypePwd;

    public ChangePasswordContract presenter;

    @Override
    public int getLayoutId() {
        return R.layout.m18core_fragment_password;
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(this::onBackClick);
        tvTitle.setText(R.string.m18core_title_change_password);

        // The text class combined with the password variation masks what is typed, and the same
        // flags go on all three fields.
        etdOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etdNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etdRetypePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Each watcher is bound to its own field because it writes the stripped text back to the
        // EditText it was given, not to the Editable it receives.
        etdOldPwd.addTextChangedListener(new NoChineseTextWatcher(etdOldPwd));
        etdNewPwd.addTextChangedListener(new NoChineseTextWatcher(etdNewPwd));
        etdRetypePwd.addTextChangedListener(new NoChineseTextWatcher(etdRetypePwd));

        btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        // Passes the raw strings, possibly empty, with no checks here, so all validation and error
        // reporting is left to the presenter.
        presenter.changePassword(getOldPassword(), getNewPassword(), getRetypePassword());
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public void setPresenter(ChangePasswordContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOldPwdError(String error) {
        etdOldPwd.setError(error);
    }

    @Override
    public void showNewPwdError(String error) {
        etdNewPwd.setError(error);
    }

    @Override
    public void showRetypePwdError(String error) {
        etdRetypePwd.setError(error);
    }

    @Override
    public void showSaveSuccess() {
        DialogBuilder builder = new DialogBuilder();
        builder.setMessage(R.string.m18core_message_save_success);
        // Confirming the dialog leaves the screen through onSaveConfirmed.
        builder.setPositiveButton(R.string.m18base_btn_confirm, this::onSaveConfirmed);
        builder.show(this);
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialogWithMessage(message);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showError(String message) {
        showToastMessage(message);
    }

    private void onSaveConfirmed(MaterialDialog dialog) {
        onBackPressed();
    }

    public final String getOldPassword() {
        // getText can return null, and an empty string is returned in that case, so callers never
        // receive null.
        return etdOldPwd.getText() != null ? etdOldPwd.getText().toString() : "";
    }

    public final String getNewPassword() {
        return etdNewPwd.getText() != null ? etdNewPwd.getText().toString() : "";
    }

    public final String getRetypePassword() {
        return etdRetypePwd.getText() != null ? etdRetypePwd.getText().toString() : "";
    }

    @Override
    public ChangePasswordContract getPresenter() {
        return presenter;
    }

    /**
     * Strips characters in the CJK ideograph range from its field by copying the text, deleting
     * matches from the copy and writing the result back with setText.
     */
    public static class NoChineseTextWatcher implements TextWatcher {

        @NonNull
        public EditText editText;

        public NoChineseTextWatcher(@NonNull EditText editText) {
            this.editText = editText;
        }

        /**
         * Only the after-change hook does work, and both other callbacks are left empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Tracks whether anything was deleted so that setText runs only on a real change,
            // because setText fires this watcher again and an unconditional call would recurse
            // without end.
            boolean replace = false;

            // Works on a copy, and the field's own Editable stays untouched until setText replaces
            // the whole text.
            StringBuffer str = new StringBuffer(s);

            if (str.length() > 0) {
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    // CJK Unified Ideographs
                    if (c >= 0x4E00 && c <= 0x9FFF) {
                        // 删除该字符
                        str.delete(i, i + 1);
                        replace = true;
                    }
                }
            }

            // Replacing the text re-enters afterTextChanged with the shortened string, which is
            // scanned again, and the recursion ends on the first pass that deletes nothing. For
            // example, a中b becomes ab, then the second pass finds nothing and stops.
            if (replace)
                editText.setText(str);
        }
    }
}
