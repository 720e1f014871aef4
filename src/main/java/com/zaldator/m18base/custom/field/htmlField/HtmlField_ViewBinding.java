/*
 * Wires HtmlField's three public view fields to the views with matching ids in the inflated
 * layout. ButterKnife.bind finds this class by name and calls its constructor.
 */
package com.zaldator.m18base.custom.field.htmlField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.view.HtmlWebView;
import butterknife.internal.Utils;

public class HtmlField_ViewBinding implements Unbinder
{
  @UiThread
  public HtmlField_ViewBinding(final HtmlField view, View source)
  {
    view.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
    view.htvValue = Utils.findRequiredViewAsType(source, R.id.htv_value, "field 'htvValue'", HtmlWebView.class);
    view.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
  }

  /**
   * Does nothing, so the fields keep their view references after unbinding.
   */
  @Override
  public void unbind()
  {
  }
}
