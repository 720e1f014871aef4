/*
 * Declares every call the quotation's lines tab and rows make on their presenter, with no
 * defaults, so formatting, the display and edit switches, and row edits all need an
 * implementation.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;

import java.util.List;

/**
 * The sales quotation's lines tab presenter (SalesQuotationFooterPresenter) as the tab and its rows
 * (SQFooterFragment, SQFooterAdapter) call it.
 */
public interface SQFooterPresenter {
    List<SalesQuotationFooter> getFooterList();

    String formatQty(double qty);

    String formatUnitPrice(double price);

    String formatDiscount(double rate);

    String formatAmount(double amount);

    String getCurrency();

    int getQtyDecimals();

    int getUnitPriceDecimals();

    boolean isDiscountVisible();

    boolean isProductCodeVisible();

    boolean canEditUnitPrice();

    boolean canEditDiscount();

    /**
     * Row edits pass the line itself; only the description editor is addressed by row position.
     */
    void updateUnit(SalesQuotationFooter footer, String unitCode);

    void updateQty(SalesQuotationFooter footer, double qty);

    void updateUnitPrice(SalesQuotationFooter footer, double price);

    void updateDiscount(SalesQuotationFooter footer, double discount);

    void removeFooter(SalesQuotationFooter footer);

    void editDetailedDesc(int position, String html);
}
