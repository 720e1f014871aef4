package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * The purchase order form (PurchaseOrderFragment): what the presenter asks of it
 * (PurchaseOrderScreen) under the names the form gives its own refreshes.
 */
public interface PurchaseOrderFragmentContract extends PurchaseOrderScreen {
    PurchaseOrderView getPresenter();

    void updateViews();

    void updateAmountLabel();

    void confirmChangeVendor(LookupResult vendor);

    /** The lines changed. */
    void onRefreshData();

    @Override
    default void refreshAmount() {
        updateAmountLabel();
    }

    @Override
    default void refreshDetail() {
        refreshAll();
    }

    @Override
    default void refreshProductList() {
        onRefreshData();
    }

    @Override
    default void refreshSummary() {
        updateViews();
    }

    @Override
    default void confirmCustomerChange(LookupResult vendor) {
        confirmChangeVendor(vendor);
    }

    @Override
    default void onCustomerApplied() {
        updateViews();
    }

    /** The purchase order has no account-information section. */
    @Override
    default void setAccountInfoVisible(boolean visible) {
    }
}
