package com.zaldator.m18mobile;

/**
 * A camera scanner screen (WmsScannerFragment, WmsInputScannerFragment) as its ScannerPresenter
 * sees it: once a code is read, the screen closes.
 */
public interface ScannerView extends BaseView {

    /** The screen's back routine. */
    boolean handleBack();
}
