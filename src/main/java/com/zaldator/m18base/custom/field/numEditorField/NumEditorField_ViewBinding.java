/*
 * Looks up the five children of the numeric field's layout by id and stores each in the target's
 * matching public field, requiring the stated class. A missing id or a differently typed view
 * throws, naming the field, so a layout change that drops or retypes any of them fails when the
 * binding is built.
 */
package com.zaldator.m18base.custom.field.numEditorField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.view.NumericAppCompatEditText;
import butterknife.internal.Utils;

public class NumEditorField_ViewBinding implements Unbinder {
  @UiThread
  public NumEditorField_ViewBinding(NumEditorField target, View source) {
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
    target.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    target.netContent = Utils.findRequiredViewAsType(source, R.id.net_content, "field 'netContent'", NumericAppCompatEditText.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nothing is held by this binding
  }
}
