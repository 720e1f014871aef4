package com.zaldator.m18mobile;

import com.zaldator.m18erpcore.model.client.ClientInvoice;

import java.util.List;

/**
 * View for the invoice list, its loading state, edit mode and errors.
 */
public interface InvoiceView2 extends BaseView {

    /** The filter changed: show its values again. */
    default void showLoading() {
        refreshViews();
    }

    /** The first page came back empty. */
    default void hideLoading2() {
        showEmpty();
    }

    /** The first page arrived; value: a further page may exist. */
    default void setEditable(boolean value) {
        onDataLoaded(value);
    }

    void refreshViews();

    void showEmpty();

    void onDataLoaded(boolean hasMore);

    void showErrorRes(int messageResId);

    void showInvoices(List<ClientInvoice> invoices, boolean value);

    void showError(String error);

}
