package com.zaldator.m18mobile;

import android.content.Context;

/**
 * Writes what the login screen keeps for this device.
 */
public class LoginStore {

    public static void saveDeviceId(Context context, String deviceId) {
        DeviceSettings.getInstance(context).setDeviceId(deviceId);
    }
}
