/*
 * Holds the parsed error header as a long code and a message, each with a plain getter and setter;
 * unset fields stay 0 and null.
 */
package com.zaldator.m18networks.networkSetting.model;

/**
 * The JSON of the error_info response header: {"code":401,"message":"accessToken Expired"}.
 */
public class NetErrorInfo {

    private long code;
    private String message;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
