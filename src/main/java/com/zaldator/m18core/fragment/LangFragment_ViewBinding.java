package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import com.zaldator.m18mobile.tr;

/**
 * Assigns LangFragment's three view fields from the source view. Each call passes the layout id,
 * the quoted field name and the field's declared class.
 */
public class LangFragment_ViewBinding implements Unbinder {
    @UiThread
    public LangFragment_ViewBinding(LangFragment target, View source) {
        target.ivBack = tr.c(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = tr.c(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvLanguage = tr.c(source, R.id.rv_language, "field 'rvLanguage'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place.
    }
}
