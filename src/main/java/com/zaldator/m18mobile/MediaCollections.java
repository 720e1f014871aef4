/*
 * Each of the four public methods pairs a media collection Uri with the standard public folder for
 * its kind. It passes both, with the file name, to create, which fills the new row's columns and
 * inserts the row through the activity's content resolver.
 */
package com.zaldator.m18mobile;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import java.io.File;

/**
 * Creates a new, empty item in a shared media collection and returns its Uri (null when the media
 * store refuses it).
 */
public class MediaCollections {

    public static Uri createPicture(Activity activity, String name) {
        return create(activity, MediaUris.getImageContentUri(), name, Environment.DIRECTORY_PICTURES);
    }

    public static Uri createAudio(Activity activity, String name) {
        return create(activity, MediaUris.getAudioContentUri(), name, Environment.DIRECTORY_MUSIC);
    }

    public static Uri createVideo(Activity activity, String name) {
        return create(activity, MediaUris.getVideoContentUri(), name, Environment.DIRECTORY_MOVIES);
    }

    /**
     * Only the download variant is limited to API 29 and up.
     */
    @RequiresApi(api = 29)
    public static Uri createDownload(Activity activity, String name) {
        return create(activity, MediaUris.getFilesContentUri(), name, Environment.DIRECTORY_DOWNLOADS);
    }

    private static Uri create(Activity activity, Uri collection, String name, String directory) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // The type comes from the name's extension, e.g. "scan.jpg" gives "image/jpeg"; a name
        // with no extension or an unknown one gives "application/octet-stream".
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypes.getMimeType(name));
        if (MediaUris.isScopedStorage()) {
            // With scoped storage the folder is given relative to the volume, e.g. "Pictures", and
            // the media store places the file inside it.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
        } else {
            // Before scoped storage the media store needs the file's path.
            values.put(MediaStore.MediaColumns.DATA,
                    new File(Environment.getExternalStoragePublicDirectory(directory), name).getPath());
        }
        return activity.getContentResolver().insert(collection, values);
    }
}
