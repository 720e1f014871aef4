/*
 * Carries an invoice's product line: codes and description as text, quantity and amount as
 * doubles, and an image address, with no logic.
 */
package com.zaldator.m18erpcore.model.client;

/**
 * One product line of an invoice.
 */
public class InvoiceProduct {
    private String proCode;
    private String bDesc;
    private String unitCode;
    /**
     * Stored as given, unlike Product, which derives its address from a photo list.
     */
    private String urlLink;
    /**
     * qty and amt read 0 when unset; nothing here relates one to the other.
     */
    private double qty;
    private double amt;

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getBDesc() {
        return bDesc;
    }

    public void setBDesc(String bDesc) {
        this.bDesc = bDesc;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

}
