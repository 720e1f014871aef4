package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * The record picked in a single-select lookup, posted on the EventBus. requestCode is the hash of
 * the screen that opened the lookup, so each receiver keeps only its own answers; key is the field
 * the lookup fills.
 */
public class ErrorInfo {
    public long requestCode;
    public String key;
    public SearchBean result;

    public ErrorInfo(long requestCode, String key, SearchBean result) {
        this.requestCode = requestCode;
        this.key = key;
        this.result = result;
    }

    public long getRequestCode() {
        return requestCode;
    }

    public long getRequestId() {
        return requestCode;
    }

    public long getSourceHash() {
        return requestCode;
    }

    public long getTargetId() {
        return requestCode;
    }

    public String getKey() {
        return key;
    }

    public String getFieldKey() {
        return key;
    }

    public String getFieldName() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public <R extends SearchBean> R getResult() {
        return (R) result;
    }
}
