/*
 * Connects a LangFragment to its layout: the constructor finds three views in the given root by
 * resource id, casts them and stores them in the fragment's public fields.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;

public class LangFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread. A missing id or a view of the wrong type makes the lookup throw
     * an exception naming the quoted field.
     */
    @UiThread
    public LangFragment_ViewBinding(LangFragment target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'rvLanguage'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place.
    }
}
