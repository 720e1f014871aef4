package com.zaldator.m18mobile;

import android.content.Context;

/** The app's file storage of a context (StorageFacade.createFileStorage). */
public class FileStorage {
    public final Context context;

    public FileStorage(Context context) {
        this.context = context;
    }
}
