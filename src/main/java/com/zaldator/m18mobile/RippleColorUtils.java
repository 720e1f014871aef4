/*
 * Builds ColorStateLists for ripples from a base ripple color list. On Lollipop and later the list
 * has two entries, with each color's alpha doubled up to 0xFF. Older versions get ten entries
 * covering selected and unselected pressed, hovered and focused states, with transparent
 * fallbacks. getStateColor is the shared lookup step, and the sanitizing and state-set helpers
 * stand on their own.
 */
package com.zaldator.m18mobile;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RippleColorUtils {

    /**
     * Set once at class load from the running SDK. Both the list layout and the alpha doubling
     * depend on it.
     */
    public static final boolean USE_NATIVE_RIPPLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * These shared public arrays serve as both lookup keys and list entries, so callers must not
     * modify them.
     */
    public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    public static final int[] HOVERED_FOCUSED_STATE = {android.R.attr.state_hovered, android.R.attr.state_focused};
    public static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
    public static final int[] HOVERED_STATE = {android.R.attr.state_hovered};
    public static final int[] SELECTED_PRESSED_STATE = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_HOVERED_FOCUSED_STATE = {android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};
    public static final int[] SELECTED_FOCUSED_STATE = {android.R.attr.state_selected, android.R.attr.state_focused};
    public static final int[] SELECTED_HOVERED_STATE = {android.R.attr.state_selected, android.R.attr.state_hovered};
    public static final int[] SELECTED_STATE = {android.R.attr.state_selected};
    public static final int[] ENABLED_PRESSED_STATE = {android.R.attr.state_enabled, android.R.attr.state_pressed};


    @VisibleForTesting
    public static final String TAG = RippleColorUtils.class.getSimpleName();

    @NonNull
    public static ColorStateList createRippleColorStateList(@Nullable ColorStateList rippleColor) {

        // Entries are matched in order. Selected takes the selected+pressed color, and
        // StateSet.NOTHING catches every other state with the pressed color.
        if (USE_NATIVE_RIPPLE) {
            int[][] states = new int[2][];
            int[] colors = new int[2];
            int i = 0;

            states[i] = SELECTED_STATE;
            colors[i] = getStateColor(rippleColor, SELECTED_PRESSED_STATE);
            i++;

            states[i] = StateSet.NOTHING;
            colors[i] = getStateColor(rippleColor, PRESSED_STATE);
            i++;
            return new ColorStateList(states, colors);
        } else {
            // ColorStateList returns the first entry whose states all match. The specific selected
            // sets must therefore come before plain SELECTED_STATE, and the unselected interaction
            // entries must come before the NOTHING catch-all. Moving SELECTED_STATE up would hide
            // the selected pressed, hovered and focused colors.
            int[][] states = new int[10][];
            int[] colors = new int[10];
            int i = 0;
            states[i] = SELECTED_PRESSED_STATE;
            colors[i] = getStateColor(rippleColor, SELECTED_PRESSED_STATE);
            i++;
            states[i] = SELECTED_HOVERED_FOCUSED_STATE;
            colors[i] = getStateColor(rippleColor, SELECTED_HOVERED_FOCUSED_STATE);
            i++;
            states[i] = SELECTED_FOCUSED_STATE;
            colors[i] = getStateColor(rippleColor, SELECTED_FOCUSED_STATE);
            i++;
            states[i] = SELECTED_HOVERED_STATE;
            colors[i] = getStateColor(rippleColor, SELECTED_HOVERED_STATE);
            i++;
            states[i] = SELECTED_STATE;
            colors[i] = Color.TRANSPARENT;
            i++;
            states[i] = PRESSED_STATE;
            colors[i] = getStateColor(rippleColor, PRESSED_STATE);
            i++;
            states[i] = HOVERED_FOCUSED_STATE;
            colors[i] = getStateColor(rippleColor, HOVERED_FOCUSED_STATE);
            i++;
            states[i] = FOCUSED_STATE;
            colors[i] = getStateColor(rippleColor, FOCUSED_STATE);
            i++;
            states[i] = HOVERED_STATE;
            colors[i] = getStateColor(rippleColor, HOVERED_STATE);
            i++;
            states[i] = StateSet.NOTHING;
            colors[i] = Color.TRANSPARENT;
            i++;
            return new ColorStateList(states, colors);
        }
    }

    /**
     * Example: alpha 0x40 becomes 0x80, while 0x90 doubles to 0x120 and is capped at 0xFF. The RGB
     * channels are unchanged.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @ColorInt
    public static int doubleAlphaComponent(@ColorInt int source) {
        // Multiply the alpha value by 2, capped at 0xFF.
        return ColorUtils.setAlphaComponent(source, Math.min(Color.alpha(source) * 2, 0xFF));
    }

    /**
     * A null base list gives TRANSPARENT. Otherwise the result is the color for state, falling
     * back to the list's default. On native ripple the alpha is then doubled, which leaves a
     * transparent color transparent because 0 times 2 is 0.
     */
    @ColorInt
    public static int getStateColor(@Nullable ColorStateList baseColor, int[] state) {
        int color = Color.TRANSPARENT;
        if (baseColor != null) {
            int baseColorDefault = baseColor.getDefaultColor();
            color = baseColor.getColorForState(state, baseColorDefault);
        }
        if (USE_NATIVE_RIPPLE) {
            color = doubleAlphaComponent(color);
        }

        return color;
    }

    // 返回色彩状态列表，在 API 22-27 上默认色透明时打印警告
    @NonNull
    public static ColorStateList sanitizeRippleColor(@Nullable ColorStateList rippleColor) {
        if (rippleColor != null) {
            // The warning needs all three conditions: API 22 to 27, a fully transparent default
            // color, and a non-transparent enabled+pressed color, looked up with TRANSPARENT as
            // its fallback. The list is returned unchanged either way.
            if ((Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 27) && Color.alpha(rippleColor.getDefaultColor()) == 0
                    // Also check if the ColorStateList specifies an enabled + pressed state is set to a
                    // non-transparent color.
                    && Color.alpha(rippleColor.getColorForState(ENABLED_PRESSED_STATE, Color.TRANSPARENT)) != 0) {
                Log.w(
                        TAG, "Use a non-transparent color for the default color as it will be used to finish"
                                + " ripple animations.");
            }
            return rippleColor;
        }
        // 如果为空 返回透明颜色列表
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    /**
     * True only when the set holds state_enabled and at least one of focused, pressed or hovered.
     * Order does not matter, and other attributes are ignored. {enabled, pressed} gives true,
     * while {pressed} alone or an empty set gives false.
     */
    public static boolean hasEnabledInteractiveState(@NonNull int[] stateSet) {
        boolean seenStateEnabledAttr = false;
        boolean seenInteractionState = false;
        // 出现过可用状态且出现过可交互状态
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                seenStateEnabledAttr = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                seenInteractionState = true;
            }
        }
        return seenStateEnabledAttr && seenInteractionState;
    }

}
