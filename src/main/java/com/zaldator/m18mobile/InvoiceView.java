package com.zaldator.m18mobile;

import androidx.annotation.StringRes;

import com.zaldator.m18erpcore.model.client.ClientInvoice;

import java.util.List;

public interface InvoiceView extends BasePresenter {
        void showError(String errorMsg);

        void showMessage(String msg);

        @StringRes
        int getTitleResId();

        void setKeyword(String keyword);

        String getDocumentNo();

        String getDate();

        String getCustomerName();

        String getStatus();

        boolean hasMoreInvoices();

        String getTitle();

        String formatAmount(double amount, long digit);

        List<ClientInvoice> getInvoices();

    void showEmpty();

    void refresh();


    /** The sort of the list: the presenter keeps it under getTitle / showError. */
    default String getSortType() {
        return getTitle();
    }

    default void setSortType(String sortType) {
        showError(sortType);
    }
}
