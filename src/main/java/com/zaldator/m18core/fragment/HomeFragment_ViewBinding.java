/*
 * Connects a HomeFragment to its layout: the constructor finds five views in the given root by
 * resource id, casts each to the expected type and stores it in the fragment's matching public
 * field.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18core.R;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread. Each lookup throws an exception naming the quoted field if the id
     * is missing from source or the view has another type, so the layout must hold all five.
     */
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        target.rlTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'rlTitleLayout'", RelativeLayout.class);
        target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", SearchView.class);
        target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place.
    }
}
