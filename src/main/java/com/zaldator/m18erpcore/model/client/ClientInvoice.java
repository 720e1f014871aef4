/*
 * Plain data holder for one AR or AP item as the server sends it; each field has a getter and
 * setter, and nothing here derives or checks a value.
 */
package com.zaldator.m18erpcore.model.client;

/**
 * One outstanding invoice or transaction of a customer (AR) or vendor (AP).
 */
public class ClientInvoice {
    private String invCode;
    private String statement;
    /**
     * Dates stay as the server's strings, unparsed, so any formatting or comparison happens in
     * callers.
     */
    private String tDate;
    private String cpDate;
    private String curSym;
    /**
     * Amounts are doubles, so sums over many items can carry binary rounding; unset amounts read
     * 0.
     */
    private double invAmt;
    private double outAmt;
    /**
     * A primitive long, so an unset id reads 0.
     */
    private long beId;

    public String getInvCode() {
        return invCode;
    }

    public void setInvCode(String invCode) {
        this.invCode = invCode;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getTDate() {
        return tDate;
    }

    public void setTDate(String tDate) {
        this.tDate = tDate;
    }

    public String getCpDate() {
        return cpDate;
    }

    public void setCpDate(String cpDate) {
        this.cpDate = cpDate;
    }

    public String getCurSym() {
        return curSym;
    }

    public void setCurSym(String curSym) {
        this.curSym = curSym;
    }

    public double getInvAmt() {
        return invAmt;
    }

    public void setInvAmt(double invAmt) {
        this.invAmt = invAmt;
    }

    public double getOutAmt() {
        return outAmt;
    }

    public void setOutAmt(double outAmt) {
        this.outAmt = outAmt;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

}
