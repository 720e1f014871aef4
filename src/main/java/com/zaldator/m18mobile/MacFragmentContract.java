package com.zaldator.m18mobile;

import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * What a fragment hosted by a MacActivity supplies: its layout, the set-up of its inflated and
 * bound views, and its own handling of back (true when it took it).
 */
public interface MacFragmentContract {
    @LayoutRes
    int getLayoutId();

    void setupView(View view);

    default boolean onBackPressed() {
        return false;
    }
}
