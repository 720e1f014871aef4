/*
 * Bundles one SalesOrderMain header with the order's SalesOrderFooter lines and SalesOrderCharge
 * lines. Each getter returns the stored object itself rather than a copy, so callers edit the
 * order in place through what they get back.
 */
package com.zaldator.m18erptrdg.bean.salesorder;

import com.zaldator.m18erptrdg.bean.base.TransactionOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * A document being edited: header, product lines, charges and the other-info fields by key.
 */
public class SalesOrder extends TransactionOrder {
    /**
     * The header is created here and both lists start empty, so a new order can be filled without
     * null checks unless a setter stores null.
     */
    private SalesOrderMain orderMain = new SalesOrderMain();
    private List<SalesOrderFooter> orderFooter = new ArrayList<>();
    private List<SalesOrderCharge> orderCharge = new ArrayList<>();

    public SalesOrderMain getOrderMain() {
        return orderMain;
    }

    public void setOrderMain(SalesOrderMain orderMain) {
        this.orderMain = orderMain;
    }

    public List<SalesOrderFooter> getOrderFooter() {
        return orderFooter;
    }

    public void setOrderFooter(List<SalesOrderFooter> orderFooter) {
        this.orderFooter = orderFooter;
    }

    public List<SalesOrderCharge> getOrderCharge() {
        return orderCharge;
    }

    public void setOrderCharge(List<SalesOrderCharge> orderCharge) {
        this.orderCharge = orderCharge;
    }
}
