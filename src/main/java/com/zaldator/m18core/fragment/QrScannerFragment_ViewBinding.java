/*
 * Assigns the five view fields of a QrScannerFragment from its inflated layout by resource id,
 * casting each view to the field's declared type.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScannerFragment_ViewBinding implements Unbinder {
  @UiThread
  public QrScannerFragment_ViewBinding(QrScannerFragment target, View source) {
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The field is typed ZXingScannerView, so the layout's view with this id must be that class or
    // the cast fails.
    target.scannerView = Utils.findOptionalViewAsType(source, R.id.scanner_view, "field 'scannerView'", ZXingScannerView.class);
    target.rlBrowserLogin = Utils.findOptionalViewAsType(source, R.id.rl_browser_login, "field 'rlBrowserLogin'", RelativeLayout.class);
    target.tvLogin = Utils.findOptionalViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvCancel = Utils.findOptionalViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}
