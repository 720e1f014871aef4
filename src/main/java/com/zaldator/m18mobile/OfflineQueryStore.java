package com.zaldator.m18mobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What offline WMS capture keeps in the app's preferences: when the lookup tables were last
 * downloaded (shown before a new download), whether capture was last left online ("normal mode"),
 * and the user's plain-barcode table as the server sent it (read by WmsScanUtils.setQueryInfo).
 */
public class OfflineQueryStore {

    private static final String PREFS = "m18erptrdg_wms_offline";
    private static final String KEY_SYNC_TIME = "syncTime";
    private static final String KEY_NORMAL_MODE = "normalMode";
    private static final String KEY_QUERY_INFO = "queryInfo";

    public static void saveSyncTime(Context context, String time) {
        prefs(context).edit().putString(KEY_SYNC_TIME, time).apply();
    }

    public static void clearSyncTime(Context context) {
        prefs(context).edit().remove(KEY_SYNC_TIME).apply();
    }

    /**
     * The time of the last finished download, "" when none.
     */
    public static String getDownloadTime(Context context) {
        return prefs(context).getString(KEY_SYNC_TIME, "");
    }

    public static void saveNormalMode(Context context, boolean normalMode) {
        prefs(context).edit().putBoolean(KEY_NORMAL_MODE, normalMode).apply();
    }

    public static void saveQueryInfo(Context context, String queryInfo) {
        prefs(context).edit().putString(KEY_QUERY_INFO, queryInfo).apply();
    }

    public static String getQueryInfo(Context context) {
        return prefs(context).getString(KEY_QUERY_INFO, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
