package com.zaldator.m18mobile;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image target that draws a loaded bitmap straight into its ImageView.
 */
public class ImageViewBitmapTarget extends ImageTarget<Bitmap> {
    public ImageViewBitmapTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
