package com.zaldator.m18mobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The unique codes of uploaded scans, one comma-separated text kept in the app's preferences, so a
 * code scanned again after its upload is refused.
 */
public class ScanCacheUtils {

    private static final String PREFS = "m18erptrdg_wms_scan_cache";
    private static final String KEY = "uploadedCodes";

    public static String getCache(Context context) {
        return prefs(context).getString(KEY, "");
    }

    public static void saveCache(Context context, String codes) {
        prefs(context).edit().putString(KEY, codes).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
