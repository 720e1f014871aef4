/*
 * Holds one static mutable flag, false until set, read through getEnabled.
 */
package com.zaldator.m18mobile;

public class FeatureFlags {

    public static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }
}
