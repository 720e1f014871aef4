/*
 * Assigns the label, content, required marker and arrow views of the horizontal lookup row to the
 * target's fields, looking each up by id in source. If an id is missing, or a view is not the
 * AppCompat class named here, the constructor throws with the field's name in the message.
 */
package com.zaldator.m18base.custom.field.lookupField;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class LookupFieldHorizontal_ViewBinding implements Unbinder {
  @UiThread
  public LookupFieldHorizontal_ViewBinding(LookupFieldHorizontal target, View source) {
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    target.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", AppCompatImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Nothing is held by this binding
  }
}
