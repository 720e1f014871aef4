package com.zaldator.m18mobile;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Receives what the camera decodes (as the scanner view's result handler) and gives the text of
 * the code to the scanner screen.
 */
public class SearchScannerPresenter implements BasePresenter {
    public SearchScannerView view;

    public SearchScannerPresenter(SearchScannerView view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
    }

    public void handleResult(Result result) {
        view.onScanned(result.getText());
    }
}
