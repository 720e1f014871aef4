/*
 * Inflates its layout into itself, binds the views, then applies label and value-text attributes
 * from XML; the text lives in value and is mirrored into both the inline box and the read-only
 * text. User edits reach value through the inline box's watcher or the dialog's confirm button,
 * and each path calls the OnTextChangeListener only when the text differs; setValue updates the
 * views without notifying. setFieldRight decides which of the box, the text and the edit icon
 * show, and setEditorType reruns it so a type change takes effect at once.
 */
package com.zaldator.m18base.custom.field.charEditorField;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.KeyboardUtil;
import com.zaldator.m18mobile.LabelMovementMethod;
import com.zaldator.m18mobile.OnTextChangeListener;
import com.zaldator.m18mobile.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A labelled one-line text field. Editor type 1 edits inline; type 2 shows the text with an edit icon that opens
 * an input dialog. Max length and upper case apply to both. Under FieldRight other than NORMAL the text is shown
 * read-only (masked when CENSORED) or the field is hidden.
 */
public class CharEditorField extends LinearLayout {

    @BindView(R2.id.tv_label)
    public AppCompatTextView tvLabel;
    @BindView(R2.id.met_content)
    public AppCompatEditText metContent;
    @BindView(R2.id.tv_content)
    public AppCompatTextView tvContent;
    @BindView(R2.id.iv_edit)
    public ImageView ivEdit;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;

    /**
     * Only 1 edits inline; any other number behaves as the dialog type in setFieldRight. Until
     * setEditorType or setFieldRight runs, the child visibilities are those of the layout.
     */
    private int editorType = 1;
    private String label = "";
    private String value = "";
    private int maxLength = 0;
    public boolean upperCase = false;
    public FieldRight fieldRight = FieldRight.NORMAL;
    public OnTextChangeListener textChangeListener;
    /**
     * True while setValue writes into the inline box, so the watcher ignores that change instead
     * of reporting it as typing.
     */
    private boolean filling = false;

    public CharEditorField(Context context) {
        this(context, null);
    }

