/*
 * Holds the order header's ids, codes, descriptions, date text, rates and totals as plain bean
 * properties with no logic; each setter stores its value as given and each getter returns it
 * unchanged.
 */
package com.zaldator.m18erptrdg.bean.salesorder;

/**
 * The header of a document: client, salesman, currency, tax percent and totals.
 */
public class SalesOrderMain {
    /**
     * The ids are primitive longs, so a header that has not been filled reports 0 for each of them
     * instead of null.
     */
    private long id;
    private long beId;
    private long cusId;
    private long manId;
    private long curId;
    /**
     * The strings start as null, and tDate is kept as text, so no date format is checked or
     * converted here.
     */
    private String code;
    private String tDate;
    private String cliCode;
    private String cliDesc;
    private String manCode;
    private String manDesc;
    /**
     * rate and vatPer are stored as given with no range check, and this class applies neither of
     * them to amount or preTaxAmount.
     */
    private double rate;
    private double vatPer;
    /**
     * amount and preTaxAmount are not summed from the lines here; they hold whatever a caller last
     * set, so they can differ from the line amounts until a caller updates them.
     */
    private double amount;
    private double preTaxAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public long getCusId() {
        return cusId;
    }

    public void setCusId(long cusId) {
        this.cusId = cusId;
    }

    public long getManId() {
        return manId;
    }

    public void setManId(long manId) {
        this.manId = manId;
    }

    public long getCurId() {
        return curId;
    }

    public void setCurId(long curId) {
        this.curId = curId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getManCode() {
        return manCode;
    }

    public void setManCode(String manCode) {
        this.manCode = manCode;
    }

    public String getManDesc() {
        return manDesc;
    }

    public void setManDesc(String manDesc) {
        this.manDesc = manDesc;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getVatPer() {
        return vatPer;
    }

    public void setVatPer(double vatPer) {
        this.vatPer = vatPer;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPreTaxAmount() {
        return preTaxAmount;
    }

    public void setPreTaxAmount(double preTaxAmount) {
        this.preTaxAmount = preTaxAmount;
    }

}
