/*
 * Fills WmsScannerFragment's four public view fields. It finds each view by id in the given root
 * view and casts it to the field's declared type.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class WmsScannerFragment_ViewBinding implements Unbinder {

  @UiThread
  public WmsScannerFragment_ViewBinding(WmsScannerFragment target, View source) {
    // findRequiredViewAsType throws if the id is absent from source, and the quoted field name
    // goes into that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewScanner = Utils.findRequiredViewAsType(source, R.id.view_scanner, "field 'viewScanner'",
            ZXingScannerView.class);
    target.groupScanner = Utils.findRequiredViewAsType(source, R.id.group_scanner, "field 'groupScanner'",
            ConstraintLayout.class);
  }

  @Override
  public void unbind() {

  }
}
