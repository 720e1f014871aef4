/*
 * Shows a labelled colour value with a swatch, like ColorField, but onMeasure caps the label and
 * content widths as fractions of the width on offer before the children are measured. Only the
 * edit icon carries the internal click handler. handleClick opens the picker while the right is
 * NORMAL, then passes the tap to the listener stored by the overridden setOnClickListener. Picked
 * colours become hex text and go through setColor, which keeps currentColor, the displayed text
 * and the swatch in step. setFieldRight replays the last colour text so the masking follows the
 * new right.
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
public class ColorFieldHorizontal extends RelativeLayout {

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

  public FieldRight fieldRight = FieldRight.NORMAL;
  /**
   * Kept as fields, unlike in ColorField, because onMeasure reads their width ratios; both stay
   * null when the view gets no attributes.
   */
  public LabelAttrHelper labelAttrHelper;
  public ContentAttrHelper contentAttrHelper;

  /**
   * Stored rather than registered on the layout, so the layout itself has no click handler and
   * this listener runs only from handleClick.
   */
  public View.OnClickListener clickListener;

  /**
   * Parsed colour behind the swatch and the picker's starting colour; -1 is opaque white as an
   * ARGB int and marks that no colour text is set.
   */
  @ColorInt
  public int currentColor = -1;
  /**
   * Called only after a picker selection, never by setColor calls from code.
   */
  public OnTextChangeListener textChangeListener;

  public ColorFieldHorizontal(Context context) {
    this(context, null);
  }

  public ColorFieldHorizontal(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ColorFieldHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // initView must come first, because initAttrs styles views that are null until
    // ButterKnife.bind fills them.
    initView(context);
    initAttrs(context, attrs);
  }

  private void handleClick(View v) {
    if (fieldRight == FieldRight.NORMAL) {
      getColorPicker();
    }

    // setFieldRight disables ivEdit for READ_ONLY and CENSORED, and a disabled view delivers no
    // tap clicks, so taps reach this listener only under NORMAL.
    if (clickListener != null) {
      clickListener.onClick(v);
    }
  }

  private void getColorPicker() {
    Activity activity = ActivityCleaner.getCurrentActivity();
    // Without a current activity the dialog cannot be shown, so the picker step is skipped.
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
        // setColor below parses the hex text again and replaces this value with the parsed result.
        currentColor = colorValue;
        // Translucent colours keep their alpha in the text form
        if (Color.alpha(colorValue) < 255) {
          // For example, alpha 128 as in 0x80FF0000 takes the ARGB branch; alpha 255 as in
          // 0xFFFF0000 takes the RGB branch.
          setColor(ColorUtil.toHexArgb(colorValue));
        } else {
          setColor(ColorUtil.toHexRgb(colorValue));
        }
        if (textChangeListener != null) {
          textChangeListener.onTextChange(tvContent.getText().toString());
        }
        KeyboardUtil.hideKeyboard(activity);
      }
    });

    builder.show(activity);
  }

  public final void initAttrs(Context context, AttributeSet attrs) {
    if (attrs != null) {
      labelAttrHelper = new LabelAttrHelper(context, attrs);
      contentAttrHelper = new ContentAttrHelper(context, attrs);

      labelAttrHelper.apply(tvLabel);
      contentAttrHelper.apply(tvContent);
    }
  }

  public final void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.m18base_view_color_field_horizontal, this, true);
    ButterKnife.bind(this, view);
    tvLabel.setMovementMethod(new FieldMovementMethod(this, tvLabel));
    tvContent.setMovementMethod(new FieldMovementMethod(this, tvContent));

    // Only the edit icon is wired to handleClick, because this class's setOnClickListener only
    // stores the outside listener.
    ivEdit.setOnClickListener(v -> this.handleClick(v));
    setBackgroundColor(getContext().getResources().getColor(R.color.white));
  }

  public String getColor() {
    return tvContent.getText().toString();
  }

  public CharSequence getText() {
    return tvContent.getText();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // For example, a width of 1000 with no ratios caps the label at 400 and leaves the content
    // uncapped, while a content ratio of 0.5 caps the content at 500.
    int width = MeasureSpec.getSize(widthMeasureSpec);

    // The attribute helpers only exist when the view was given attributes
    float labelWidthRatio = 0.4f;
    // A ratio of zero or less counts as unset and keeps the 0.4 default.
    if (labelAttrHelper != null && labelAttrHelper.getWidthRatio() > 0) {
      labelWidthRatio = labelAttrHelper.getWidthRatio();
    }
    // The cast truncates, so a width of 333 gives 133.2 and a cap of 133.
    tvLabel.setMaxWidth((int) (labelWidthRatio * width));

    // Without a content ratio, the content's maximum width is left as it was.
    if (contentAttrHelper != null && contentAttrHelper.getWidthRatio() > 0) {
      float contentRatio = contentAttrHelper.getWidthRatio();
      tvContent.setMaxWidth((int) (width * contentRatio));
    }

    // The caps are set before super.onMeasure so the children are measured against them.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /** The colour text last set, redrawn as it was when the right changes. */
  private String colorText;

  public void setColor(String color) {
    // Stored before branching so setFieldRight can redraw it; null and empty strings both clear
    // the text.
    colorText = color;
    if (TextUtils.isEmpty(color)) {
      tvContent.setText("");
      currentColor = -1;
    } else {
      currentColor = ColorUtil.parseColor(getContext(), color);
      // Masking touches only the text; currentColor and the swatch follow the real colour.
      tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(color) : color);
      // Scrolls the text view back to its start so a new value is not shown part-way along.
      tvContent.scrollTo(0, 0);
    }
    ivColor.setBackgroundColor(currentColor);
  }

  public void setFieldRight(@NonNull FieldRight fieldRight) {
    // If setColor was never called, the replay after the switch sees null, clears tvContent and
    // resets the swatch.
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
        // HIDDEN changes only visibility; the edit icon state and background stay as they were.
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

  public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
    this.textChangeListener = textChangeListener;
  }

  public void setRequire(boolean require) {
    ivRequire.setVisibility(require ? View.VISIBLE : View.INVISIBLE);
  }
}
