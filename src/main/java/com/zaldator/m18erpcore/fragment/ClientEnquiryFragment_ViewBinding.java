/*
 * Binder that sets the four @BindView fields of a ClientEnquiryFragment through required id
 * lookups in the root view, and throws if any id is missing or has the wrong type. unbind leaves
 * the fields as they are.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.zaldator.m18erpcore.R;
import butterknife.internal.Utils;

public class ClientEnquiryFragment_ViewBinding implements Unbinder {

    @UiThread
    public ClientEnquiryFragment_ViewBinding(ClientEnquiryFragment target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // tl_menu must be a TabLayout, since initView calls setupWithViewPager on it.
        target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tl_menu, "field 'tabMenu'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}
