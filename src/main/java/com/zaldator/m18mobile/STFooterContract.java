package com.zaldator.m18mobile;

/** The stock take's lines page: redrawn from the lines, told whether a scanned barcode was known. */
public interface STFooterContract extends BaseView {
    void refreshData();

    void onBarCodeResult(boolean result);
}
