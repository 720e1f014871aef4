package com.zaldator.m18mobile;

import androidx.annotation.StringRes;

/**
 * What ContactSavePresenter asks of the contact screen: the lifecycle for its save request, the
 * saving indicator, errors and the news that the contact was saved.
 */
public interface ContactSaveView {
    ProviderHelper getProviderHelper();

    String getString(@StringRes int resId);

    void showLoadingDialogWithMessage(String message);

    void hideLoading();

    void showSnackBarMessage(String message);

    void showSnackBar(@StringRes int msgId);

    void showSaveSuccess();

    default ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }

    default void showLoading(String message) {
        showLoadingDialogWithMessage(message);
    }

    default void dismissLoading() {
        hideLoading();
    }

    default void showError(String message) {
        showSnackBarMessage(message);
    }

    default void showErrorRes(@StringRes int msgId) {
        showSnackBar(msgId);
    }

    default void onSaved() {
        showSaveSuccess();
    }
}
