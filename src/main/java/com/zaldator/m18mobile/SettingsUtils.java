package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18core.R;

/**
 * Build settings of the login screens.
 */
public class SettingsUtils {

    /** Whether the server is set up in this app (else in the M18 app); bool m18core_server_setting_enabled. */
    public static boolean isServerSettingEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.m18core_server_setting_enabled);
    }
}
