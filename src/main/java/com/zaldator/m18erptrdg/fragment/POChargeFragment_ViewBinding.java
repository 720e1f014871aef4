/*
 * Finds the fragment's single RecyclerView by id. If the id is absent the field stays null, and
 * setupRecyclerView would then fail on it.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class POChargeFragment_ViewBinding implements Unbinder {


    @UiThread
    public POChargeFragment_ViewBinding(POChargeFragment target, View source) {
        target.rvQuotation = Utils.findOptionalViewAsType(source, R.id.rv_list, "field 'rvQuotation'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
