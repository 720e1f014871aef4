/*
 * Fills SearchFragment's ten public view fields from an inflated layout by id. viewTop and
 * viewSelector are found as plain views. The rest are cast to their field types, and a missing id
 * or wrong type makes the lookup throw with the quoted field name.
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

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread after inflation, because every lookup searches the given root
     * view.
     */
    @UiThread
    public SearchFragment_ViewBinding(SearchFragment fragment, View view) {
        fragment.viewTop = Utils.findRequiredView(view, R.id.view_top, "field 'viewTop'");
        fragment.viewSelector = Utils.findRequiredView(view, R.id.view_selector, "field 'viewSelector'");

        fragment.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        fragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        fragment.ivAdd = Utils.findRequiredViewAsType(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        fragment.ivScan = Utils.findRequiredViewAsType(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        fragment.svSearch = Utils.findRequiredViewAsType(view, R.id.sv_search, "field 'svSearch'", SearchView.class);
        fragment.srlRefresh = Utils.findRequiredViewAsType(view, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
        fragment.rvSearch = Utils.findRequiredViewAsType(view, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);

        fragment.tvCancel = Utils.findRequiredViewAsType(view, R.id.tv_cancel, "field 'tvCancel'", AppCompatTextView.class);
    }

    /**
     * Keeps no state, so there is nothing to release and the fields stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
