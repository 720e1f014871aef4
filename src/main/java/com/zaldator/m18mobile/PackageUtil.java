package com.zaldator.m18mobile;

/**
 * Names built from an app's package name.
 */
public class PackageUtil {

    /** The authority of the preferences provider of the app with this package name. */
    public static String buildAuthority(String packageName) {
        return packageName + ".content.preferences";
    }
}
