package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * The sales order form (SalesOrderFragment): what the presenter asks of it (BusinessFragment)
 * under the names the form gives its own refreshes.
 */
public interface SalesOrderView extends BusinessFragment {
    SalesOrderPresenter getPresenter();

    void setupTabs(boolean hasPermission);

    void reloadData();

    void refreshViews();

    void bindListeners();

    void showChangeCustomerDialog(LookupResult customer);

    void hideActions();

    void showActions();

    void onReload();

    void updateAmountField();

    @Override
    default void refreshAmount() {
        updateAmountField();
    }

    @Override
    default void refreshDetail() {
        refreshAll();
    }

    @Override
    default void refreshSummary() {
        refreshViews();
    }

    @Override
    default void confirmCustomerChange(LookupResult customer) {
        showChangeCustomerDialog(customer);
    }

    @Override
    default void onCustomerApplied() {
        refreshViews();
    }

    /** The account-information fields show or hide with the "oldso" setting. */
    @Override
    default void setAccountInfoVisible(boolean visible) {
        obtainModel(SalesOrderModel.class).setSectionVisible(visible);
    }
}
