/*
 * Binds the scanner screen's back button, title and scanner view from the root view using Butter
 * Knife's required lookups. A missing id or a view of the wrong class makes construction fail.
 */
package com.zaldator.m18base.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Fills the three view fields of SearchScannerFragment by id. unbind() leaves them set.
 */
public class SearchScannerFragment_ViewBinding implements Unbinder {

  @UiThread
  public SearchScannerFragment_ViewBinding(final SearchScannerFragment fragment,
      final View source) {
    fragment.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This field must be bound before the fragment's resume, pause and destroy handlers run, since
    // each of them calls the scanner view.
    fragment.viewScanner = Utils.findRequiredViewAsType(source, R.id.view_scanner, "field 'viewScanner'", ZXingScannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }

}
