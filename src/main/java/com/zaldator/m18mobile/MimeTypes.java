package com.zaldator.m18mobile;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME types of file names, from the platform's extension table.
 */
public class MimeTypes {

    /** The MIME type of the name's extension; "application/octet-stream" when unknown. */
    public static String getMimeType(String fileName) {
        String type = null;
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return type != null ? type : "application/octet-stream";
    }
}
