package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18core.bean.AppTheme;

/**
 * The version 0 "m18setting" store, which kept theme, language and country as plain fields. An
 * empty language means the system locale.
 */
public class LegacyConfig extends SettingsReader {

    public LegacyConfig(Context context) {
        super(context);
        open("m18setting");
    }

    public String getTheme() {
        return getString("theme", AppTheme.SIMPLE_THEME);
    }

    public String getLanguage() {
        return getString("language", "");
    }

    public String getCountry() {
        return getString("country", "");
    }
}
