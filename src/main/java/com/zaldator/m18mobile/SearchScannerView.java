package com.zaldator.m18mobile;

/**
 * The camera scanner screen; onScanned receives the text of a decoded code.
 */
public interface SearchScannerView extends BaseView {
    void onScanned(String value);
}
