package com.zaldator.m18mobile;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.RequestBuilder;

/**
 * One image load being set up: placeholder and error images, fitting, then the view it goes into.
 */
public class ImageRequest {

    private RequestBuilder<Drawable> builder;

    ImageRequest(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    public ImageRequest placeholder(@DrawableRes int resId) {
        builder = builder.placeholder(resId);
        return this;
    }

    public ImageRequest error(@DrawableRes int resId) {
        builder = builder.error(resId);
        return this;
    }

    /** Fits the whole image inside the view. */
    public ImageRequest applyTransformation() {
        builder = builder.fitCenter();
        return this;
    }

    public void into(ImageView view) {
        builder.into(view);
    }
}
