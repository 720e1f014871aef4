package com.zaldator.m18mobile;

import android.net.Uri;

/**
 * What ContentRequestActivity asks the system document picker for: one MIME type or several, the
 * folder it starts in, and the callback that gets the chosen document's Uri.
 */
public class ContentRequest {
    private final String mimeType;
    private final String[] mimeTypes;
    private final Uri initialUri;
    private final RequestCallback callback;

    public ContentRequest(String mimeType, String[] mimeTypes, Uri initialUri, RequestCallback callback) {
        this.mimeType = mimeType;
        this.mimeTypes = mimeTypes;
        this.initialUri = initialUri;
        this.callback = callback;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String[] getMimeTypes() {
        return mimeTypes;
    }

    public Uri getInitialUri() {
        return initialUri;
    }

    public RequestCallback getCallback() {
        return callback;
    }
}
