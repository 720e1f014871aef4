package com.zaldator.m18mobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads an older preferences store by its name, named the way BaseSharedPreferences names files.
 */
public class SettingsReader {
    private final Context context;
    private SharedPreferences preferences;

    public SettingsReader(Context context) {
        this.context = context;
    }

    public void open(String name) {
        preferences = context.getSharedPreferences(context.getPackageName() + "." + name, Context.MODE_PRIVATE);
    }

    /**
     * A missing or unreadable version counts as 0.
     */
    public int getVersion() {
        try {
            return Integer.parseInt(getString("version", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key, String defaultVal) {
        Object value = preferences.getAll().get(key);
        return value == null ? defaultVal : String.valueOf(value);
    }
}
