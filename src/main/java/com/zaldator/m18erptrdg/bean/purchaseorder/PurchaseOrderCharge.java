/*
 * Holds one discount or charge line: account id, code and description, the c_d marker, a rate, and
 * tax and amount fields. It implements ChargeLine, so code written against that interface can read
 * and set c_d, discRate, amt and preTaxAmt, and set vatPer and taxAmt, without knowing this class.
 */
package com.zaldator.m18erptrdg.bean.purchaseorder;

import com.zaldator.m18erptrdg.bean.base.ChargeLine;

/**
 * One discount or charge line (c_d "discount" or "charge") of a document.
 */
public class PurchaseOrderCharge implements ChargeLine {
    private long accId;
    private String accCode;
    private String accDesc;
    private String c_d;
    private double discRate;
    private double vatPer;
    private double amt;
    private double preTaxAmt;
    private double taxAmt;

    public long getAccId() {
        return accId;
    }

    public void setAccId(long accId) {
        this.accId = accId;
    }

    public String getAccCode() {
        return accCode;
    }

    public void setAccCode(String accCode) {
        this.accCode = accCode;
    }

    public String getAccDesc() {
        return accDesc;
    }

    public void setAccDesc(String accDesc) {
        this.accDesc = accDesc;
    }

    public String getC_d() {
        return c_d;
    }

    public void setC_d(String c_d) {
        this.c_d = c_d;
    }

    public double getDiscRate() {
        return discRate;
    }

    public void setDiscRate(double discRate) {
        this.discRate = discRate;
    }

    /**
     * getVatPer and getTaxAmt, like the three account fields, exist only on this class. ChargeLine
     * exposes setters for vatPer and taxAmt but no getters, so interface-typed code can write
     * those values but not read them back.
     */
    public double getVatPer() {
        return vatPer;
    }

    public void setVatPer(double vatPer) {
        this.vatPer = vatPer;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public double getPreTaxAmt() {
        return preTaxAmt;
    }

    public void setPreTaxAmt(double preTaxAmt) {
        this.preTaxAmt = preTaxAmt;
    }

    public double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(double taxAmt) {
        this.taxAmt = taxAmt;
    }

}
