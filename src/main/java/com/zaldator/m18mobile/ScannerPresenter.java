package com.zaldator.m18mobile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.zxing.Result;

import org.greenrobot.eventbus.EventBus;

/**
 * The camera scanner screens' presenter and the scanner view's result handler. A decoded code is
 * posted for the screen that opened the scanner: as a WmsScanEvent with the field number it was
 * opened with ("wmsScanNum"), or, without one, as a WmsScannerEvent for the capture list. Then the
 * scanner closes.
 */
public class ScannerPresenter implements BasePresenter {

    private final ScannerView view;
    private int scanNum;

    public ScannerPresenter(ScannerView view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
        scanNum = bundle.getInt("wmsScanNum", 0);
    }

    /** The scanner view's result handler; the camera calls it off the main thread. */
    public void handleResult(Result result) {
        if (result == null || TextUtils.isEmpty(result.getText())) {
            return;
        }
        final String code = result.getText();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scanNum > 0) {
                EventBus.getDefault().post(new WmsScanEvent(scanNum, code));
            } else {
                EventBus.getDefault().post(new WmsScannerEvent(code));
            }
            view.handleBack();
        });
    }
}
