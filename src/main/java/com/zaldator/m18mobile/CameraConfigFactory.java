/*
 * Static factory that maps a CameraX camera info and a context to a camera config, returning null
 * for every input.
 */
package com.zaldator.m18mobile;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;

public final class CameraConfigFactory {
    public static CameraConfig createCameraConfig(CameraInfo cameraInfo, Context context) {
        return null;
    }
}
