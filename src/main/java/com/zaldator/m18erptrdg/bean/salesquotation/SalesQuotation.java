/*
 * Groups one SalesQuotationMain header with lists of SalesQuotationFooter lines and
 * SalesQuotationCharge lines. Each getter returns the stored object itself, so callers change the
 * quotation in place through what they get back.
 */
package com.zaldator.m18erptrdg.bean.salesquotation;

import com.zaldator.m18erptrdg.bean.base.TransactionOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * A document being edited: header, product lines, charges and the other-info fields by key.
 */
public class SalesQuotation extends TransactionOrder {
    /**
     * The header is created up front and both lists begin empty, so a fresh quotation needs no
     * null checks until a setter stores null.
     */
    private SalesQuotationMain orderMain = new SalesQuotationMain();
    private List<SalesQuotationFooter> orderFooter = new ArrayList<>();
    private List<SalesQuotationCharge> orderCharge = new ArrayList<>();

    public SalesQuotationMain getOrderMain() {
        return orderMain;
    }

    public void setOrderMain(SalesQuotationMain orderMain) {
        this.orderMain = orderMain;
    }

    public List<SalesQuotationFooter> getOrderFooter() {
        return orderFooter;
    }

    public void setOrderFooter(List<SalesQuotationFooter> orderFooter) {
        this.orderFooter = orderFooter;
    }

    public List<SalesQuotationCharge> getOrderCharge() {
        return orderCharge;
    }

    public void setOrderCharge(List<SalesQuotationCharge> orderCharge) {
        this.orderCharge = orderCharge;
    }
}
