/*
 * Binds the remarks RecyclerView from the inflated layout into TranRemarksFragment's public field,
 * failing with an error naming the field if the id is missing; unbind releases nothing.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class TranRemarksFragment_ViewBinding implements Unbinder {

    @UiThread
    public TranRemarksFragment_ViewBinding(TranRemarksFragment target, View source) {
        target.rvRemarks = Utils.findRequiredViewAsType(source, R.id.rv_remarks, "field 'rvRemarks'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Nothing is held by this binding that needs releasing.
    }
}
