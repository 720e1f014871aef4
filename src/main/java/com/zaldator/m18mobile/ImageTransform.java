/*
 * Contract for sizing or adjusting an ImageView to a given width and height.
 */
package com.zaldator.m18mobile;

import android.widget.ImageView;

public interface ImageTransform {

    void transform(ImageView view, float width, float height);
}
