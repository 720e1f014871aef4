/*
 * Declares the contract for a client invoice view: start and end dates and sort type as strings, a
 * title string resource, client and total text, a balance mode flag, amount formatting per beId,
 * the invoices, paging and refresh.
 */
package com.zaldator.m18mobile;

import androidx.annotation.StringRes;

import com.zaldator.m18erpcore.model.client.ClientInvoice;

import java.util.List;

public interface InvoiceView extends BasePresenter {
        void setSortType(String sortType);

        void setEndDate(String endDate);

        @StringRes
        int getTitleResId();

        void setStartDate(String startDate);

        String getClientDesc();

        String getTotalText();

        String getEndDate();

        String getStartDate();

        boolean isBalanceMode();

        String getSortType();

        String formatAmount(double amount, long beId);

        List<ClientInvoice> getInvoices();

    void loadNextPage();

    void refresh();
}
