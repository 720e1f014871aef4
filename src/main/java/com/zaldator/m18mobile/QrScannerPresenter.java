package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;

/**
 * QR login for a browser: the browser's login page shows its login key as a QR code; once scanned,
 * the user logs that browser in as themselves, or turns it down.
 */
public class QrScannerPresenter implements QrScannerContract {
    public final QrScannerView view;
    /** The key of the last valid code scanned. */
    public String loginKey;

    public QrScannerPresenter(QrScannerView view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
    }

    /** A login key is one word of letters, digits, '-' or '_'. */
    @Override
    public void handleScanResult(Result result) {
        String text = result == null ? null : result.getText();
        boolean valid = text != null && text.trim().matches("[A-Za-z0-9_-]+");
        if (valid) loginKey = text.trim();
        view.onQrValidated(valid);
    }

    /** The server logs the browser in; a key it does not know (or no longer) reads as an invalid code. */
    @Override
    @SuppressLint("checkResult")
    public void loginWithBrowser() {
        AccountApi.confirmQrLogin(loginKey)
                .compose(ProviderHelper.createLifecycleProvider((Fragment) view).bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(done -> view.onCloseRequested(), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.onQrValidated(false);
                    }
                });
    }

    /** The server turns the browser's login down; the screen closes either way. */
    @Override
    @SuppressLint("checkResult")
    public void cancelLogin() {
        AccountApi.cancelQrLogin(loginKey)
                .onErrorReturnItem(false)
                .compose(ProviderHelper.createLifecycleProvider((Fragment) view).bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(done -> view.onDismissRequested(), new ErrorConsumer() {
                });
    }
}
