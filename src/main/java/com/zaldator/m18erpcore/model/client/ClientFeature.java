/*
 * Fixed set of client detail tiles, each carrying the string resource id of its label; values()
 * returns them in declaration order.
 */
package com.zaldator.m18erpcore.model.client;

import androidx.annotation.StringRes;

import com.zaldator.m18erpcore.R;

/**
 * The tiles of the client detail page; each names its page by a string resource.
 */
public enum ClientFeature {
    AR_BALANCE(R.string.m18erpcore_feature_ar_balance),
    AP_BALANCE(R.string.m18erpcore_feature_ap_balance),
    INVOICE_BALANCE(R.string.m18erpcore_label_invoice_balance),
    TOTAL_INCOME(R.string.m18erpcore_feature_total_income),
    TOTAL_EXPENDITURE(R.string.m18erpcore_feature_total_expenditure),
    ORDER_HISTORY(R.string.m18erpcore_feature_order_history),
    /**
     * The last three reuse names from the m18erptrdg string set.
     */
    SALES_QUOTATION(R.string.m18erptrdg_name_sales_quotation),
    SALES_ORDER(R.string.m18erptrdg_name_sales_order),
    PURCHASE_ORDER(R.string.m18erptrdg_name_purchase_order);

    /**
     * Holds a resource id, not text, so callers resolve it, as setText with an id does.
     */
    @StringRes
    private final int featureName;

    ClientFeature(@StringRes int featureName) {
        this.featureName = featureName;
    }

    @StringRes
    public int getFeatureName() {
        return featureName;
    }
}
