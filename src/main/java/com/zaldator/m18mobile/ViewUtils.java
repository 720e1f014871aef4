/*
 * Resolves a color resource to a packed ARGB int through the view's own context, using
 * ContextCompat so the call works on every supported API level.
 */
package com.zaldator.m18mobile;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public final class ViewUtils {

    private ViewUtils() {
    }

    @ColorInt
    public static int getColor(View view, @ColorRes int colorRes) {
        return ContextCompat.getColor(view.getContext(), colorRes);
    }
}
