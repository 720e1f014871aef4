/*
 * Provides the one-row variant of the numeric field, where the label and value sit side by side.
 * The value is edited inline through a NumericAppCompatEditText or through a NumericInputDialog
 * opened from the edit icon. Construction inflates and binds the row, builds the dialog, and then
 * applies XML attributes through helpers that are kept for onMeasure. Every number change ends in
 * setValue(String), which refreshes the cached value and the read-only text. editorType and
 * fieldRight choose which children are visible, and limit and format setters write to both the
 * editor and the dialog.
 */
package com.zaldator.m18base.custom.field.numEditorField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zaldator.m18base.custom.view.NumericAppCompatEditText;
import com.zaldator.m18base.model.FieldRight;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.OnTextChangeListener;
import com.zaldator.m18mobile.ResourceUtils;
import com.zaldator.m18mobile.TextLinkMovementMethod;

import java.math.BigDecimal;

@SuppressLint("ViewConstructor")
public class NumEditorFieldHorizontal extends RelativeLayout {

  /**
   * Bound in initView and null until then, so nothing may use these views before the constructor
   * has run it.
   */
  @BindView(R2.id.tv_label)
  public AppCompatTextView tvLabel;
  @BindView(R2.id.net_content)
  public NumericAppCompatEditText netContent;
  @BindView(R2.id.tv_content)
  public AppCompatTextView tvContent;
  @BindView(R2.id.iv_edit)
  public ImageView ivEdit;
  @BindView(R2.id.iv_require)
  public ImageView ivRequire;

  /**
   * 1 shows the inline editor; any other value shows the read-only text plus the dialog icon.
   */
  public int editorType = 1;
  /**
   * This is the baseline for onContentChanged and the starting number for the dialog.
   */
  public double value = 0.0d;
  /**
   * Must exist before any limit or format setter runs, since each one writes here as well.
   */
  public NumericInputDialog editDialog;
  public OnTextChangeListener textChangeListener;
  public FieldRight fieldRight = FieldRight.NORMAL;
  /**
   * Null until setLabel runs, so the dialog is first titled with null.
   */
  public String label;
  /**
   * Set only when attributes were supplied; views built in code leave both helpers null, and
   * onMeasure falls back to defaults.
   */
  public ContentAttrHelper contentHelper;
  public LabelAttrHelper labelHelper;

  public NumEditorFieldHorizontal(Context context) {
    this(context, null);
  }

