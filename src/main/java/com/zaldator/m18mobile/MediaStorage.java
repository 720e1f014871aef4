package com.zaldator.m18mobile;

import android.content.Context;

/** The app's media storage of a context (StorageFacade.createMediaStorage). */
public class MediaStorage {
    public final Context context;

    public MediaStorage(Context context) {
        this.context = context;
    }
}
