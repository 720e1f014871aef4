package com.zaldator.m18mobile;

/**
 * The sales quotation form (SalesQuotationFragment): what the presenter asks of it
 * (ISalesQuotationView) under the names the form gives its own refreshes.
 */
public interface SalesQuotationView extends ISalesQuotationView {
    SalesQuotationPresenter getPresenter();

    void refreshAll();

    void refreshFooter();

    void updateAmountField();

    @Override
    default void refreshView() {
        refreshAll();
    }

    @Override
    default void refreshAmount() {
        updateAmountField();
    }

    @Override
    default void refreshFooterList() {
        refreshFooter();
    }
}
