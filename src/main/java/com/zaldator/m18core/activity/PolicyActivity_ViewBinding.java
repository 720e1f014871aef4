/*
 * Finds the back icon, the title text and the policy WebView by id in the source view and assigns
 * them to PolicyActivity's fields. Each lookup fails if its view is missing or has the wrong type,
 * and unbind does nothing.
 */
package com.zaldator.m18core.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;

public class PolicyActivity_ViewBinding implements Unbinder {
    @UiThread
    public PolicyActivity_ViewBinding(PolicyActivity target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.wvPolicy = Utils.findRequiredViewAsType(source, R.id.wv_policy, "field 'wvPolicy'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
