package com.zaldator.m18mobile;

import android.net.Uri;

/**
 * Receives the Uri a storage request ends with: the chosen or created item.
 */
public interface RequestCallback {
    void onResult(Uri uri);
}
