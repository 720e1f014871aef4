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

    /**
     * A description with its code: "desc (code)"; only the one given when the other is empty,
     * "" when both are.
     */
    public static String format(String desc, String code) {
        if (TextUtils.isEmpty(desc)) return code == null ? "" : code;
        if (TextUtils.isEmpty(code)) return desc;
        return desc + " (" + code + ")";
    }

    /** value, or fallback when value is null or empty. */
    public static String defaultIfEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /** A record's description with its code after it in brackets; either alone when the other is empty. */
    public static String formatDescAndCode(String desc, String code) {
        if (TextUtils.isEmpty(code)) return desc == null ? "" : desc;
        if (TextUtils.isEmpty(desc)) return code;
        return desc + " (" + code + ")";
    }

    /** A lot number with its lot in brackets: "lotNo (lot)"; the lot number alone when the lot is empty or the same. */
    public static String formatLotNo(String lotNo, String lot) {
        if (TextUtils.isEmpty(lotNo)) return "";
        if (TextUtils.isEmpty(lot) || lot.equals(lotNo)) return lotNo;
        return lotNo + " (" + lot + ")";
    }

    /** The name a list row shows: "desc (code)", as format(desc, code). */
    public static String combine(String desc, String code) {
        return format(desc, code);
    }

    /** A quantity with at most {@code decimals} decimals, as format(Double, int). */
    public static String formatNumber(double value, int decimals) {
        return format(value, decimals);
    }
}
