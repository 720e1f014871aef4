/*
 * Shows a labelled colour value as hex text beside a swatch view painted with the parsed colour. A
 * tap anywhere on the layout goes to handleClick. handleClick opens a colour picker dialog only
 * while the right is NORMAL, then passes the tap to any listener stored by setOnClickListener. A
 * picked colour becomes hex text and goes through setColor, the same path callers use, so
 * currentColor, the shown text and the swatch stay in step. setFieldRight changes enablement,
 * background and visibility, then replays the last colour text so the masking matches the new
 * right.
 */
package com.zaldator.m18base.custom.field.colorField;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.ColorPickerBuilder;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.zaldator.m18mobile.ColorUtil;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.FieldMovementMethod;
import com.zaldator.m18mobile.KeyboardUtil;
import com.zaldator.m18mobile.OnTextChangeListener;
import com.zaldator.m18mobile.ResourceUtils;

@SuppressLint("ViewConstructor")
public class ColorField extends RelativeLayout {

  @BindView(R2.id.tv_label)
  public AppCompatTextView tvLabel;
  @BindView(R2.id.iv_require)
  public ImageView ivRequire;
  @BindView(R2.id.iv_color)
  public View ivColor;
  @BindView(R2.id.tv_content)
  public AppCompatTextView tvContent;
  @BindView(R2.id.iv_edit)
  public ImageView ivEdit;

  /**
   * Read by handleClick on every tap; only NORMAL opens the picker.
   */
  public FieldRight fieldRight = FieldRight.NORMAL;
  /**
   * Filled by the overridden setOnClickListener instead of being registered on the layout, so
   * callers cannot replace the internal handler installed in initView.
   */
  public View.OnClickListener clickListener;

  /**
   * Parsed colour behind the swatch and the picker's starting colour; -1 has all bits set, which
   * as an ARGB colour int is opaque white, and is used whenever no colour text is set.
   */
  @ColorInt
  public int currentColor = -1;
  /**
   * Called only after a picker selection; setColor calls from code do not notify it.
   */
  public OnTextChangeListener textChangeListener;

  public ColorField(Context context) {
    this(context, null);
  }

  public ColorField(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ColorField(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // initView must run first, because initAttrs styles the views that ButterKnife.bind fills in,
    // and they are null until then.
    initView(context);
    initAttrs(context, attrs);
  }

  private void handleClick(View v) {
    if (fieldRight == FieldRight.NORMAL) {
      getColorPicker();
    }

    // The outside listener runs for every right in which the view is visible, after the picker has
    // opened in the NORMAL case.
    if (clickListener != null) {
      clickListener.onClick(v);
    }
  }

  private void getColorPicker() {
    Activity activity = ActivityCleaner.getCurrentActivity();
    // Without a current activity there is nothing to show the dialog on, so the picker step is
    // skipped.
    if (activity == null) {
      return;
    }
    ColorPickerBuilder builder = new ColorPickerBuilder();
    builder.setDialogType(0);
    builder.setDialogTitle(tvLabel.getText().toString());
    builder.setColor(currentColor);
    builder.setThemeColor(getResources().getColor(R.color.colorPrimary));
    builder.setShowAlphaSlider(true);
    builder.setAllowCustom(true);
    builder.setAllowPresets(false);
    builder.setListener(new ColorPickerDialogListener() {
      @Override
      public void onDialogDismissed(int dialogId) {
        KeyboardUtil.hideKeyboard(activity);
      }

      @Override
      public void onColorSelected(int dialogId, int colorValue) {
        // setColor below parses the hex text again and overwrites this value with the parsed
        // result.
        currentColor = colorValue;
        // Translucent colours keep their alpha in the text form
        if (Color.alpha(colorValue) < 255) {
          // For example, 0x80FF0000 has alpha 128 and takes the ARGB branch, while 0xFFFF0000 has
          // alpha 255 and takes the RGB branch.
          setColor(ColorUtil.toHexArgb(colorValue));
        } else {
          setColor(ColorUtil.toHexRgb(colorValue));
        }
        if (textChangeListener != null) {
          // Receives the text as displayed, so it matches what getColor returns.
          textChangeListener.onTextChange(tvContent.getText().toString());
        }
        KeyboardUtil.hideKeyboard(activity);
      }
    });

    builder.show(activity);
  }

  public final void initAttrs(Context context, AttributeSet attrs) {
    if (attrs != null) {
      LabelAttrHelper labelAttrHelper = new LabelAttrHelper(context, attrs);
      ContentAttrHelper contentAttrHelper = new ContentAttrHelper(context, attrs);

      labelAttrHelper.apply(tvLabel);
      contentAttrHelper.apply(tvContent);
    }
  }

  public final void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.m18base_view_color_field, this, true);
    ButterKnife.bind(this, view);
    tvLabel.setMovementMethod(new FieldMovementMethod(this, tvLabel));
    tvContent.setMovementMethod(new FieldMovementMethod(this, tvContent));

    // super is needed because this class overrides setOnClickListener to only store the outside
    // listener; the whole layout becomes the tap target.
    super.setOnClickListener(v -> this.handleClick(v));
    setBackgroundColor(getContext().getResources().getColor(R.color.white));
  }

  public String getColor() {
    // Under CENSORED this is the masked text, not the stored colour text.
    return tvContent.getText().toString();
  }

  public CharSequence getText() {
    return tvContent.getText();
  }

  /** The colour text last set, redrawn as it was when the right changes. */
  private String colorText;

  public void setColor(String color) {
    // Stored before branching so setFieldRight can redraw it; null and empty strings both take the
    // clearing branch.
    colorText = color;
    if (TextUtils.isEmpty(color)) {
      tvContent.setText("");
      currentColor = -1;
    } else {
      currentColor = ColorUtil.parseColor(getContext(), color);
      // Only the text is masked under CENSORED; currentColor and the swatch still come from the
      // real colour text.
      tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(color) : color);
      // Resets any horizontal scroll left on the text view so a new value is shown from its start.
      tvContent.scrollTo(0, 0);
    }
    ivColor.setBackgroundColor(currentColor);
  }

  public void setFieldRight(@NonNull FieldRight fieldRight) {
    // If setColor was never called, the replay after the switch sees null, clears tvContent and
    // resets the swatch to -1.
    this.fieldRight = fieldRight;
    switch (fieldRight) {
      case NORMAL:
        ivEdit.setEnabled(true);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        setVisibility(VISIBLE);
        break;
      case READ_ONLY:
      case CENSORED:
        ivEdit.setEnabled(false);
        setBackgroundColor(ResourceUtils.getColor(getContext(),R.color.gray_300));
        setVisibility(VISIBLE);
        break;
      case HIDDEN:
        // HIDDEN changes only visibility; the edit icon state and background keep their previous
        // values.
        setVisibility(GONE);
        break;
    }
    // Redraws the last colour text so the mask follows the new right.
    setColor(colorText);
  }

  public void setLabel(String label) {
    tvLabel.setText(label);
  }

  @Override
  public void setOnClickListener(@Nullable View.OnClickListener l) {
    this.clickListener = l;
  }

  public OnTextChangeListener getOnTextChangeListener() {
    return textChangeListener;
  }

  public String getLabel() {
    return tvLabel.getText().toString();
  }

  public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
    this.textChangeListener = textChangeListener;
  }

  public void setRequire(boolean require) {
    ivRequire.setVisibility(require ? View.VISIBLE : View.INVISIBLE);
  }
}
