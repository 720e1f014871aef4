/*
 * Gives the media picker a Glide-backed image engine; create returns a new instance on each call.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/** The media picker's thumbnails, loaded with Glide. */
public class MediaImageEngine implements ImageEngine {

    public static MediaImageEngine create() {
        return new MediaImageEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties each load to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }
}
