package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderCharge;

/** The purchase order's discount/charge rows (POChargeAdapter) tell their edits through this. */
public interface PurchaseOrderChargeListener {
    String formatRate(double rate);

    String formatAmount(double amount);

    /** "charge" adds to the order, "discount" takes off. */
    void onChargeTypeChanged(PurchaseOrderCharge charge, String type);

    /** A rate (%) of the lines' amount. */
    void onRateChanged(PurchaseOrderCharge charge, double rate);

    void onAmountChanged(PurchaseOrderCharge charge, double amount);

    void onChargeDeleted(PurchaseOrderCharge charge);
}
