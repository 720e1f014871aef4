/*
 * Reads the four number-box attributes when an AttributeSet is given and copies the declared ones
 * onto either number box type through the matching apply method; both methods make the same four
 * setter calls in the same order.
 */
package com.zaldator.m18base.custom.AttrHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.view.NumericAppCompatEditText;
import com.zaldator.m18base.custom.view.NumericMaterialEditText;

/**
 * The number-box attributes declared in XML (styleable m18base_numeric_edit_attr): sign rule, integer and decimal
 * lengths, thousand separators. Only attributes that are set change the box.
 */
public class NumericEditAttrHelper {

    /**
     * Null means absent: with a null AttributeSet the constructor returns at once, every field
     * stays null and both apply methods change nothing.
     */
    private Integer numericFormat;
    private Integer integerLength;
    private Integer decimalLength;
    private Boolean showThousandSep;

    public NumericEditAttrHelper(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.m18base_numeric_edit_attr);
        // The defaults in these getters never take effect, since each read happens only after
        // hasValue is true.
        if (ta.hasValue(R.styleable.m18base_numeric_edit_attr_numericFormat)) numericFormat = ta.getInt(R.styleable.m18base_numeric_edit_attr_numericFormat, 1);
        if (ta.hasValue(R.styleable.m18base_numeric_edit_attr_integerLength)) integerLength = ta.getInt(R.styleable.m18base_numeric_edit_attr_integerLength, 9);
        if (ta.hasValue(R.styleable.m18base_numeric_edit_attr_decimalLength)) decimalLength = ta.getInt(R.styleable.m18base_numeric_edit_attr_decimalLength, 8);
        if (ta.hasValue(R.styleable.m18base_numeric_edit_attr_showThousandSep)) showThousandSep = ta.getBoolean(R.styleable.m18base_numeric_edit_attr_showThousandSep, true);
        ta.recycle();
    }

    public void applyToAppCompatEditText(NumericAppCompatEditText view) {
        // The view must not be null.
        if (numericFormat != null) view.setNumericFormat(numericFormat);
        if (integerLength != null) view.setIntegerLength(integerLength);
        if (decimalLength != null) view.setDecimalLength(decimalLength);
        if (showThousandSep != null) view.setShowThousandSep(showThousandSep);
    }

    public void applyToMaterialEditText(NumericMaterialEditText view) {
        if (numericFormat != null) view.setNumericFormat(numericFormat);
        if (integerLength != null) view.setIntegerLength(integerLength);
        if (decimalLength != null) view.setDecimalLength(decimalLength);
        if (showThousandSep != null) view.setShowThousandSep(showThousandSep);
    }
}
