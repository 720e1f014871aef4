package com.zaldator.m18mobile;

import androidx.camera.core.impl.CameraConfig;

/*
 * Provides the default value for a camera configuration.
 */
public final class CameraConfigDefaults {

    /**
     * Callers may pass null, since the argument is never dereferenced.
     */
    public static int getDefaultValue(CameraConfig cameraConfig) {
        // The configuration is not consulted; the default is always 0.
        return 0;
    }
}
