package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.zaldator.m18base.model.erp.ModuleSetting;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Rounding and formatting of trade numbers. Quantities, unit prices and amounts round half up to
 * the decimal places of the module setting (qtyDeci, upDeci, amtDeci); without a setting, or with
 * a blank or non-numeric place count, quantities and amounts keep 2 places and unit prices 4.
 * Discount and tax percentages keep 2 places.
 */
public class NumberRounding {
    public static final int DEFAULT_QTY_DECIMAL = 2;
    public static final int DEFAULT_UP_DECIMAL = 4;
    public static final int DEFAULT_AMT_DECIMAL = 2;
    public static final int PERCENT_DECIMAL = 2;

    public static int getQtyDecimal(ModuleSetting setting) {
        return setting == null ? DEFAULT_QTY_DECIMAL : parsePlaces(setting.getQtyDecimalPlace(), DEFAULT_QTY_DECIMAL);
    }

    public static int getQtyDecimalPlaces(ModuleSetting setting) {
        return getQtyDecimal(setting);
    }

    public static int getUnitPriceDecimal(ModuleSetting setting) {
        return setting == null ? DEFAULT_UP_DECIMAL : parsePlaces(setting.getUpDecimalPlace(), DEFAULT_UP_DECIMAL);
    }

    public static int getAmountDecimal(ModuleSetting setting) {
        return setting == null ? DEFAULT_AMT_DECIMAL : parsePlaces(setting.getAmtDecimalPlace(), DEFAULT_AMT_DECIMAL);
    }

    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0D;
        }
        // Through the decimal text, so 2.675 rounds to 2.68 as written, not as stored in binary.
        return new BigDecimal(Double.toString(value)).setScale(Math.max(places, 0), RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundQty(ModuleSetting setting, double value) {
        return round(value, getQtyDecimal(setting));
    }

    public static double roundUnitPrice(ModuleSetting setting, double value) {
        return round(value, getUnitPriceDecimal(setting));
    }

    public static double roundAmount(ModuleSetting setting, double value) {
        return round(value, getAmountDecimal(setting));
    }

    public static double roundDiscount(double value) {
        return round(value, PERCENT_DECIMAL);
    }

    public static double roundVatPer(double value) {
        return round(value, PERCENT_DECIMAL);
    }

    /**
     * Fixed places, half up; grouping puts thousands separators in: 1234.5 with 2 places gives
     * "1,234.50", or "1234.50" without grouping.
     */
    public static String formatNumber(double value, int places, boolean grouping) {
        StringBuilder pattern = new StringBuilder(grouping ? "#,##0" : "0");
        if (places > 0) {
            pattern.append('.');
            for (int i = 0; i < places; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(round(value, places));
    }

    public static String formatNumber(double value, int places) {
        return formatNumber(value, places, true);
    }

    /** A document amount at the module's amount decimals. */
    public static String formatAmount(double value, int places) {
        return formatNumber(value, places);
    }

    /** The amount in the entity's own currency (amount × rate). */
    public static String formatDomesticAmount(ModuleSetting setting, double value, int places) {
        return formatNumber(value, places);
    }

    // The form lines' figures; the currency symbol is put before them by the rows that show it.
    public static String formatAmount(ModuleSetting setting, double value, String currency) {
        return formatNumber(value, getAmountDecimal(setting));
    }

    /** An amount at the given decimals (the form's rounding scale). */
    public static String formatAmount(ModuleSetting setting, double value, int places) {
        return formatNumber(value, places);
    }

    public static String formatPrice(ModuleSetting setting, double value, String currency) {
        return formatNumber(value, getUnitPriceDecimal(setting));
    }

    public static String formatRate(double value, String currency) {
        return formatNumber(value, PERCENT_DECIMAL);
    }

    public static String formatDiscount(ModuleSetting setting, double value, String currency) {
        return formatNumber(value, PERCENT_DECIMAL);
    }

    public static String formatQty(ModuleSetting setting, double value, boolean grouping) {
        return formatNumber(value, getQtyDecimal(setting), grouping);
    }

    public static String formatQty(double value) {
        return formatNumber(value, DEFAULT_QTY_DECIMAL, true);
    }

    public static String formatCount(int count) {
        return String.valueOf(count);
    }

    /** Parcel weight in kilograms. */
    public static String formatWeight(double kg) {
        return formatNumber(kg, 2, true);
    }

    /** Parcel volume in cubic metres. */
    public static String formatVolume(double cbm) {
        return formatNumber(cbm, 4, true);
    }

    /** Parcel length, width and height in centimetres. */
    public static String formatLength(double cm) {
        return formatNumber(cm, 1, true);
    }

    public static String formatWidth(double cm) {
        return formatLength(cm);
    }

    public static String formatHeight(double cm) {
        return formatLength(cm);
    }

    private static int parsePlaces(String places, int defaultPlaces) {
        if (TextUtils.isEmpty(places)) {
            return defaultPlaces;
        }
        try {
            return Math.max(Integer.parseInt(places.trim()), 0);
        } catch (NumberFormatException e) {
            return defaultPlaces;
        }
    }
}
