package com.zaldator.m18mobile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;

/**
 * Shows an icon from a URL; the given drawable, tinted with the given colour, stands while it loads,
 * when it fails and when there is no URL.
 */
public class IconLoader {

    public static void load(Context context, ImageView imageView, String url, @DrawableRes int defaultIcon, @ColorRes int tint) {
        Drawable icon = ContextCompat.getDrawable(context, defaultIcon);
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, ContextCompat.getColor(context, tint));
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(icon);
            return;
        }
        Glide.with(context).load(url).placeholder(icon).error(icon).into(imageView);
    }
}
