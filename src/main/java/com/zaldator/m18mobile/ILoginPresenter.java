package com.zaldator.m18mobile;

import android.os.Bundle;

/**
 * The login screen's presenter (LoginPresenter), as LoginFragment calls it.
 */
public interface ILoginPresenter extends BasePresenter {

    /** Re-applies the saved server; then the logo and the device-registration state are refreshed. */
    void init(Bundle bundle);

    /** mfaNum is "" on the first try and the MFA code after the MFA dialog; domainLogin: Azure AD user. */
    void login(String userCode, String password, String mfaNum, boolean domainLogin);

    void registerDevice(String userCode, String remarks);

    void resetPassword(String userCode);

    boolean isTermAccepted();

    void acceptTerm();

    boolean isServerNotSetup();

    void openSetting();

    void requestRegisterDevice();

    void requestResetPassword();

    boolean isRegisterDeviceEnabled();

    String getAppLogoUrl();

    String getLastLoginCode();

    String getLastPassword();
}
