/*
 * Binds a FontSettingFragment to its inflated layout. It puts the required RecyclerView into
 * target.rvContainer and sends clicks on the back view to target.onBackClick through a debouncing
 * listener. unbind does nothing, so the fragment keeps its view references after unbinding.
 */
package com.zaldator.m18base.custom.richEditor.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FontSettingFragment_ViewBinding implements Unbinder {

    @UiThread
    public FontSettingFragment_ViewBinding(final FontSettingFragment target, View source) {
        target.rvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'rvContainer'", RecyclerView.class);

        // The view is required, so a layout without iv_back fails here. DebouncingOnClickListener
        // filters out rapid repeat clicks before onBackClick runs.
        Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onBackClick();
                    }
                });
    }

    @Override
    public void unbind() {
    }
}
