/*
 * Binds the footer fragment's two views, both found under the root view. The RecyclerView comes
 * from rv_list and the app's own SearchView from sv_bar_code. ButterKnife throws if either view is
 * missing.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class STFooterFragment_ViewBinding implements Unbinder {
  @UiThread
  public STFooterFragment_ViewBinding(STFooterFragment target, View source) {
    target.rvSTFooter = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvSTFooter'", RecyclerView.class);
    target.svBarCode = Utils.findRequiredViewAsType(source, R.id.sv_bar_code, "field 'svBarCode'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
