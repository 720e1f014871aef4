package com.zaldator.m18mobile;

import com.zaldator.m18erpcore.model.client.ClientInvoice;

import java.util.List;

/**
 * View for the invoice list, its loading state, edit mode and errors.
 */
public interface InvoiceView2 extends BaseView {

    void showLoading();

    void hideLoading2();

    void setEditable(boolean value);

    void showInvoices(List<ClientInvoice> invoices, boolean value);

    void showError(String error);

}
