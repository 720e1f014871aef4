/*
 * Shows a labelled HTML value. The constructor inflates a layout holding a label, an HtmlWebView
 * and a required-marker icon, binds them with ButterKnife, then styles the label from XML
 * attributes. Loading, reading and the edit listener are all delegated to the web view. Two pieces
 * of state, fieldRight and editable, are combined in setFieldRight to pick the background, the
 * visibility and the right passed on to the web view, so a change to either must go through that
 * method.
 */
package com.zaldator.m18base.custom.field.htmlField;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.custom.view.HtmlWebView;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.HtmlEditListener;
import com.zaldator.m18mobile.ResourceUtils;
import com.zaldator.m18mobile.TextMovementMethod;

/**
 * Html字段组件:包含HTML标签 {@link HtmlWebView}
 *
 */
@SuppressLint("ViewConstructor")
public class HtmlField extends RelativeLayout{
  @BindView(R2.id.tv_label) public AppCompatTextView tvLabel;
  @BindView(R2.id.htv_value) public HtmlWebView htvValue;
  @BindView(R2.id.iv_require) public ImageView ivRequire;
  public FieldRight fieldRight = FieldRight.NORMAL;
  public boolean editable = true;

  public HtmlField(Context context) {
    this(context, null);
  }

  public HtmlField(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HtmlField(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // initView must run first because it binds tvLabel, which initAttrs then styles.
    initView(context);
    initAttrs(context, attrs);
  }

  public final void initAttrs(Context context, AttributeSet attrs) {
    // Attributes are null when the view is built from code, and the label then keeps the layout's
    // styling.
    if (null != attrs) {
      final LabelAttrHelper labelAttrHelper = new LabelAttrHelper(context, attrs);
      labelAttrHelper.applyTo(tvLabel);
    }
  }

  public final void initView(Context context) {
    final View view = LayoutInflater.from(context)
        .inflate(R.layout.m18base_view_html_field, this, true);
    ButterKnife.bind(this, view);

    tvLabel.setMovementMethod(new TextMovementMethod(this, tvLabel));
    setBackgroundResource(R.color.transparent);
    // The white color replaces the transparent background set just above, so a new field starts
    // white until setFieldRight runs.
    setBackgroundColor(getContext().getResources().getColor(R.color.white));
  }

  /**
   * load html
   */
  public void loadHtml(final String descHeader, final String html) {
    htvValue.loadHtml(descHeader, html);
  }

  public FieldRight getFieldRight() {
    return fieldRight;
  }

  public String getHtml() {
    return htvValue.getHtml();
  }

  /**
   * Returns the same string as getHtml, exposed as a CharSequence.
   */
  public CharSequence getText() {
    return htvValue.getHtml();
  }

  /**
   * Re-applies the current right so the new editable flag takes effect at once.
   */
  public void setEditable(boolean b) {
    editable = b;
    setFieldRight(fieldRight);
  }

  public void setFieldRight(@NonNull final FieldRight fieldRight) {
    this.fieldRight = fieldRight;
    // A gray background marks a restricted right only while the field is editable. For example,
    // editable with READ_ONLY turns gray, while non-editable with READ_ONLY stays transparent.
    if (editable && fieldRight != FieldRight.NORMAL) {
      setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
    } else {
      setBackgroundResource(R.color.transparent);
    }

    setVisibility(fieldRight != FieldRight.HIDDEN ? VISIBLE : GONE);
    // A non-editable field with the NORMAL right is shown read-only inside the web view, while any
    // other combination passes the right through unchanged.
    if (!editable && fieldRight == FieldRight.NORMAL) {
      htvValue.setFieldRight(FieldRight.READ_ONLY);
    } else {
      htvValue.setFieldRight(fieldRight);
    }
  }

  /**
   * View.setBackground exists only from API 16, hence the target annotation.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public void setHtmlBackground(Drawable background) {
    htvValue.setBackground(background);
  }

  public void setHtmlBackgroundColor(@ColorInt int color) {
    htvValue.setBackgroundColor(color);
  }

  public void setHtmlBackgroundResource(@DrawableRes int resId) {
    htvValue.setBackgroundResource(resId);
  }

  public void setLabel(@StringRes int stringId) {
    tvLabel.setText(stringId);
  }

  public void setLabel(String label) {
    tvLabel.setText(label);
  }

  public void setRequire(boolean require) {
    // INVISIBLE keeps the icon's space, so the label does not shift when the marker toggles.
    ivRequire.setVisibility(require ? VISIBLE : INVISIBLE);
  }

  public HtmlEditListener getOnHtmlEditListener() {
    return htvValue.onHtmlEditListener;
  }

  public String getLabel() {
    return tvLabel.getText().toString();
  }

  public void setOnHtmlEditListener(HtmlEditListener listener) {
    htvValue.setOnHtmlEditListener(listener);
  }
}
