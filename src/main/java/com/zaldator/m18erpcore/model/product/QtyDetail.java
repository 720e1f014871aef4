/*
 * Holds one business entity's row of a product's quantities, with the same phyQty, mrpQty and
 * qtyDeci fields as Product and no logic.
 */
package com.zaldator.m18erpcore.model.product;

/**
 * A product's quantities in one business entity.
 */
public class QtyDetail {
    /**
     * A primitive long, so a missing id reads 0.
     */
    private long beId;
    private String beDesc;
    /**
     * Read as sent; nothing here derives mrpQty from phyQty.
     */
    private double phyQty;
    private double mrpQty;
    private int qtyDeci;

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public String getBeDesc() {
        return beDesc;
    }

    public void setBeDesc(String beDesc) {
        this.beDesc = beDesc;
    }

    public double getPhyQty() {
        return phyQty;
    }

    public void setPhyQty(double phyQty) {
        this.phyQty = phyQty;
    }

    public double getMrpQty() {
        return mrpQty;
    }

    public void setMrpQty(double mrpQty) {
        this.mrpQty = mrpQty;
    }

    public int getQtyDeci() {
        return qtyDeci;
    }

    public void setQtyDeci(int qtyDeci) {
        this.qtyDeci = qtyDeci;
    }

}
