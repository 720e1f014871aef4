package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

/**
 * Starts an image load for a context (Glide underneath): from a URL or from a drawable.
 */
public class ImageRequestManager {

    private final Context context;

    private ImageRequestManager(Context context) {
        this.context = context;
    }

    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager(context);
    }

    public ImageRequest loadUrl(String url) {
        return new ImageRequest(Glide.with(context).load(url));
    }

    public ImageRequest loadResource(@DrawableRes int resId) {
        return new ImageRequest(Glide.with(context).load(resId));
    }
}
