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

        String getDocumentNo();

        String getDate();

        String getEndDate();

        String getStartDate();

        boolean hasMoreInvoices();

        String getSortType();

        String formatAmount(double amount, long digit);

        List<ClientInvoice> getInvoices();

    void showEmpty();

    void refresh();
}
