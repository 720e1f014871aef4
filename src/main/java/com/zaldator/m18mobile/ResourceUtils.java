/*
 * Looks up colors by resource id for code holding only a context.
 */
package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int colorRes) {
        // ContextCompat resolves the color against the context's theme.
        return ContextCompat.getColor(context, colorRes);
    }
}
