package com.zaldator.m18mobile;

import android.content.Context;

/**
 * The device's WMS capture settings: the valid unit prefixes of scanned codes, a comma list
 * ("" when none is set).
 */
public class WmsSettings {

    private static final String PREFS = "wms_settings";
    private static final String KEY_VALID_UNITS = "validUnits";

    public static String getValidUnits(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_VALID_UNITS, "");
    }
}
