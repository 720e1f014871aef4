package com.zaldator.m18networks.networkSetting.model;

/**
 * An error answer of the server (or of the network layer) with its status code and the message to
 * show. Unchecked, so interceptors and Rx functions can throw it as it is.
 */
public class RxApiException extends RuntimeException {

    private final int code;

    public RxApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
