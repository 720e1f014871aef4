/*
 * Connects AboutFragment's five view fields to its inflated layout. The constructor looks up each
 * id under source and stores that view, cast to the field's type, in the matching public field.
 * unbind does nothing, so the fields keep their views afterwards.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;

public class AboutFragment_ViewBinding implements Unbinder {

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    // findRequiredViewAsType throws an error naming the field when the id is absent or the view is
    // of another class, so the layout and these fields must stay in step.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAppLogo = Utils.findRequiredViewAsType(source, R.id.iv_app_logo, "field 'ivAppLogo'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
  }

  public void unbind() {

  }
}
