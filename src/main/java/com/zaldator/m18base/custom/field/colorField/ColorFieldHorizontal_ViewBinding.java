/*
 * Fills the five view fields of ColorFieldHorizontal by id from the inflated layout, and is
 * reached through ButterKnife.bind in that view's initView. Every lookup is required, so a missing
 * view or a wrong type fails at bind time instead of leaving a field null.
 */
package com.zaldator.m18base.custom.field.colorField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class ColorFieldHorizontal_ViewBinding implements Unbinder {
  @UiThread
  public ColorFieldHorizontal_ViewBinding(ColorFieldHorizontal target, View source) {
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
    target.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    // ivColor is used only as a plain View for its background, so no type is checked.
    target.ivColor = Utils.findRequiredView(source, R.id.iv_color, "field 'ivColor'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
  }

  // Bound views are left in place
  @Override
  public void unbind() {
  }
}
