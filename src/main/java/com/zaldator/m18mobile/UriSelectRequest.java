package com.zaldator.m18mobile;

import android.content.Context;
import android.content.Intent;

import com.torrivia.scopestorage.core.activity.ContentRequestActivity;

/**
 * A pick of one document of any type through the system picker (ContentRequestActivity); the
 * picked URI goes to the listener.
 */
public class UriSelectRequest {

    private final Context context;
    private RequestCallback listener;

    public UriSelectRequest(Context context) {
        this.context = context;
    }

    public void setOnSelectedListener(RequestCallback listener) {
        this.listener = listener;
    }

    public void start() {
        ContentRequestActivity.setRequest(new ContentRequest(null, null, null, listener));
        Intent intent = new Intent(context, ContentRequestActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
