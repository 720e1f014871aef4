/*
 * Reads up to eleven label attributes in the constructor, keeping each only if XML set it, and
 * apply writes the kept ones onto a TextView in a fixed order. The maximum width share is not
 * applied to the view; getRatio, getWidthRatio and getLabelWidthRatio all return the same stored
 * value.
 */
package com.zaldator.m18base.custom.AttrHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldator.m18base.R;

/**
 * The label attributes a field declares in XML (styleable m18base_label_attr), applied to its label view.
 * Only attributes that are set change the view.
 */
public class LabelAttrHelper {

    /**
     * Every field except widthRatio stays null when its attribute is absent, so apply can tell
     * "not set" from a real 0 or false.
     */
    private CharSequence label;
    private Integer color;
    private Integer size;
    private Integer maxLines;
    private Boolean singleLine;
    private Integer textStyle;
    private Integer gravity;
    private Integer visibility;
    private Integer minWidth;
    private Integer maxWidth;
    private float widthRatio = -1f;

    public LabelAttrHelper(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.m18base_label_attr);
        if (ta.hasValue(R.styleable.m18base_label_attr_label)) label = ta.getText(R.styleable.m18base_label_attr_label);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelColor)) color = ta.getColor(R.styleable.m18base_label_attr_labelColor, 0);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelSize)) size = ta.getDimensionPixelSize(R.styleable.m18base_label_attr_labelSize, 0);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelMaxLines)) maxLines = ta.getInt(R.styleable.m18base_label_attr_labelMaxLines, 1);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelSingleLine)) singleLine = ta.getBoolean(R.styleable.m18base_label_attr_labelSingleLine, false);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelTextStyle)) textStyle = ta.getInt(R.styleable.m18base_label_attr_labelTextStyle, 0);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelGravity)) gravity = ta.getInt(R.styleable.m18base_label_attr_labelGravity, 0);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelVisibility)) visibility = ta.getInt(R.styleable.m18base_label_attr_labelVisibility, 0);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelMinWidth)) minWidth = ta.getDimensionPixelSize(R.styleable.m18base_label_attr_labelMinWidth, 0);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelMaxWidth)) maxWidth = ta.getDimensionPixelSize(R.styleable.m18base_label_attr_labelMaxWidth, 0);
        if (ta.hasValue(R.styleable.m18base_label_attr_labelMaxWidthPercent)) widthRatio = ta.getFloat(R.styleable.m18base_label_attr_labelMaxWidthPercent, -1f);
        ta.recycle();
    }

    public void apply(TextView view) {
        if (view == null) return;
        // An empty or absent label leaves whatever text the view already has.
        if (!TextUtils.isEmpty(label)) view.setText(label);
        if (color != null) view.setTextColor(color);
        if (size != null) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // setSingleLine resets the line limit (1 line, or no limit for false), so it runs before
        // setMaxLines and a declared labelMaxLines wins.
        if (singleLine != null) view.setSingleLine(singleLine);
        if (maxLines != null) view.setMaxLines(maxLines);
        // Only the bold and italic bits survive the mask, e.g. 7 becomes 3 (BOLD_ITALIC); passing
        // the current typeface keeps its family.
        if (textStyle != null) view.setTypeface(view.getTypeface(), textStyle & Typeface.BOLD_ITALIC);
        // Gravity and visibility go straight to the view, so the attribute values must be Gravity
        // flags and View.VISIBLE, INVISIBLE or GONE.
        if (gravity != null) view.setGravity(gravity);
        if (visibility != null) view.setVisibility(visibility);
        // Both widths are pixel sizes from getDimensionPixelSize.
        if (minWidth != null) view.setMinWidth(minWidth);
        if (maxWidth != null) view.setMaxWidth(maxWidth);
    }

    public void applyTo(TextView view) {
        apply(view);
    }

    /** Largest share of the field's width the label may take; 0 or less when not set. */
    public float getRatio() {
        return widthRatio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getLabelWidthRatio() {
        return widthRatio;
    }
}
