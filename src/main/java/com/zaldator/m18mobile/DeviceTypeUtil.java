package com.zaldator.m18mobile;

import android.content.Context;

/**
 * The input device the user works with, kept in the app's preferences: 0 a phone (camera scans),
 * 1 a PDA (a hardware scanner).
 */
public class DeviceTypeUtil {

    private static final String PREFS = "m18erptrdg_device";
    private static final String KEY_DEVICE_TYPE = "deviceType";

    public static void setDeviceType(Context context, int deviceType) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_DEVICE_TYPE, deviceType).apply();
    }

    /** 0 (phone) until set; 0 without a context. */
    public static int getDeviceType(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_DEVICE_TYPE, 0);
    }
}
