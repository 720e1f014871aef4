/*
 * Holds one location row of a product's stock: the location's id, code and description, one
 * quantity and qtyDeci, with no logic.
 */
package com.zaldator.m18erpcore.model.product;

/**
 * A product's stock at one location.
 */
public class StockLvl {
    /**
     * A primitive long, so an unset id reads 0.
     */
    private long locId;
    private String locCode;
    private String locDesc;
    /**
     * A single quantity per location, unlike the phyQty and mrpQty pair of QtyDetail.
     */
    private double qty;
    private int qtyDeci;

    public long getLocId() {
        return locId;
    }

    public void setLocId(long locId) {
        this.locId = locId;
    }

    public String getLocCode() {
        return locCode;
    }

    public void setLocCode(String locCode) {
        this.locCode = locCode;
    }

    public String getLocDesc() {
        return locDesc;
    }

    public void setLocDesc(String locDesc) {
        this.locDesc = locDesc;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public int getQtyDeci() {
        return qtyDeci;
    }

    public void setQtyDeci(int qtyDeci) {
        this.qtyDeci = qtyDeci;
    }

}
