/*
 * Fills the twelve view fields of SearchMultipleFragment by looking up each id under the root view
 * passed in. It runs on the UI thread once the layout is inflated. Each lookup uses Butter Knife's
 * required helpers, which throw during construction if an id is missing or, for typed lookups, the
 * view has another class.
 */
package com.zaldator.m18base.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18erptrdg.view.SearchView;
import butterknife.internal.Utils;

public class SearchMultipleFragment_ViewBinding implements Unbinder {

  @UiThread
  public SearchMultipleFragment_ViewBinding(final SearchMultipleFragment fragment,
      final View source) {
    fragment.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    fragment.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    fragment.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", SearchView.class);
    fragment.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'",
        SwipeRefreshLayout.class);
    fragment.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    fragment.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    fragment.tvDeselectAll = Utils.findRequiredViewAsType(source, R.id.tv_deselect_all, "field 'tvDeselectAll'", TextView.class);
    // viewTop and viewSelector are declared as plain View, so they use the untyped lookup with no
    // cast check.
    fragment.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    fragment.viewSelector = Utils.findRequiredView(source, R.id.view_selector, "field 'viewSelector'");
    fragment.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'",
        AppCompatTextView.class);
  }

  /**
   * Nothing is released here. Every field keeps pointing at its view after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }

}
