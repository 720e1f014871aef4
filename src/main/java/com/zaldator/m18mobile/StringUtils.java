package com.zaldator.m18mobile;

/**
 * Strings of the app's resources for code without a context at hand.
 */
public class StringUtils {

    public static String getString(int res) {
        return ResourceHelper.getInstance().getString(res);
    }
}
