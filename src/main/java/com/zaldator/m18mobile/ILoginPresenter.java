package com.zaldator.m18mobile;

/**
 * The login screen's presenter (LoginPresenter). Its init re-applies the
 * saved server, then refreshes the logo and the device-registration state.
 */
public interface ILoginPresenter extends BasePresenter {

    /** mfaNum is "" on the first try and the MFA code after the MFA dialog; domainLogin: Azure AD user. */
    void login(String userCode, String password, String mfaNum, boolean domainLogin);

    void registerDevice(String userCode, String remarks);

    void resetPassword(String userCode);

    boolean isConfirmed();

    void confirm();

    boolean isServerEmpty();

    void onServerSettingClick();

    void onRegisterDeviceClick();

    void onResetPasswordClick();

    boolean isRegDeviceEnabled();

    String getAppLogoUrl();

    String getLastUserCode();

    String getLastPassword();
}
