package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationCharge;

import java.util.List;

/** The sales quotation's discount/charge tab presenter as the tab and its rows call it. */
public interface SQChargePresenter {
    List<SalesQuotationCharge> getChargeList();

    String formatRate(double rate);

    String formatAmount(double amount);

    /** "charge" adds to the quotation, "discount" takes off. */
    void updateChargeType(SalesQuotationCharge charge, String type);

    /** A rate (%) of the lines' amount. */
    void updateDiscountRate(SalesQuotationCharge charge, double rate);

    void updateAmount(SalesQuotationCharge charge, double amount);

    void removeCharge(SalesQuotationCharge charge);
}
