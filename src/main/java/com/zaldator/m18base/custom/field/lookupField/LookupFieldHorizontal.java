/*
 * Shows a label and a text value side by side with a lookup arrow, using the same value, right and
 * listener rules as LookupField but without typed input, scan or card callbacks. setValue stores
 * the raw value and shows it masked by DescFormat under CENSORED, and setFieldRight re-runs it.
 * The attribute helpers are kept as fields so onMeasure can cap the label and content widths as
 * fractions of the available width. Both helpers stay null when the view is built from code.
 */
package com.zaldator.m18base.custom.field.lookupField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.OnLookupListener;
import com.zaldator.m18mobile.ResourceUtils;
import com.zaldator.m18mobile.TextMovementMethod;

/**
 * 水平浏览字段
 *
 */
@SuppressLint("ViewConstructor")
public class LookupFieldHorizontal extends FrameLayout {
  @BindView(R2.id.tv_label)
  public AppCompatTextView tvLabel;
  @BindView(R2.id.tv_content)
  public AppCompatTextView tvContent;
  @BindView(R2.id.iv_arrow)
  public AppCompatImageView ivArrow;
  @BindView(R2.id.iv_require)
  public AppCompatImageView ivRequire;
  public String value;
  public String label;
  public FieldRight fieldRight;
  public View.OnClickListener clickListener;
  public OnLookupListener lookupListener;
  /**
   * Set only in initAttrs when attributes exist, and onMeasure reads its width ratio.
   */
  public LabelAttrHelper labelHelper;
  /**
   * Also null without attributes, in which case the content width is left uncapped.
   */
  public ContentAttrHelper contentHelper;

  public LookupFieldHorizontal(Context context) {
    this(context, null);
  }

  public LookupFieldHorizontal(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LookupFieldHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    fieldRight = FieldRight.NORMAL;
    initView(context);
    initAttrs(context, attrs);
  }

  public final void initAttrs(Context context, AttributeSet attrs) {
    if (null != attrs) {
      labelHelper = new LabelAttrHelper(context, attrs);
      contentHelper = new ContentAttrHelper(context, attrs);
      labelHelper.applyTo(tvLabel);
      contentHelper.applyTo(tvContent);
    }
  }

  public final void initView(Context context) {
    View view = LayoutInflater.from(context)
            .inflate(R.layout.m18base_view_lookup_field_horizontal, this, true);

    ButterKnife.bind(this, view);
    tvLabel.setMovementMethod(new TextMovementMethod(this, tvLabel));
    tvContent.setMovementMethod(new TextMovementMethod(this, tvContent));

    setBackgroundColor(getContext().getResources().getColor(R.color.white));

    ivArrow.setOnClickListener(this::onArrowClick);

  }

  public CharSequence getText() {
    return tvContent.getText();
  }

  public String getTitle() {
    return tvLabel.getText().toString();
  }

  public TextView getTvContent() {
    return tvContent;
  }

  public TextView getTvLabel() {
    return tvLabel;
  }

  public String getValue() {
    return value;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The size part of the spec is used whatever its mode, so the caps are fractions of the width
    // the parent offers.
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // the label takes 40% of the width unless a ratio is set by attributes
    float labelRatio = labelHelper != null && labelHelper.getWidthRatio() > 0 ? labelHelper.getWidthRatio() : 0.40f;

    // For example, a 1000 px width with no ratio set caps the label at 400 px, and a ratio of 0.25
    // would give 250 px.
    tvLabel.setMaxWidth((int) (width * labelRatio));
    // A content ratio of 0.5 on the same 1000 px width caps the content at 500 px. A zero or
    // missing ratio leaves the content's own max width in place.
    if (contentHelper != null && contentHelper.getWidthRatio() > 0) {
      float contentRatio = contentHelper.getWidthRatio();
      tvContent.setMaxWidth((int) (width * contentRatio));
    }
    // The caps are set before super measures the children, so they apply in this pass.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

  }

  public void setFieldRight(@NonNull FieldRight fieldRight) {
    this.fieldRight = fieldRight;
    switch (fieldRight) {
      case NORMAL:
        ivArrow.setEnabled(true);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        setVisibility(View.VISIBLE);
        break;
      case READ_ONLY:
      case CENSORED:
        ivArrow.setEnabled(false);
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
        setVisibility(View.VISIBLE);
        break;
      // HIDDEN changes only visibility, and the arrow state and background keep their previous
      // values.
      case HIDDEN:
        setVisibility(View.GONE);
        break;
      default:
        break;
    }

    // Re-renders the stored value so masking follows the new right.
    setValue(value);
  }

  public void setHint(@StringRes int hint) {
    tvContent.setHint(hint);
  }

  public void setHint(String hint) {
    String text = hint == null ? "" : hint;
    tvContent.setHint(text);
  }

  public void setInputType(int type) {
    tvContent.setInputType(type);
  }

  public void setLabel(String label) {
    if (label == null) label = "";
    this.label = label;
    tvLabel.setText(label);
  }

  public void setLabel(@StringRes int labelRes) {
    String text = label = getContext().getString(labelRes);
    tvLabel.setText(text);
  }

  public void setLookupEnable(boolean enable) {
    ivArrow.setEnabled(enable);
  }

  public void setLookupVisibility(boolean visible) {
    ivArrow.setVisibility(visible ? VISIBLE : GONE);
  }

  /**
   * Without super, taps on the layout itself do nothing, and the listener only runs after an arrow
   * tap.
   */
  @Override
  public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
    clickListener = onClickListener;
  }

  public void setOnLookupListener(final OnLookupListener lookupListener) {
    this.lookupListener = lookupListener;
  }

  public void setRequire(boolean require) {
    ivRequire.setVisibility(require ? VISIBLE : GONE);
  }

  /**
   * Null becomes an empty string. Under CENSORED the shown text is the DescFormat form of the
   * value, and the view is then scrolled back to the start.
   */
  public void setValue(String value) {
    if (value == null) value = "";
    this.value = value;
    tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(value) : value);
    tvContent.scrollTo(0, 0);
  }

  public void setValue(@StringRes int valueRes) {
    setValue(value = getContext().getString(valueRes));
  }

  private void onArrowClick(View view) {
    // onLookup fires only under NORMAL, while the click listener runs under any right whenever the
    // arrow takes a tap.
    if (fieldRight == FieldRight.NORMAL) {
      if (null != lookupListener) {
        lookupListener.onLookup(this);
      }
    }

    if (null != clickListener) {
      clickListener.onClick(view);
    }
  }

}
