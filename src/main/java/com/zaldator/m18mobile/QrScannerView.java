package com.zaldator.m18mobile;

/**
 * The QR login screen as its presenter sees it.
 */
public interface QrScannerView {

    /** A valid code shows the login/cancel panel; an invalid one an error. */
    void onQrValidated(boolean valid);

    /** The browser is logged in: the screen closes. */
    void onCloseRequested();

    /** The browser's login was turned down: the screen closes. */
    void onDismissRequested();
}
