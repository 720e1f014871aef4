/*
 * formatDouble, formatFloat and formatInteger turn their value into a BigDecimal and meet in
 * format. The trade-figure helpers look up their decimal counts through NumberRounding from the
 * module setting, then call formatDouble.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18base.model.erp.ModuleSetting;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number text with a fixed count of decimals, rounded half up, optionally with thousands
 * separators (1234.5 at scale 2 with grouping gives "1,234.50").
 */
public class NumberFormatUtils {

    public static String formatDouble(double value, int scale, boolean grouping) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 at scale 2 gives
        // "2.68", not the binary value's "2.67".
        return format(BigDecimal.valueOf(value), scale, grouping);
    }

    public static String formatFloat(float value, int scale, boolean grouping) {
        // Float.toString keeps 0.1f as "0.1"; widening to double would give 0.10000000149011612
        // first.
        return format(new BigDecimal(Float.toString(value)), scale, grouping);
    }

    public static String formatInteger(int value, int scale, boolean grouping) {
        return format(BigDecimal.valueOf(value), scale, grouping);
    }

    // A trade form's figures at its module setting's decimals; grouping is the form's format setting.

    /** The unit price's decimals. */
    public static int getDecimalPlaces(ModuleSetting setting) {
        return NumberRounding.getUnitPriceDecimal(setting);
    }

    public static int getQtyDecimalPlaces(ModuleSetting setting) {
        return NumberRounding.getQtyDecimal(setting);
    }

    public static String formatAmount(ModuleSetting setting, double value, boolean grouping) {
        return formatDouble(value, NumberRounding.getAmountDecimal(setting), grouping);
    }

    public static String formatPrice(ModuleSetting setting, double value, boolean grouping) {
        // With a null setting the unit price keeps 4 places, so 1.5 becomes "1.5000".
        return formatDouble(value, getDecimalPlaces(setting), grouping);
    }

    public static String formatQty(ModuleSetting setting, double value, boolean grouping) {
        return formatDouble(value, getQtyDecimalPlaces(setting), grouping);
    }

    public static String formatPercent(double value, boolean grouping) {
        return formatDouble(value, NumberRounding.PERCENT_DECIMAL, grouping);
    }

    private static String format(BigDecimal value, int scale, boolean grouping) {
        // A negative scale counts as 0, and halves round away from zero: -2.5 at scale 0 gives
        // "-3".
        BigDecimal rounded = value.setScale(Math.max(scale, 0), RoundingMode.HALF_UP);
        if (!grouping) {
            // toPlainString never uses an exponent: 0.0000001 at scale 7 stays "0.0000001", not
            // "1E-7".
            return rounded.toPlainString();
        }
        // Locale.US keeps "," and "." as the separators whatever the device locale.
        return String.format(java.util.Locale.US, "%,." + Math.max(scale, 0) + "f", rounded);
    }
}
