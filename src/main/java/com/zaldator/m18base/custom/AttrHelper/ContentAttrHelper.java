/*
 * Reads the value-text attributes once, in the constructor, into fields, and apply later copies
 * them onto a TextView, so one instance can style several views from the same XML. The width share
 * is only stored; apply never touches it, and getRatio and getWidthRatio return it.
 */
package com.zaldator.m18base.custom.AttrHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldator.m18base.R;

/**
 * The value-text attributes a field declares in XML (styleable m18base_content_attr), applied to its value view.
 * Only attributes that are set change the view.
 */
public class ContentAttrHelper {

    /**
     * Boxed so that null means the attribute was absent; apply skips every null field and leaves
     * the view's own value in place.
     */
    private Integer color;
    private Integer size;
    private Integer maxLines;
    private Integer gravity;
    private float widthRatio = -1f;

    public ContentAttrHelper(Context context, @Nullable AttributeSet attrs) {
        // The TypedArray is recycled at the end, so every value is copied out into a field first.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.m18base_content_attr);
        if (ta.hasValue(R.styleable.m18base_content_attr_contentColor)) color = ta.getColor(R.styleable.m18base_content_attr_contentColor, 0);
        if (ta.hasValue(R.styleable.m18base_content_attr_contentSize)) size = ta.getDimensionPixelSize(R.styleable.m18base_content_attr_contentSize, 0);
        if (ta.hasValue(R.styleable.m18base_content_attr_contentMaxLines)) maxLines = ta.getInt(R.styleable.m18base_content_attr_contentMaxLines, 1);
        if (ta.hasValue(R.styleable.m18base_content_attr_contentGravity)) gravity = ta.getInt(R.styleable.m18base_content_attr_contentGravity, 0);
        if (ta.hasValue(R.styleable.m18base_content_attr_contentMaxWidthPercent)) widthRatio = ta.getFloat(R.styleable.m18base_content_attr_contentMaxWidthPercent, -1f);
        ta.recycle();
    }

    public void apply(TextView view) {
        if (view == null) return;
        if (color != null) view.setTextColor(color);
        // The size was read with getDimensionPixelSize, so it is passed as raw pixels; e.g. 14sp
        // at density 2 is read as 28 and set as 28px rather than scaled a second time.
        if (size != null) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (maxLines != null) view.setMaxLines(maxLines);
        if (gravity != null) view.setGravity(gravity);
    }

    public void applyTo(TextView view) {
        apply(view);
    }

    /** Largest share of the field's width the value may take; 0 or less when not set. */
    public float getRatio() {
        return widthRatio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }
}
