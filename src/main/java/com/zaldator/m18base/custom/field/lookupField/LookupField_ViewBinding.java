/*
 * Fills six view fields of a LookupField from source by id, and requires each view to have the
 * stated class. Here tv_content must be an EditText and touch must be a RelativeLayout. A missing
 * or differently typed view throws, naming the field, while the binding is built. The constructor
 * is marked to run on the UI thread.
 */
package com.zaldator.m18base.custom.field.lookupField;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class LookupField_ViewBinding implements Unbinder {
  @UiThread
  public LookupField_ViewBinding(LookupField target, View source) {
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    target.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.touch = Utils.findRequiredViewAsType(source, R.id.touch, "field 'touch'", RelativeLayout.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nothing is held by this binding
  }
}
