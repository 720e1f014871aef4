package com.zaldator.m18mobile;

import android.net.Uri;

/**
 * What CollectionRequestActivity offers: the collections shown in its dialog (null opens the
 * system picker at once), whether a new item named fileName is created or an existing one chosen,
 * the folder the system picker starts in, and the callback that gets the resulting Uri.
 */
public class CollectionRequest {
    private final CollectionType[] collectionTypes;
    private final boolean create;
    private final String fileName;
    private final Uri initialUri;
    private final RequestCallback callback;

    public CollectionRequest(CollectionType[] collectionTypes, boolean create, String fileName,
                             Uri initialUri, RequestCallback callback) {
        this.collectionTypes = collectionTypes;
        this.create = create;
        this.fileName = fileName;
        this.initialUri = initialUri;
        this.callback = callback;
    }

    public CollectionType[] getCollectionTypes() {
        return collectionTypes;
    }

    public boolean isCreate() {
        return create;
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getInitialUri() {
        return initialUri;
    }

    public RequestCallback getCallback() {
        return callback;
    }
}
