package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.zaldator.m18base.model.erp.ModuleSetting;

/**
 * Amounts and quantities shown with the decimal places the business entity's module setting
 * gives (2 for amounts, 0 for quantities when there is no setting).
 */
public class ModuleNumberFormat {

    public static String formatAmount(ModuleSetting setting, double amount) {
        return DescFormat.format(amount, places(setting == null ? null : setting.getAmtDecimalPlace(), 2));
    }

    public static String formatQty(ModuleSetting setting, double qty) {
        return DescFormat.format(qty, places(setting == null ? null : setting.getQtyDecimalPlace(), 0));
    }

    private static int places(String value, int fallback) {
        if (TextUtils.isEmpty(value)) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
