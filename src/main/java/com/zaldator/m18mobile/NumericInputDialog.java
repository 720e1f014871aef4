/*
 * Builds a Material dialog for entering one number, with a title, a label, a formatted number
 * field, and minus and plus buttons that step the number by one. Callers set the public fields or
 * chain the setters, many of which are other names for the same field. They then call create,
 * getDialog or build, and each of these builds a new dialog from the settings at that moment and
 * keeps it in the dialog field. The positive button reads the typed number and hands it to the
 * confirm listener. The negative button hands the starting value to the cancel listener, and both
 * buttons then hide the soft keyboard.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.view.NumericMaterialEditText;

import java.math.BigDecimal;

public class NumericInputDialog {

  /**
   * Only a null title or label hides its view in buildDialog; any other string, including the
   * default, is set as the view's text.
   */
  public String title = "";
  public String label = "";
  /**
   * The starting number, which is written into the field when the dialog is built; it is also the
   * number the cancel listener receives.
   */
  public Double value = null;
  @StringRes
  public int confirmTextRes = R.string.m18base_btn_confirm;
  @StringRes
  public int cancelTextRes = R.string.m18base_btn_cancel;
  /**
   * Passed to the number field only when it is 0, 1 or 2; see the switch in buildDialog.
   */
  public int numericFormat = 1;
  public boolean showThousandSep = true;
  public char thousandSep = ',';
  public char decimalPoint = '.';
  /**
   * The digits allowed before and after the decimal point, handed to the number field;
   * decimalLength is also passed when the starting value is turned into text.
   */
  public int integerLength = 9;
  public int decimalLength = 8;
  /**
   * Optional bounds and their messages: a null bound or an empty message skips the call, so the
   * field keeps its own setting.
   */
  public BigDecimal minValue;
  public BigDecimal maxValue;
  public String minValueLimitMessage;
  public String maxValueLimitMessage;

  /** The keyboard the number field asks for; 0 keeps the field's own (signed decimal). */
  public int inputType = 0;

  /**
   * Neither listener is required, and a null one is skipped when its button is pressed.
   */
  public OnValueConfirmListener confirmListener;
  /**
   * No setter writes this field, so a caller must assign it directly.
   */
  public OnValueConfirmListener cancelListener;

  /**
   * The last dialog built; each call to create replaces it with a new one.
   */
  public MaterialDialog dialog;
  public Context context;

  public NumericInputDialog(Context context) {
    this.context = context;
  }

  /**
   * Reads the number from the field when the positive button is pressed, so typed edits and the
   * plus and minus steps are all included.
   */
  private void onConfirm(Context context, MaterialDialog dialog) {
    double value = DialogCustomViewExtKt.getCustomView(dialog)
        .<NumericMaterialEditText>findViewById(R.id.met_number)
        .getDouble();
    if (confirmListener != null) {
      confirmListener.onResult(dialog, value);
    }

    // Runs whether or not a listener is set, so the keyboard that the soft input mode opened does
    // not stay up after the dialog.
    KeyboardUtil.hideSoftInput(context, dialog.getView());
  }

  /**
   * Reports the stored value field, not the typed text, so a cancel gives back the number the
   * dialog was set up with.
   */
  private void onCancel(Context context, MaterialDialog dialog) {
    if (cancelListener != null) {
      cancelListener.onResult(dialog, value);
    }
    KeyboardUtil.hideSoftInput(context, dialog.getView());
  }

  /**
   * Uses the constructor's context; each call builds a separate dialog from the current settings.
   */
  public MaterialDialog create() {
    buildDialog(context);
    return dialog;
  }

  public final void buildDialog(Context context) {
    DialogBuilder builder = new DialogBuilder();
    builder.setCustomView(R.layout.m18base_dialog_modify_number, true);
    // The button callbacks capture the context passed in here and use it to hide the keyboard.
    builder.setPositiveButton(confirmTextRes, dialog -> onConfirm(context, dialog));
    builder.setNegativeButton(cancelTextRes, dialog -> onCancel(context, dialog));
    // Marked not cancelable, which leaves the two buttons as the ways to close the dialog.
    builder.setCancelable(false);
    dialog = builder.build(context);
    // Asks Android to show the soft keyboard when the dialog window takes focus, so the number can
    // be typed at once.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    View root = DialogCustomViewExtKt.getCustomView(dialog);
    TextView titleTv = root.<AppCompatTextView>findViewById(R.id.tv_title);
    if (title != null) {
      titleTv.setText(title);
    } else {
      titleTv.setVisibility(View.GONE);
    }

    TextView labelTv = root.<AppCompatTextView>findViewById(R.id.tv_label);
    if (label != null) {
      labelTv.setText(label);
    } else {
      labelTv.setVisibility(View.GONE);
    }

    NumericMaterialEditText numberEdit = root.findViewById(R.id.met_number);
    // Cases 0, 1 and 2 pass the same number on; any other value skips the call, and the field
    // keeps its own format.
    switch (numericFormat) {
      case 1:
        numberEdit.setNumericFormat(1);
        break;
      case 0:
        numberEdit.setNumericFormat(0);
        break;
      case 2:
        numberEdit.setNumericFormat(2);
        break;
    }

    if (inputType != 0) {
      numberEdit.setInputType(inputType);
    }

    // Because everything is selected on focus, the first keystroke replaces the whole number
    // instead of adding to it.
    numberEdit.setSelectAllOnFocus(true);
    numberEdit.selectAll();

    AppCompatImageView subBtn = root.findViewById(R.id.iv_sub);
    // Steps down by one from the field's current number: for example, 2.5 is read and 1.5 is
    // passed to setDouble.
    subBtn.setOnClickListener(v -> {
      double value = numberEdit.getDouble();
      numberEdit.setDouble(value - 1);
    });

    AppCompatImageView addBtn = root.findViewById(R.id.iv_add);
    // Works like the minus button but adds one: for example, 9 is read and 10 is passed to
    // setDouble.
    addBtn.setOnClickListener(v -> {
      double value = numberEdit.getDouble();
      numberEdit.setDouble(value + 1);
    });

    if (minValue != null) {
      numberEdit.setMinValue(minValue);
    }
    if (maxValue != null) {
      numberEdit.setMaxValue(maxValue);
    }
    if (!TextUtils.isEmpty(minValueLimitMessage)) {
      numberEdit.setMinValueLimitMessage(minValueLimitMessage);
    }
    if (!TextUtils.isEmpty(maxValueLimitMessage)) {
      numberEdit.setMaxValueLimitMessage(maxValueLimitMessage);
    }

    numberEdit.setShowThousandSep(showThousandSep);
    numberEdit.setThousandSep(thousandSep);
    numberEdit.setDecimalPoint(decimalPoint);
    numberEdit.setIntegerLength(integerLength);
    numberEdit.setDecimalLength(decimalLength);
    // The starting value is turned into text with decimalLength as the number of places, and both
    // settings are read only at build time.
    String text = DescFormat.format(value, decimalLength);
    numberEdit.setText(text);
    // setText replaced the content, so the text is selected again, which lets typing overwrite the
    // starting value.
    numberEdit.selectAll();
  }

  /**
   * Each setter only stores its setting and returns this for chaining; nothing reaches a dialog
   * until the next build.
   */
  public NumericInputDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public NumericInputDialog setLabel(String label) {
    this.label = label;
    return this;
  }

  public NumericInputDialog setLabelRes(@StringRes int labelRes) {
    // Resolves the string immediately with the stored context.
    this.label = context.getString(labelRes);
    return this;
  }

  public NumericInputDialog setValue(double value) {
    this.value = value;
    return this;
  }

  public NumericInputDialog setConfirmTextRes(@StringRes int confirmRes) {
    this.confirmTextRes = confirmRes;
    return this;
  }

  public NumericInputDialog setCancelTextRes(@StringRes int cancelRes) {
    this.cancelTextRes = cancelRes;
    return this;
  }

  public NumericInputDialog setNumericFormat(int numericFormat) {
    this.numericFormat = numericFormat;
    return this;
  }

  public NumericInputDialog setThousandSep(char thousandSep) {
    this.thousandSep = thousandSep;
    return this;
  }

  public NumericInputDialog setDecimalLength(int decimalLength) {
    this.decimalLength = decimalLength;
    return this;
  }

  public NumericInputDialog setDecimalPoint(char decimalPoint) {
    this.decimalPoint = decimalPoint;
    return this;
  }

  public NumericInputDialog setIntegerLength(int integerLength) {
    this.integerLength = integerLength;
    return this;
  }

  /**
   * Sets only the confirm listener.
   */
  public NumericInputDialog setListener(OnValueConfirmListener listener) {
    this.confirmListener = listener;
    return this;
  }

  public NumericInputDialog setInputType(int inputType) {
    this.inputType = inputType;
    return this;
  }

  public NumericInputDialog setMinValue(BigDecimal minValue) {
    this.minValue = minValue;
    return this;
  }

  public NumericInputDialog setMaxValue(BigDecimal maxValue) {
    this.maxValue = maxValue;
    return this;
  }

  public NumericInputDialog setMinValueLimitMessage(String minValueLimitMessage) {
    this.minValueLimitMessage = minValueLimitMessage;
    return this;
  }

  public NumericInputDialog setMaxValueLimitMessage(String maxValueLimitMessage) {
    this.maxValueLimitMessage = maxValueLimitMessage;
    return this;
  }

  // Names the number fields use for the settings above.
  public NumericInputDialog setPositiveText(@StringRes int confirmRes) {
    return setConfirmTextRes(confirmRes);
  }

  public NumericInputDialog setNegativeText(@StringRes int cancelRes) {
    return setCancelTextRes(cancelRes);
  }

  public NumericInputDialog setOnConfirmListener(OnValueConfirmListener listener) {
    return setListener(listener);
  }

  /** A dialog built from the current settings (settings apply only when a dialog is built). */
  public MaterialDialog getDialog() {
    return create();
  }

  // Builder-style names the other number dialogs' callers use for the settings above.
  public MaterialDialog build() {
    return create();
  }

  public NumericInputDialog title(String title) {
    return setTitle(title);
  }

  /**
   * An int argument is a string resource, resolved immediately with the stored context.
   */
  public NumericInputDialog setTitle(@StringRes int titleRes) {
    return setTitle(context.getString(titleRes));
  }

  public NumericInputDialog label(String label) {
    return setLabel(label);
  }

  public NumericInputDialog setLabelText(String label) {
    return setLabel(label);
  }

  public NumericInputDialog labelRes(@StringRes int labelRes) {
    return setLabelRes(labelRes);
  }

  public NumericInputDialog setLabel(@StringRes int labelRes) {
    return setLabelRes(labelRes);
  }

  public NumericInputDialog value(double value) {
    return setValue(value);
  }

  public NumericInputDialog decimals(int decimalLength) {
    return setDecimalLength(decimalLength);
  }

  public NumericInputDialog setDecimalPlaces(int decimalLength) {
    return setDecimalLength(decimalLength);
  }

  public NumericInputDialog setScale(int decimalLength) {
    return setDecimalLength(decimalLength);
  }

  public NumericInputDialog signMode(int numericFormat) {
    return setNumericFormat(numericFormat);
  }

  public NumericInputDialog minValue(BigDecimal minValue) {
    return setMinValue(minValue);
  }

  public NumericInputDialog setMin(BigDecimal minValue) {
    return setMinValue(minValue);
  }

  public NumericInputDialog maxValue(BigDecimal maxValue) {
    return setMaxValue(maxValue);
  }

  public NumericInputDialog setMax(BigDecimal maxValue) {
    return setMaxValue(maxValue);
  }

  public NumericInputDialog positiveText(@StringRes int confirmRes) {
    return setConfirmTextRes(confirmRes);
  }

  public NumericInputDialog setConfirmText(@StringRes int confirmRes) {
    return setConfirmTextRes(confirmRes);
  }

  public NumericInputDialog setPositiveButton(@StringRes int confirmRes) {
    return setConfirmTextRes(confirmRes);
  }

  public NumericInputDialog negativeText(@StringRes int cancelRes) {
    return setCancelTextRes(cancelRes);
  }

  public NumericInputDialog setCancelText(@StringRes int cancelRes) {
    return setCancelTextRes(cancelRes);
  }

  public NumericInputDialog setNegativeButton(@StringRes int cancelRes) {
    return setCancelTextRes(cancelRes);
  }

  public NumericInputDialog onPositive(OnValueConfirmListener listener) {
    return setListener(listener);
  }

  public NumericInputDialog setOnConfirm(OnValueConfirmListener listener) {
    return setListener(listener);
  }

  public NumericInputDialog setPositiveListener(OnValueConfirmListener listener) {
    return setListener(listener);
  }

  public NumericInputDialog setOnPositiveListener(OnValueConfirmListener listener) {
    return setListener(listener);
  }

  public NumericInputDialog setOnPositiveClickListener(OnValueConfirmListener listener) {
    return setListener(listener);
  }

  /**
   * Called with the dialog and a number: the typed number on confirm, or the stored starting value
   * on cancel.
   */
  public interface OnValueConfirmListener {

    void onResult(MaterialDialog dialog, double d);
  }
}
