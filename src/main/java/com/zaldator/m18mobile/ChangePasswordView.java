package com.zaldator.m18mobile;

import androidx.annotation.StringRes;

/**
 * What ChangePasswordPresenter asks of the change-password screen. The presenter's set*Error and
 * onChangeSuccess are the screen's show*Error and showSaveSuccess.
 */
public interface ChangePasswordView {

    void showOldPwdError(String error);

    void showNewPwdError(String error);

    void showRetypePwdError(String error);

    void showSaveSuccess();

    default void setOldPasswordError(String error) {
        showOldPwdError(error);
    }

    default void setNewPasswordError(String error) {
        showNewPwdError(error);
    }

    default void setConfirmPasswordError(String error) {
        showRetypePwdError(error);
    }

    default void onChangeSuccess() {
        showSaveSuccess();
    }

    String getString(@StringRes int resId);

    void showLoading(String message);

    void dismissLoading();

    void showError(String message);
}
