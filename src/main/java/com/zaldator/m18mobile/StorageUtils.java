package com.zaldator.m18mobile;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Saves files in the app's own folders and shares them through the app's file provider. */
public class StorageUtils {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }

    /** Writes the stream to a file of this name in the category's folder; an existing one is replaced. */
    public static File saveFile(Context context, StorageCategory category, InputStream inputStream, String name)
            throws IOException {
        File dir = category.directory == null ? context.getFilesDir() : context.getExternalFilesDir(category.directory);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, new File(name).getName());
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
        }
        return file;
    }
}