    public CharEditorField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharEditorField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must be bound before initAttrs, because the attribute helpers write into them.
        // getLayoutRes is called here, during construction, so an override must not depend on
        // subclass fields.
        initView(context);
        initAttrs(context, attrs);
    }

    protected int getLayoutRes() {
        return R.layout.m18base_view_char_editor_field;
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            new LabelAttrHelper(context, attrs).apply(tvLabel);
            // Read back from the view after the helper ran, so it holds the label from XML or else
            // the layout's own text; the dialog shows it.
            label = tvLabel.getText().toString();
            // Two helpers read the same attributes, so the inline box and the read-only text get
            // identical value styling.
            new ContentAttrHelper(context, attrs).apply(metContent);
            new ContentAttrHelper(context, attrs).apply(tvContent);
        }
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        ButterKnife.bind(this, view);
        tvLabel.setMovementMethod(new LabelMovementMethod(this, tvLabel));
        metContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInlineChanged(s.toString());
            }
        });
        ivEdit.setOnClickListener(v -> onEditClick());
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.white));
    }

    private void onInlineChanged(String text) {
        // Equal text is skipped so a change that ends with the same text stays silent.
        if (filling || text.equals(value)) return;
        value = text;
        // Keeps the read-only text in step, so a later switch to read-only or to type 2 shows what
        // was typed.
        tvContent.setText(text);
        if (textChangeListener != null) {
            textChangeListener.onTextChange(text);
        }
    }

    private void onEditClick() {
        // Only NORMAL opens the dialog; setFieldRight also disables the icon under any other
        // right.
        if (fieldRight == FieldRight.NORMAL) {
            showEditDialog();
        }
    }

    /** The input dialog of editor type 2, seeded with the value. */
    public final MaterialDialog showEditDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setView(R.layout.m18base_dialog_modify_text_area, true);
        builder.setPositiveButton(R.string.m18base_btn_confirm, this::onEditConfirm);
        builder.setNegativeButton(R.string.m18base_btn_cancel, dialog -> KeyboardUtil.hideSoftInput(getContext(), dialog.getView()));
        MaterialDialog dialog = builder.create(getContext());
        View root = DialogCustomViewExtKt.getCustomView(dialog);
        root.findViewById(R.id.tv_title).setVisibility(GONE);
        ((AppCompatTextView) root.findViewById(R.id.tv_label)).setText(label);
        EditText etContent = root.findViewById(R.id.et_content);
        etContent.setMinLines(1);
        // Built fresh on each open, so the dialog uses the current length and upper-case settings,
        // the same as the inline box.
        etContent.setFilters(buildFilters());
        etContent.setText(value);
        dialog.show();
        return dialog;
    }

    private void onEditConfirm(MaterialDialog dialog) {
        EditText etContent = DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.et_content);
        String text = etContent.getText().toString();
        // The keyboard is hidden before the equality check, so it closes even when nothing
        // changed.
        KeyboardUtil.hideSoftInput(getContext(), dialog.getView());
        if (text.equals(value)) return;
        // setValue writes the inline box with filling set, so the watcher stays silent and the
        // call below is the only notification.
        setValue(text);
        if (textChangeListener != null) {
            textChangeListener.onTextChange(value);
        }
    }

    private InputFilter[] buildFilters() {
        List<InputFilter> filters = new ArrayList<>();
        // setFilters replaces the whole array, so each rebuild starts empty: e.g. maxLength 10
        // with upperCase gives a LengthFilter then AllCaps, while 0 with false gives none and
        // removes earlier filters.
        if (maxLength > 0) filters.add(new InputFilter.LengthFilter(maxLength));
        if (upperCase) filters.add(new InputFilter.AllCaps());
        return filters.toArray(new InputFilter[0]);
    }

    public int getEditorType() {
        return editorType;
    }

    public void setEditorType(int editorType) {
        this.editorType = editorType;
        // Reapplies the current right so the visibilities follow the new type.
        setFieldRight(fieldRight);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        // Null becomes "" so getLabel and the dialog never get null.
        this.label = label == null ? "" : label;
        tvLabel.setText(this.label);
    }

    public void setLabel(@StringRes int labelRes) {
        setLabel(getContext().getString(labelRes));
    }

    public int getMaxLength() {
        return maxLength;
    }

    /** 0 or less: no limit. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        metContent.setFilters(buildFilters());
    }

    public void setUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
        metContent.setFilters(buildFilters());
    }

    public void setRequire(boolean require) {
        ivRequire.setVisibility(require ? VISIBLE : GONE);
    }

    public String getValue() {
        return value;
    }

    /** Shows the value without telling the listener. */
    public void setValue(String value) {
        // Null becomes "", so getValue and the equality checks never see null.
        this.value = value == null ? "" : value;
        filling = true;
        metContent.setText(this.value);
        filling = false;
        // Only the shown text is masked under CENSORED; the inline box gets the plain value, and
        // setFieldRight hides it in that case.
        tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.censor(this.value) : this.value);
    }

    public CharSequence getText() {
        return value;
    }

    public OnTextChangeListener getOnTextChangeListener() {
        return textChangeListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setFieldRight(@NonNull FieldRight fieldRight) {
        this.fieldRight = fieldRight;
        // NORMAL with type 1 shows only the box, other types show the text and the icon; READ_ONLY
        // and CENSORED always show the text on grey and show a disabled icon only for types other
        // than 1; HIDDEN hides the whole field and leaves the children as they were.
        switch (fieldRight) {
            case NORMAL:
                metContent.setVisibility(editorType == 1 ? VISIBLE : GONE);
                tvContent.setVisibility(editorType == 1 ? GONE : VISIBLE);
                ivEdit.setVisibility(editorType == 1 ? GONE : VISIBLE);
                ivEdit.setEnabled(true);
                setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.white));
                setVisibility(VISIBLE);
                break;
            case READ_ONLY:
            case CENSORED:
                metContent.setVisibility(GONE);
                tvContent.setVisibility(VISIBLE);
                ivEdit.setVisibility(editorType == 1 ? GONE : VISIBLE);
                ivEdit.setEnabled(false);
                setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
                setVisibility(VISIBLE);
                break;
            case HIDDEN:
                setVisibility(GONE);
                break;
        }
        // Re-renders the value so masking follows the new right, e.g. going from CENSORED back to
        // NORMAL shows the plain text again; the listener is not called.
        setValue(value);
    }
}
