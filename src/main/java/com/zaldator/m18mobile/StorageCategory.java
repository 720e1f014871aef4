package com.zaldator.m18mobile;

import android.os.Environment;

/** Where StorageUtils.saveFile puts a file: the app's folder of that kind. */
public enum StorageCategory {
    DOCUMENT(Environment.DIRECTORY_DOCUMENTS),
    DOWNLOAD(Environment.DIRECTORY_DOWNLOADS),
    FILE(null),
    PICTURE(Environment.DIRECTORY_PICTURES);

    /** The external-files subfolder; null for the app's private files. */
    public final String directory;

    StorageCategory(String directory) {
        this.directory = directory;
    }
}
