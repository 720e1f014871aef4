package com.zaldator.m18mobile;

import com.zaldator.m18erpcore.model.client.ClientInvoice;

import java.util.List;

/**
 * View for the invoice list: its filter values, pages, empty state and errors.
 */
public interface InvoiceView2 extends BaseView {

    void refreshViews();

    void showEmpty();

    void onDataLoaded(boolean hasMore);

    void showErrorRes(int messageResId);

    void showInvoices(List<ClientInvoice> invoices, boolean isLastPage);

    void showError(String error);

}
