/*
 * Builds a Content record for a content Uri and copies a stream into a Uri. getContent asks the
 * resolver for the MIME type, then queries the first row for display name and size. If no name
 * comes back, it falls back to the Uri's last path segment. writeContent closes the input stream
 * whether or not the copy succeeds.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.torrivia.scopestorage.core.bean.Content;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads what a content URI holds (name, size, type) and writes data into one. */
public class ContentUtils {

    public static Content getContent(Context context, Uri uri) {
        Content content = new Content();
        content.setUri(uri);
        content.setMimeType(context.getContentResolver().getType(uri));
        // A null or empty cursor leaves name and size unset. Try-with-resources closes the cursor
        // and skips a null one.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int size = cursor.getColumnIndex(OpenableColumns.SIZE);
                // getColumnIndex gives -1 for a column the provider does not offer.
                if (name >= 0) {
                    content.setName(cursor.getString(name));
                }
                // A null size means the provider does not know it, so size stays unset instead of
                // being read as a number.
                if (size >= 0 && !cursor.isNull(size)) {
                    content.setSize(cursor.getLong(size));
                }
            }
        }
        if (content.getName() == null) {
            content.setName(uri.getLastPathSegment());
        }
        return content;
    }

    public static void writeContent(Context context, InputStream inputStream, Uri uri) throws IOException {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // A missing output stream is turned into an IOException, so callers handle a single
            // failure type.
            if (out == null) {
                throw new IOException("Cannot write " + uri);
            }
            // Copies in 8 KiB chunks, writing only the bytes read, since the last chunk is usually
            // shorter.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
        }
    }
}
