/*
 * Pairs a unit's numeric id with its text code. TranProduct and PurchaseOrderFooter hold lists of
 * these, and getUnitCodeList reads the codes back in list order.
 */
package com.zaldator.m18erptrdg.bean;

/**
 * One unit a product can be traded in.
 */
public class ProductUnit {
    private long unitId;
    private String unitCode;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

}
