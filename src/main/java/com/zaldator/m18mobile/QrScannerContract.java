package com.zaldator.m18mobile;

import com.google.zxing.Result;

/**
 * The QR login screen's presenter: a scanned code from a browser's login page, then the user's
 * answer to that browser's login.
 */
public interface QrScannerContract extends BasePresenter {

    /** The scanner view's result handler: checks the decoded code. */
    void handleScanResult(Result result);

    /** Logs the browser that showed the scanned code in as this app's user. */
    void loginWithBrowser();

    /** Turns the browser's login down. */
    void cancelLogin();
}
