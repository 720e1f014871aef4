/*
 * Holds one order-history line: document code and type text, tDate, client, staff and product
 * fields, the line's quantity and money values, and attached users and photos. It has the fields
 * of OrderFulfill minus etDate and the two outstanding quantities, and holds no logic.
 */
package com.zaldator.m18erpcore.model.client;

import java.util.List;

/**
 * One document line of a customer's or vendor's order history.
 */
public class OrderHistory {
    /**
     * A primitive long, so a missing id reads 0.
     */
    private long beId;
    private String orderCode;
    private String orderTypeMess;
    /**
     * Kept as the server's string; sorting or formatting by date happens in callers.
     */
    private String tDate;
    private String cliCode;
    private String cliDesc;
    private String beDesc;
    private String staffCode;
    private String staffDesc;
    private String proCode;
    private String bDesc;
    private String unitCode;
    private String curSym;
    /**
     * qty, up, disc and amt are independent doubles; nothing here recomputes amt when another
     * changes, and unset values read 0.
     */
    private double qty;
    private double up;
    private double disc;
    private double amt;
    /**
     * User is this package's id-and-name class, found without an import, not the Room user entity.
     */
    private List<User> user;
    /**
     * May be null or empty, and no first-photo helper exists here, so callers check before
     * indexing.
     */
    private List<ProPhoto> proPhoto;

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderTypeMess() {
        return orderTypeMess;
    }

    public void setOrderTypeMess(String orderTypeMess) {
        this.orderTypeMess = orderTypeMess;
    }

    public String getTDate() {
        return tDate;
    }

    public void setTDate(String tDate) {
        this.tDate = tDate;
    }

    public String getCliCode() {
        return cliCode;
    }

    public void setCliCode(String cliCode) {
        this.cliCode = cliCode;
    }

    public String getCliDesc() {
        return cliDesc;
    }

    public void setCliDesc(String cliDesc) {
        this.cliDesc = cliDesc;
    }

    public String getBeDesc() {
        return beDesc;
    }

    public void setBeDesc(String beDesc) {
        this.beDesc = beDesc;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getStaffDesc() {
        return staffDesc;
    }

    public void setStaffDesc(String staffDesc) {
        this.staffDesc = staffDesc;
    }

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

    public String getCurSym() {
        return curSym;
    }

    public void setCurSym(String curSym) {
        this.curSym = curSym;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getUp() {
        return up;
    }

    public void setUp(double up) {
        this.up = up;
    }

    public double getDisc() {
        return disc;
    }

    public void setDisc(double disc) {
        this.disc = disc;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    /**
     * Returns the held list itself, not a copy, so edits through it change this object.
     */
    public List<User> getUser() {
        return user;
    }

    public void setUser(List<User> user) {
        this.user = user;
    }

    public List<ProPhoto> getProPhoto() {
        return proPhoto;
    }

    /**
     * Stores the given reference; later edits to the caller's list show through getProPhoto.
     */
    public void setProPhoto(List<ProPhoto> proPhoto) {
        this.proPhoto = proPhoto;
    }

}
