/*
 * Attaches WmsInputScannerFragment's four layout views, including the ZXing scanner, to its public
 * fields by id. Each lookup throws if the view is missing or has another type, and unbind leaves
 * the fields as they are.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class WmsInputScannerFragment_ViewBinding implements Unbinder {

  @UiThread
  public WmsInputScannerFragment_ViewBinding(WmsInputScannerFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewScanner = Utils.findRequiredViewAsType(source, R.id.view_scanner, "field 'viewScanner'", ZXingScannerView.class);
    target.groupScanner = Utils.findRequiredViewAsType(source, R.id.group_scanner, "field 'groupScanner'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
