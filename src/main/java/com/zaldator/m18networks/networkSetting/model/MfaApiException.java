package com.zaldator.m18networks.networkSetting.model;

/**
 * The login answer that asks for the MFA code (HTTP 401 after a correct password); the message is
 * the server's text.
 */
public class MfaApiException extends RxApiException {

    public MfaApiException(int code, String message) {
        super(code, message);
    }
}
