package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * The purchase order form as its presenter (PurchaseOrderPresenter3) sees it: a trade form
 * (BusinessFragment) whose client is the vendor.
 */
public interface PurchaseOrderScreen extends BusinessFragment {

    /** The lines or charges changed. */
    default void refreshFooter() {
        refreshDetail();
    }

    /** Lines were added. */
    default void refreshProductList() {
        refreshDetail();
    }

    /** The amount (and tax) changed. */
    default void refreshTotals() {
        refreshAmount();
    }

    default void onVendorChanged() {
        onCustomerApplied();
    }

    /** Lines exist and another vendor was picked: the user confirms the change first. */
    default void confirmVendorChange(LookupResult vendor) {
        confirmCustomerChange(vendor);
    }
}
