/*
 * Assigns PosFragment's four view fields by looking up each required id in the inflated root and
 * checking its type, so a missing or wrongly typed view fails at binding time. Its unbind method
 * is empty.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class PosFragment_ViewBinding implements Unbinder {
  @UiThread
  public PosFragment_ViewBinding(PosFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.wvPos = Utils.findRequiredViewAsType(source, R.id.wv_pos, "field 'wvPos'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
