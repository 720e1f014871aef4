/*
 * Holds one priced product line as named numeric and text fields, plus a map of raw columns. The
 * numeric fields are primitives, so a column missing from the row leaves them at 0 rather than
 * null, and these fields alone cannot tell an absent value from a zero one. The keyValue map is
 * marked not to serialize, so when fastjson writes this bean it emits only the named fields, while
 * the map stays in memory for lookups of any other column.
 */
package com.zaldator.m18erptrdg.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.Map;

/**
 * The server's price of one product line (getTranPrice). keyValue keeps every column of the row as
 * the server sent it, for the fields the bean does not name.
 */
public class TranPrice {
    private long proId;
    private long unitId;
    /**
     * unit1Id and unit2Id sit alongside unitId and pair with qty1 and qty2 by name, but nothing
     * here links them, so setting one leaves the others as they were.
     */
    private long unit1Id;
    private long unit2Id;
    private double up;
    private double preTaxUp;
    private double qty;
    private double qty1;
    private double qty2;
    private double disc;
    private double vatPer;
    private double amt;
    private double preTaxAmt;
    private double taxAmt;
    private double perCtn;
    /**
     * ctn is an int while perCtn and the quantities are doubles, so a fractional value cannot be
     * held in this field.
     */
    private int ctn;
    private String bDesc;
    private String dDesc;
    /**
     * serialize=false only keeps the map out of fastjson output. The field has no initializer, so
     * it stays null until setKeyValue is called, and lookups in it need a null check.
     */
    @JSONField(serialize = false)
    private Map<String, Object> keyValue;

    public long getProId() {
        return proId;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public long getUnit1Id() {
        return unit1Id;
    }

    public void setUnit1Id(long unit1Id) {
        this.unit1Id = unit1Id;
    }

    public long getUnit2Id() {
        return unit2Id;
    }

    public void setUnit2Id(long unit2Id) {
        this.unit2Id = unit2Id;
    }

    public double getUp() {
        return up;
    }

    public void setUp(double up) {
        this.up = up;
    }

    public double getPreTaxUp() {
        return preTaxUp;
    }

    public void setPreTaxUp(double preTaxUp) {
        this.preTaxUp = preTaxUp;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getQty1() {
        return qty1;
    }

    public void setQty1(double qty1) {
        this.qty1 = qty1;
    }

    public double getQty2() {
        return qty2;
    }

    public void setQty2(double qty2) {
        this.qty2 = qty2;
    }

    public double getDisc() {
        return disc;
    }

    public void setDisc(double disc) {
        this.disc = disc;
    }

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

    public double getPerCtn() {
        return perCtn;
    }

    public void setPerCtn(double perCtn) {
        this.perCtn = perCtn;
    }

    public int getCtn() {
        return ctn;
    }

    public void setCtn(int ctn) {
        this.ctn = ctn;
    }

    public String getBDesc() {
        return bDesc;
    }

    public void setBDesc(String bDesc) {
        this.bDesc = bDesc;
    }

    public String getDDesc() {
        return dDesc;
    }

    public void setDDesc(String dDesc) {
        this.dDesc = dDesc;
    }

    public Map<String, Object> getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(Map<String, Object> keyValue) {
        this.keyValue = keyValue;
    }

}
