package com.zaldator.m18mobile;

import android.content.Context;

import java.util.UUID;

/**
 * Makes the id this device registers with; the caller stores it (LoginStore.saveDeviceId).
 */
public class DeviceIdUtil {

    public static String generateDeviceId(Context context) {
        return UUID.randomUUID().toString();
    }
}
