/*
 * Compound view that inflates a label and a value TextView into itself and takes each one's text,
 * color and size from XML attributes or from setters. The constructors chain down to the
 * three-argument one. That one first reads the attributes into the public fields, then inflates
 * the layout and pushes those fields onto the two TextViews. Every setter updates both the stored
 * field and the matching TextView, so the fields keep matching what is shown.
 */
package com.zaldator.m18erpcore.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zaldator.m18erpcore.R;

public class CombineTextView extends LinearLayout {

    public TextView labelView;
    public TextView valueView;

    public String labelText;
    public String valueText;
    public int labelTextColor = 0;
    public int valueTextColor = 0;
    public float labelTextSize = 0;
    public float valueTextSize = 0;

    public CombineTextView(Context context) {
        this(context, null);
    }

    public CombineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before inflateViews, which reads the fields filled here; swapping the two calls
        // would apply only the zero defaults.
        initAttributes(context, attrs);
        inflateViews(context);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Attributes missing from the XML come back as null strings and as the 0 defaults below;
        // the TypedArray is recycled once all six values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CombineTextView);
        labelText = typedArray.getString(R.styleable.CombineTextView_labelText);
        valueText = typedArray.getString(R.styleable.CombineTextView_valueText);
        labelTextColor = typedArray.getColor(R.styleable.CombineTextView_labelTextColor, 0);
        valueTextColor = typedArray.getColor(R.styleable.CombineTextView_valueTextColor, 0);
        // Sizes are read as plain floats and later passed to setTextSize(float), which treats them
        // as scaled pixels, so 14 becomes 14sp.
        labelTextSize = typedArray.getFloat(R.styleable.CombineTextView_labelTextSize, 0);
        valueTextSize = typedArray.getFloat(R.styleable.CombineTextView_valueTextSize, 0);
        typedArray.recycle();
    }

    public final void inflateViews(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just added to it.
        View view = LayoutInflater.from(context).inflate(R.layout.m18erpcore_view_combine_text_view, this, true);

        labelView = view.findViewById(R.id.tv_label);
        valueView = view.findViewById(R.id.tv_value);
        labelView.setText(labelText);
        valueView.setText(valueText);
        // A value of 0 means the attribute was not set, so the layout default is kept
        if (labelTextColor != 0) {
            labelView.setTextColor(labelTextColor);
        }
        // A color given as fully transparent also reads as 0, so it is skipped like an unset one.
        if (valueTextColor != 0) {
            valueView.setTextColor(valueTextColor);
        }
        // Sizes follow the same rule, so an explicit size of 0 keeps the layout's own size.
        if (labelTextSize != 0) {
            labelView.setTextSize(labelTextSize);
        }
        if (valueTextSize != 0) {
            valueView.setTextSize(valueTextSize);
        }
    }

    public TextView getValueView() {
        return valueView;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        labelView.setText(labelText);
    }

    public void setLabelText(int resId) {
        labelView.setText(resId);
        // Reads the resolved string back from the view so labelText holds the text rather than the
        // resource id.
        this.labelText = labelView.getText().toString();
    }

    public void setLabelTextColor(@ColorInt int color) {
        this.labelTextColor = color;
        labelView.setTextColor(color);
    }

    public void setLabelTextSize(float size) {
        this.labelTextSize = size;
        labelView.setTextSize(size);
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
        valueView.setText(valueText);
    }

    public void setValueText(int resId) {
        valueView.setText(resId);
        this.valueText = valueView.getText().toString();
    }

    public void setValueTextColor(@ColorInt int color) {
        this.valueTextColor = color;
        valueView.setTextColor(color);
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
        valueView.setTextSize(size);
    }
}
