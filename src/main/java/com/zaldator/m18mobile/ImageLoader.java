package com.zaldator.m18mobile;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

/**
 * Shows an image from a URL; the given drawable stands while it loads, when it fails and when
 * there is no URL.
 */
public class ImageLoader {

    public static void load(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(imageView);
            imageView.setImageResource(placeholder);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
