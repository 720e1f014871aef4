package com.zaldator.m18mobile;

/**
 * The login screen's settings page: the name of the server the app is set to.
 */
public interface LoginSettingPresenter extends BasePresenter {
    String getServerName();
}