  public NumEditorFieldHorizontal(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * initView must run first because the helpers write into tvLabel and netContent, which it binds.
   */
  public NumEditorFieldHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);
    initAttributes(context, attrs);
  }

  public final void initAttributes(Context context, AttributeSet attrs) {
    // Null attrs come from the shorter constructors; the helpers then stay null.
    if (attrs == null) {
      return;
    }

    this.labelHelper = new LabelAttrHelper(context, attrs);
    this.contentHelper = new ContentAttrHelper(context, attrs);
    labelHelper.apply(tvLabel);
    contentHelper.apply(netContent);
  }

  public final void createEditDialog() {
    // Built once, with the editor's decimal length right after inflation; later changes arrive
    // through the setters.
    NumericInputDialog numericInputDialog = new NumericInputDialog(getContext());
    numericInputDialog.setTitle(label);
    numericInputDialog.setValue(value);
    numericInputDialog.setPositiveText(R.string.m18base_btn_confirm);
    numericInputDialog.setOnConfirmListener(this::handleDialogConfirm);
    numericInputDialog.setDecimalLength(getDecimalLength());
    numericInputDialog.setNegativeText(R.string.m18base_btn_cancel);
    editDialog = numericInputDialog;
  }

  private void handleDialogConfirm(MaterialDialog dialog, double value) {
    // The field gets BigDecimal plain text, while the listener gets String.valueOf, so 1.0E7
    // reaches it as "1.0E7".
    setValue(value);
    OnTextChangeListener listener = textChangeListener;
    if (listener != null) {
      listener.onTextChanged(String.valueOf(value));
    }
  }

  public final void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(
        R.layout.m18base_view_num_editor_field_horizontal, this, true);
    ButterKnife.bind(this, view);

    tvLabel.setMovementMethod(new TextLinkMovementMethod(this, tvLabel));
    netContent.setOnTextChangeListener(this::onContentChanged);
    // Created before the click listener is attached, so onEditClick always finds a dialog.
    createEditDialog();
    ivEdit.setOnClickListener(this::onEditClick);

    setBackgroundColor(getContext().getResources().getColor(R.color.white));
  }

  private void onContentChanged(String content) {
    // value is synced from typing; the listener is told only when present.
    if (value != netContent.getDouble()) {
      value = netContent.getDouble();
      if (textChangeListener != null) {
        textChangeListener.onTextChanged(content);
      }
    }
  }

  private void onEditClick(View view) {
    // The icon can be re-enabled through setEditEnable in any state, so this check confines the
    // dialog to NORMAL.
    if (this.fieldRight == FieldRight.NORMAL) {
      // Reloaded each time so the dialog opens on the current number.
      editDialog.setValue(value);
      editDialog.getDialog().show();
    }
  }

  public int getDecimalLength() {
    return netContent.getDecimalLength();
  }

  public char getDecimalPoint() {
    return netContent.getDecimalPoint();
  }

  public double getDouble() {
    return netContent.getDouble();
  }

  public int getEditorType() {
    return editorType;
  }

  public int getIntegerLength() {
    return netContent.getIntegerLength();
  }

  public BigDecimal getMaxValue() {
    return netContent.getMaxValue();
  }

  public String getMaxValueLimitMessage() {
    return netContent.getMaxValueLimitMessage();
  }

  public BigDecimal getMinValue() {
    return netContent.getMinValue();
  }

  public String getMinValueLimitMessage() {
    return netContent.getMinValueLimitMessage();
  }

  public int getNumericFormat() {
    return netContent.getNumericFormat();
  }

  public String getString() {
    return netContent.getString();
  }

  /**
   * Returns tvContent's display copy, which under CENSORED is the DescFormat output rather than
   * the digits.
   */
  public CharSequence getText() {
    return tvContent.getText();
  }

  public char getThousandSep() {
    return netContent.getThousandSep();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    // The helpers only exist when the view was created with attributes
    float ratio1 = labelHelper != null && labelHelper.getWidthRatio() > 0
        ? labelHelper.getWidthRatio() : 0.4f;
    // Without a positive label ratio, the label is capped at 40% of the offered width; with 1000
    // px it may be at most 400 px wide.
    tvLabel.setMaxWidth((int) (widthSize * ratio1));
    // Only tvContent is capped, and only with a positive ratio; a ratio of 0.5 on 1000 px limits
    // the text to 500 px, while the inline editor is left uncapped.
    if (contentHelper != null && contentHelper.getWidthRatio() > 0) {
      float ratio2 = contentHelper.getWidthRatio();
      tvContent.setMaxWidth((int) (widthSize * ratio2));
    }

    // The caps are set before the parent measures so that they apply in this same pass.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setDecimalLength(int decimalLength) {
    netContent.setDecimalLength(decimalLength);
    editDialog.setDecimalLength(decimalLength);
  }

  public void setDecimalPoint(char decimalPoint) {
    netContent.setDecimalPoint(decimalPoint);
    editDialog.setDecimalPoint(decimalPoint);
  }

  public void setEditEnable(boolean enable) {
    ivEdit.setEnabled(enable);
  }

  /**
   * setEditorType and setFieldRight reset this visibility, so call this after them.
   */
  public void setEditVisibility(boolean visibility) {
    ivEdit.setVisibility(visibility ? VISIBLE : GONE);
  }

  public void setEditorType(int editorType) {
    this.editorType = editorType;

    // Type 1 under NORMAL shows the editor, and otherwise the text; other types show the text,
    // with the icon only under NORMAL.
    if (editorType == 1) {
      netContent.setVisibility(this.fieldRight == FieldRight.NORMAL ? VISIBLE : GONE);
      tvContent.setVisibility(this.fieldRight == FieldRight.NORMAL ? GONE : VISIBLE);
      ivEdit.setVisibility(GONE);
    } else {
      netContent.setVisibility(GONE);
      tvContent.setVisibility(VISIBLE);
      ivEdit.setVisibility(this.fieldRight == FieldRight.NORMAL ? VISIBLE : GONE);
    }

    setValue(value);
  }

  public void setFieldRight(@NonNull FieldRight fieldRight) {
    this.fieldRight = fieldRight;
    // NORMAL shows the editor for type 1, and the text plus icon for type 2. READ_ONLY and
    // CENSORED show the text on grey, keeping a disabled icon for type 2. HIDDEN only hides the
    // whole view.
    switch (fieldRight) {
      case NORMAL:
        netContent.setVisibility(editorType == 1 ? VISIBLE : GONE);
        tvContent.setVisibility(editorType == 2 ? VISIBLE : GONE);
        ivEdit.setVisibility(editorType == 2 ? VISIBLE : GONE);
        ivEdit.setEnabled(true);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        setVisibility(VISIBLE);
        break;
      case READ_ONLY:
      case CENSORED:
        netContent.setVisibility(GONE);
        tvContent.setVisibility(VISIBLE);
        ivEdit.setVisibility(editorType == 2 ? VISIBLE : GONE);
        ivEdit.setEnabled(false);
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
        setVisibility(VISIBLE);
        break;
      case HIDDEN:
        setVisibility(GONE);
        break;
    }
    // Re-renders so tvContent matches the new state, masked through DescFormat when CENSORED.
    setValue(value);
  }

  public void setIntegerLength(int integerLength) {
    netContent.setIntegerLength(integerLength);
    editDialog.setIntegerLength(integerLength);
  }

  public void setLabel(String label) {
    // Null becomes empty so that the label view and the dialog never receive null.
    if (label == null) {
      label = "";
    }

    this.label = label;
    tvLabel.setText(label);
    editDialog.setLabel(this.label);
  }

  public void setLabel(@StringRes int resId) {
    setLabel(getContext().getString(resId));
  }

  public void setMaxValue(@NonNull BigDecimal maxValue) {
    netContent.setMaxValue(maxValue);
    editDialog.setMaxValue(maxValue);
  }

  public void setMaxValueLimitMessage(String maxValueLimitMessage) {
    netContent.setMaxValueLimitMessage(maxValueLimitMessage);
    editDialog.setMaxValueLimitMessage(maxValueLimitMessage);
  }

  public void setMinValue(@NonNull BigDecimal minValue) {
    netContent.setMinValue(minValue);
    editDialog.setMinValue(minValue);
  }

  public void setMinValueLimitMessage(String minValueLimitMessage) {
    netContent.setMinValueLimitMessage(minValueLimitMessage);
    editDialog.setMinValueLimitMessage(minValueLimitMessage);
  }

  public void setNumericFormat(int numericFormat) {
    netContent.setNumericFormat(numericFormat);
    editDialog.setNumericFormat(numericFormat);
  }

  public void setOnTextChangeListener(OnTextChangeListener listener) {
    this.textChangeListener = listener;
  }

  public void setRequire(boolean require) {
    ivRequire.setVisibility(require ? VISIBLE : GONE);
  }

  public void setShowThousandSep(boolean isShow) {
    netContent.setShowThousandSep(isShow);
  }

  public void setThousandSep(char thousandSep) {
    netContent.setThousandSep(thousandSep);
    editDialog.setThousandSep(thousandSep);
  }

  public void setValue(double value) {
    // Plain-string conversion avoids exponents, so 1.0E-4 becomes "0.00010".
    setValue(BigDecimal.valueOf(value).toPlainString());
  }

  public void setValue(float value) {
    setValue(String.valueOf(value));
  }

  public void setValue(String content) {
    if (content == null) {
      content = "";
    }

    netContent.setText(content);
    // value comes from the editor's parse of the text, not from the argument.
    this.value = netContent.getDouble();
    tvContent.setText(fieldRight == FieldRight.CENSORED
        ? DescFormat.format(netContent.getString()) : netContent.getString());
  }

  /**
   * An int argument binds here, not to setValue(double), so setValue(5) reads string resource 5.
   */
  public void setValue(@StringRes int resId) {
    setValue(getContext().getString(resId));
  }
}
