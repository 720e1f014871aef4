package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderCharge;

import java.util.List;

/** The sales order's discount/charge tab presenter as the tab and its rows call it. */
public interface SOChargePresenter {
    List<SalesOrderCharge> getChargeList();

    String formatRate(double rate);

    String formatAmount(double amount);

    /** "charge" adds to the order, "discount" takes off. */
    void setChargeType(SalesOrderCharge charge, String type);

    /** A rate (%) of the lines' amount. */
    void updateDiscountRate(SalesOrderCharge charge, double rate);

    void updateAmount(SalesOrderCharge charge, double amount);

    void removeCharge(SalesOrderCharge charge);
}
