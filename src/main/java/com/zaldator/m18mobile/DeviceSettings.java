package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * This device's own settings, kept across accounts and servers: whether the terms were accepted,
 * and the device id sent as the registration key.
 */
public class DeviceSettings extends BaseSharedPreferences {

    @SuppressLint("StaticFieldLeak")
    private static DeviceSettings instance;

    public DeviceSettings(Context context) {
        super(context, "device");
    }

    public static synchronized DeviceSettings getInstance(Context context) {
        if (instance == null) instance = new DeviceSettings(context.getApplicationContext());
        return instance;
    }

    @Override
    public int getLatestVersion() {
        return 0;
    }

    @Override
    public SettingsMigration[] getUpgrades() {
        return null;
    }

    public boolean isConfirmed() {
        return getBoolean("confirmed", false);
    }

    public void setConfirmed(boolean confirmed) {
        putBoolean("confirmed", confirmed);
    }

    public String getDeviceId() {
        return getString("deviceId", "");
    }

    public void setDeviceId(String deviceId) {
        putString("deviceId", deviceId);
    }
}
