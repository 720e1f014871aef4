package com.zaldator.m18mobile;

import androidx.annotation.StringRes;

import io.reactivex.disposables.Disposable;

/**
 * What ServerConnectPresenter asks of the server settings screen.
 */
public interface ScanView {

    void showMessage(@StringRes int message);

    /** A progress dialog whose cancel disposes the running check. */
    void showProgress(String message, Disposable disposable);

    void hideProgress();

    void showError(String message);

    String getString(@StringRes int resId);

    /** The screen's schedulers; results are observed on mainThread(). */
    ProviderHelper getSchedulers();

    void finishView();
}
