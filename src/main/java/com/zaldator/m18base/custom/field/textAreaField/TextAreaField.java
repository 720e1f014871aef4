/*
 * Shows a labelled multi-line text row whose value can be changed only through a dialog opened
 * from the edit icon. The value field holds the raw text, and tvContent shows it, masked with
 * DescFormat.mask when the right is CENSORED. setValue, setFieldRight and a confirmed dialog all
 * redraw by the same masking rule, so the screen follows whichever changed last. Confirming stores
 * the edited text, redraws, notifies the listener and hides the keyboard, while cancelling only
 * hides the keyboard. A click on the edit icon opens the dialog only while the right is NORMAL.
 */
package com.zaldator.m18base.custom.field.textAreaField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.OnTextChangeListener;
import com.zaldator.m18mobile.LabelMovementMethod;
import com.zaldator.m18mobile.DescFormat;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.KeyboardUtils;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

@SuppressLint("ViewConstructor")
public class TextAreaField extends RelativeLayout {

    @BindView(R2.id.tv_label)
    public AppCompatTextView tvLabel;
    @BindView(R2.id.tv_content)
    public AppCompatTextView tvContent;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;
    @BindView(R2.id.iv_edit)
    public ImageView ivEdit;

    /**
     * Called only after a confirmed edit dialog, not from setValue.
     */
    public OnTextChangeListener textChangeListener;

    /**
     * Raw, unmasked text; setValue turns null into an empty string.
     */
    public String value = "";
    /**
     * Read by the click guard and the masking rule; setFieldRight also updates the views to match
     * it.
     */
    public FieldRight fieldRight = FieldRight.NORMAL;

    public TextAreaField(Context context) {
        this(context, null);
    }

    public TextAreaField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAreaField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        initAttrs(context, attrs);
    }

    private void onEditClick(View v) {
        // This check also holds when setEditEnable has re-enabled the icon under a right other
        // than NORMAL.
        if (fieldRight == FieldRight.NORMAL) {
            showEditDialog();
        }
    }

    private void onEditConfirm(MaterialDialog dialog) {
        // The edited text is read from the dialog's own view, not from this row.
        final View view = DialogCustomViewExtKt.getCustomView(dialog);
        EditText etContent = view.findViewById(R.id.et_content);
        String content = etContent.getText().toString();
        this.value = content;
        // showEditDialog is public and may open under any right, so the mask check still applies
        // here.
        tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(content) : content);
        if (textChangeListener != null)
            textChangeListener.onTextChanged(value);
        // Uses the dialog's window token because the edit field that holds focus lives in the
        // dialog.
        KeyboardUtils.hideKeyboard(getContext(), dialog.getView().getWindowToken());
    }

    private void onEditCancel(MaterialDialog dialog) {
        KeyboardUtils.hideKeyboard(getContext(), dialog.getView().getWindowToken());
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            LabelAttrHelper labelAttrHelper = new LabelAttrHelper(context, attrs);
            ContentAttrHelper contentAttrHelper = new ContentAttrHelper(context, attrs);
            labelAttrHelper.applyTo(tvLabel);
            contentAttrHelper.applyTo(tvContent);
        }
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.m18base_view_text_area_field, this, true);
        ButterKnife.bind(this, view);

        tvLabel.setMovementMethod(new LabelMovementMethod(this, tvLabel));
        // Lets long text scroll inside tvContent; setValue scrolls it back to the top.
        tvContent.setMovementMethod(new ScrollingMovementMethod());

        this.ivEdit.setOnClickListener(this::onEditClick);

        this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    public CharSequence getText() {
        return tvContent.getText();
    }

    public String getValue() {
        return value;
    }

    /**
     * Calling this directly skips the NORMAL check in onEditClick.
     */
    public final void showEditDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setView(R.layout.m18base_dialog_modify_text_area, true);
        builder.setPositiveButton(R.string.m18base_btn_confirm, dialog -> onEditConfirm(dialog));
        builder.setNegativeButton(R.string.m18base_btn_cancel, dialog -> onEditCancel(dialog));
        MaterialDialog dialog = builder.create(getContext());

        // create has already built the dialog, so its custom view can be filled in before show.
        final View view = DialogCustomViewExtKt.getCustomView(dialog);

        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);

        AppCompatTextView tvLabel = view.findViewById(R.id.tv_label);
        tvLabel.setText(this.tvLabel.getText());

        EditText etContent = view.findViewById(R.id.et_content);
        // Prefills with the text shown in tvContent rather than the value field.
        etContent.setText(tvContent.getText());

        dialog.show();
    }

    public void setEditEnable(boolean enable) {
        ivEdit.setEnabled(enable);
    }

    public void setEditVisibility(boolean visible) {
        ivEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFieldRight(@NonNull FieldRight fieldRight) {
        this.fieldRight = fieldRight;
        // READ_ONLY and CENSORED disable the edit icon and use a gray background; HIDDEN only sets
        // GONE.
        switch (fieldRight) {
            case NORMAL:
                ivEdit.setEnabled(true);
                setBackgroundResource(R.color.white);
                setVisibility(View.VISIBLE);
                break;

            case READ_ONLY:
            case CENSORED:
                ivEdit.setEnabled(false);
                setBackgroundColor(getResources().getColor(R.color.gray_100));
                setVisibility(View.VISIBLE);
                break;

            case HIDDEN:
                setVisibility(View.GONE);
                break;
        }
        // redraw the content so censoring follows the new right
        setValue(value);
    }

    public void setLabel(@StringRes int labelRes) {
        tvLabel.setText(labelRes);
    }

    public void setLabel(String label) {
        // The label is not kept in a field; getLabel reads the view back.
        tvLabel.setText(label);
    }

    public OnTextChangeListener getOnTextChangeListener() {
        return textChangeListener;
    }

    public String getLabel() {
        // Returns whatever the label view shows, including text set from attributes or a resource.
        return tvLabel.getText().toString();
    }

    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setRequire(boolean require) {
        ivRequire.setVisibility(require ? View.VISIBLE : View.INVISIBLE);
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
        // Only the display is masked; value stays raw, so getValue returns the unmasked text.
        tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(this.value) : this.value);
        // Resets any scroll left by ScrollingMovementMethod so new text shows from its first line.
        tvContent.scrollTo(0, 0);
    }
}
