package com.zaldator.m18mobile;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text shown for field values: the mask of a censored value, and plain numbers for editors.
 */
public final class DescFormat {

    /** What a censored field shows in place of a non-empty value; it tells nothing of the value's length. */
    public static final String MASK = "******";

    private DescFormat() {
    }

    public static String censor(String value) {
        return TextUtils.isEmpty(value) ? "" : MASK;
    }

    public static String mask(String value) {
        return censor(value);
    }

    public static String format(String value) {
        return censor(value);
    }

    /**
     * The number in plain digits (never exponent form) rounded to at most {@code decimalLength}
     * decimals, without trailing zeros; "" for null.
     */
    public static String format(Double value, int decimalLength) {
        if (value == null || value.isNaN() || value.isInfinite()) return "";
        BigDecimal number = BigDecimal.valueOf(value).setScale(Math.max(decimalLength, 0), RoundingMode.HALF_UP);
        number = number.stripTrailingZeros();
        if (number.signum() == 0) return "0";
        return number.toPlainString();
    }
}
