package com.zaldator.m18base.custom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

/**
 * An image view whose icon takes a colour per state (e.g. grey while disabled) from a tint list.
 */
public class TintImageView extends AppCompatImageView {

    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TintImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTint(@Nullable ColorStateList tint) {
        ImageViewCompat.setImageTintList(this, tint);
    }
}
