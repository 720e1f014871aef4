/*
 * Carries the fields of a save response as a mutable bean: an int code, three strings about the
 * saved document, two error strings and a long id. The bean does not tie these fields together. An
 * unset id reads as 0 and unset strings as null, so orderId alone cannot tell a failed save from
 * one that returned no id, and code has to be read with it.
 */
package com.zaldator.m18erptrdg.bean;

/**
 * The answer to saving a document: the code (0 = saved), the saved document's type, id and code, or
 * the server's error.
 */
public class SaveResult {
    private int code;
    private String tranType;
    private String orderCode;
    private String errorDesc;
    private String lockatorMess;
    private long orderId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getLockatorMess() {
        return lockatorMess;
    }

    public void setLockatorMess(String lockatorMess) {
        this.lockatorMess = lockatorMess;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

}
