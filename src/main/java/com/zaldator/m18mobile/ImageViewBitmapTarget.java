/*
 * Glide ImageViewTarget that displays a loaded Bitmap by setting it straight onto the wrapped
 * ImageView.
 */
package com.zaldator.m18mobile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ImageViewBitmapTarget extends ImageViewTarget<Bitmap> {
    public ImageViewBitmapTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        // view is the field inherited from Glide's ViewTarget.
        view.setImageBitmap(bitmap);
    }
}
