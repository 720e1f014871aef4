package com.zaldator.m18mobile;

/**
 * Strings of the app's resources for code without a context at hand.
 */
public class StringUtils {

    public static String getString(int res) {
        return ResourceHelper.getInstance().getString(res);
    }

    /** The text of a string resource that may be absent: "" for none. */
    public static String toDisplayText(Integer res) {
        return res == null || res == 0 ? "" : getString(res);
    }

    /** The items of a string-array resource. */
    public static String[] getStringArray(int res) {
        return ResourceHelper.getInstance().getStringArray(res);
    }
}
