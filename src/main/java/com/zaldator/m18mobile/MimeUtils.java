package com.zaldator.m18mobile;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** The top-level MIME type of a file name by its extension ("image", "audio"...; "application" when unknown). */
public class MimeUtils {

    public static String getMimeType(String name) {
        String mime = null;
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        if (mime == null) {
            return "application";
        }
        int slash = mime.indexOf('/');
        return slash > 0 ? mime.substring(0, slash) : mime;
    }
}
