/*
 * Reads the option keyed by OptionConfig.OPTION_NAME from the given config, falling back to the
 * default.
 */
package com.zaldator.m18mobile;

import androidx.annotation.Nullable;

public final class ConfigLookup {
    @Nullable
    public static String getConfigValue(OptionConfig config, String defaultValue) {
        return config.getOption(OptionConfig.OPTION_NAME, defaultValue);
    }
}
