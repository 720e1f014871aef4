/*
 * Binds the footer fragment's RecyclerView, found by the rv_list id under the root view, into its
 * rvQuotation field. ButterKnife throws if the view is missing.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class SOFooterFragment_ViewBinding implements Unbinder {
  @UiThread
  public SOFooterFragment_ViewBinding(SOFooterFragment target, View source) {
    target.rvQuotation = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvQuotation'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
