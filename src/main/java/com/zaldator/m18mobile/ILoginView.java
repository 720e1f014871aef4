package com.zaldator.m18mobile;

import androidx.annotation.StringRes;

import io.reactivex.disposables.Disposable;

/**
 * What LoginPresenter asks of the login screen (LoginFragment's methods).
 */
public interface ILoginView {

    /** No server is set up, or its field is empty: offers the server settings. */
    void showServerNotSetupDialog();

    /** The server was applied: the logo is loaded from it. */
    void refreshAppLogo();

    void showRegisterDeviceDialog();

    void showForgotPasswordDialog();

    /** The server asked for the MFA code: the dialog logs in again with it. */
    void showMfaCodeDialog(String loginCode, String password);

    void updateRegisterDevice(boolean enabled);

    void focusLoginCode();

    void focusPassword();

    void openLoginSetting();

    void onLoginSuccess();

    void showLoginError(String message);

    void showMessageDialog(String title, String message);

    void showLoading();

    /** A progress dialog whose cancel disposes the running login. */
    void showLoadingDialog(String message, Disposable disposable);

    void hideLoading();

    void showToast(@StringRes int message);

    String getString(@StringRes int resId);

    ProviderHelper getLifecycleProvider();

    /** The account was logged out: the login fields are cleared. */
    void onLogout();
}
