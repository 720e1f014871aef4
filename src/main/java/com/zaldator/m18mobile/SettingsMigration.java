package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

/**
 * One step of a preferences store's schema, from fromVersion to toVersion.
 */
public abstract class SettingsMigration {
    public final int fromVersion;
    public final int toVersion;

    public SettingsMigration(int fromVersion, int toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

    public abstract void migrate(@NonNull BaseSharedPreferences prefs);
}
