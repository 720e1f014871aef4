/*
 * Builds MediaStore content URIs for images, audio, video and files. The volume name depends on
 * the API level: "external_primary" from Android Q onward and "external" before it. The same Q
 * check decides whether the files URI points at the Downloads collection or at the general Files
 * table.
 */
package com.zaldator.m18mobile;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

public class MediaUris {

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static Uri getImageContentUri() {
        return MediaStore.Images.Media.getContentUri(getVolumeName());
    }

    public static Uri getAudioContentUri() {
        return MediaStore.Audio.Media.getContentUri(getVolumeName());
    }

    public static Uri getVideoContentUri() {
        return MediaStore.Video.Media.getContentUri(getVolumeName());
    }

    public static String getVolumeName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "external_primary" : "external";
    }

    /**
     * From Q onward the result covers only Downloads, not every file on the volume.
     */
    public static Uri getFilesContentUri() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Downloads.getContentUri(getVolumeName());
        } else {
            return MediaStore.Files.getContentUri(getVolumeName());
        }
    }
}
