/*
 * Builds a labelled numeric field that can be edited inline through a NumericAppCompatEditText, or
 * through a NumericInputDialog opened from the edit icon. The constructor inflates the layout,
 * binds the children and creates the dialog, and only then applies XML attributes. The cached
 * number in value is kept in step by typing, by dialog confirmation and by the setValue overloads,
 * which all end in setValue(String). editorType and fieldRight together decide whether the inline
 * editor, the read-only text and the edit icon are shown. Each limit or format setter writes to
 * both the editor and the dialog so that the two agree.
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
public class NumEditorField extends RelativeLayout {

  /**
   * Bound in initView and null until then, so nothing may use these views before the constructor
   * has run initView.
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
   * 1 shows the inline editor; any other value shows the read-only text plus the icon that opens
   * the dialog.
   */
  public int editorType = 1;
  /**
   * This is the baseline that onContentChanged compares against, and the number loaded into the
   * dialog when it opens.
   */
  public double value = 0.0d;
  /**
   * Created once in initView; every limit and format setter also writes here, so it must exist
   * before any setter runs.
   */
  public NumericInputDialog editDialog;
  public OnTextChangeListener textChangeListener;
  public FieldRight fieldRight = FieldRight.NORMAL;
  /**
   * Null until setLabel runs, so the dialog is first titled with null; setLabel later forwards the
   * text to it.
   */
  public String label;

  public NumEditorField(Context context) {
    this(context, null);
  }

  public NumEditorField(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * initView must come first, because the attribute helpers write into tvLabel and netContent,
   * which only initView binds.
   */
  public NumEditorField(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);
    initAttributes(context, attrs);
  }

  public final void initAttributes(Context context, AttributeSet attrs) {
    // Views built in code pass null attrs through the shorter constructors and keep the layout's
    // defaults.
    if (attrs == null) {
      return;
    }

    final LabelAttrHelper labelHelper = new LabelAttrHelper(context, attrs);
    final ContentAttrHelper contentHelper = new ContentAttrHelper(context, attrs);
    labelHelper.apply(tvLabel);
    contentHelper.apply(netContent);
  }

  public final void createEditDialog() {
    // The dialog takes the editor's decimal length as it is right after inflation; later changes
    // reach it through the setters instead of a rebuild.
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
    // The field is given BigDecimal plain text, but the listener gets String.valueOf. A confirmed
    // 1.0E7 is set as "10000000", while the listener receives "1.0E7".
    setValue(value);
    OnTextChangeListener listener = textChangeListener;
    if (listener != null) {
      listener.onTextChanged(String.valueOf(value));
    }
  }

  public final void initView(Context context) {
    // Attaching to this layout makes the inflated children part of this view, so binding against
    // view finds them.
    View view = LayoutInflater.from(context).inflate(R.layout.m18base_view_num_editor_field, this,
        true);
    ButterKnife.bind(this, view);

    tvLabel.setMovementMethod(new TextLinkMovementMethod(this, tvLabel));
    netContent.setOnTextChangeListener(this::onContentChanged);
    // Created before the icon's click listener is set, so onEditClick always has a dialog.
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
    // setEditEnable(true) can re-enable the icon in any state, so this check keeps the dialog
    // closed outside NORMAL.
    if (this.fieldRight == FieldRight.NORMAL) {
      // Reloaded on each open, so the dialog starts from the latest typed or set number.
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
   * Returns the editor's text rather than tvContent, so callers never get the CENSORED display
   * text here.
   */
  public CharSequence getText() {
    return netContent.getText();
  }

  public char getThousandSep() {
    return netContent.getThousandSep();
  }

  public void setDecimalLength(int decimalLength) {
    // Both receive the length so that inline typing and the dialog use the same number of
    // decimals.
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

  public void setEditVisibility(boolean visibility) {
    // setEditorType and setFieldRight both reset the icon's visibility, so call this after them.
    ivEdit.setVisibility(visibility ? VISIBLE : GONE);
  }

  public void setEditorType(int editorType) {
    this.editorType = editorType;

    // With type 1, a NORMAL field shows the editor and any other right shows the text. Any other
    // type shows the text, with the icon shown only under NORMAL.
    if (editorType == 1) {
      netContent.setVisibility(this.fieldRight == FieldRight.NORMAL ? VISIBLE : GONE);
      tvContent.setVisibility(this.fieldRight == FieldRight.NORMAL ? GONE : VISIBLE);
      ivEdit.setVisibility(GONE);
    } else {
      netContent.setVisibility(GONE);
      tvContent.setVisibility(VISIBLE);
      ivEdit.setVisibility(this.fieldRight == FieldRight.NORMAL ? VISIBLE : GONE);
    }

    // Re-renders tvContent, which may have just become visible and may need the CENSORED format.
    setValue(value);
  }

  public void setFieldRight(@NonNull FieldRight fieldRight) {
    this.fieldRight = fieldRight;
    // NORMAL shows the editor for type 1, and the text plus icon for type 2. READ_ONLY and
    // CENSORED show the text on grey, keeping a disabled icon for type 2. HIDDEN hides the whole
    // view and leaves the children untouched until another state resets them.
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
    // Runs for every state so that tvContent switches between the DescFormat output and the plain
    // string.
    setValue(value);
  }

  public void setIntegerLength(int integerLength) {
    netContent.setIntegerLength(integerLength);
    editDialog.setIntegerLength(integerLength);
  }

  public void setLabel(String label) {
    // Null becomes empty so that neither the label view nor the dialog receives null.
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

  public OnTextChangeListener getOnTextChangeListener() {
    return textChangeListener;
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
    // BigDecimal.valueOf(...).toPlainString avoids exponent notation, so 1.0E-4 becomes "0.00010"
    // and 1.0E7 becomes "10000000".
    setValue(BigDecimal.valueOf(value).toPlainString());
  }

  public void setValue(float value) {
    // This keeps String.valueOf, so 1.0E-4f arrives as "1.0E-4" and parsing is left to the editor.
    setValue(String.valueOf(value));
  }

  public void setValue(String content) {
    if (content == null) {
      content = "";
    }

    netContent.setText(content);
    // value is read back from the editor's own parse of the text, not taken from the argument.
    this.value = netContent.getDouble();
    // Mirrors the editor's formatted string, passing it through DescFormat only when CENSORED.
    tvContent.setText(fieldRight == FieldRight.CENSORED
        ? DescFormat.format(netContent.getString()) : netContent.getString());
  }

  /**
   * Java binds an int argument here rather than to setValue(double), so setValue(5) looks up
   * string resource 5; pass 5.0 or "5" for a number.
   */
  public void setValue(@StringRes int resId) {
    setValue(getContext().getString(resId));
  }
}
