package com.zaldator.m18mobile;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.zaldator.m18base.R;

import java.util.Locale;

/**
 * Colours as "#RRGGBB" / "#AARRGGBB" text.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** The colour the text names; white when it is empty or names none. */
    @ColorInt
    public static int parseColor(Context context, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException ignored) {
                // falls through to the default
            }
        }
        return ContextCompat.getColor(context, R.color.white);
    }

    public static String toHexArgb(@ColorInt int color) {
        return String.format(Locale.US, "#%08X", color);
    }

    public static String toHexRgb(@ColorInt int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }
}
