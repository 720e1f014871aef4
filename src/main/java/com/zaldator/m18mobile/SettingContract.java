package com.zaldator.m18mobile;

/**
 * The settings screen's presenter: what the header shows (avatar, user name, server) and the
 * logout.
 */
public interface SettingContract extends BasePresenter {

    String getAvatarUrl();

    String getUserName();

    String getServerInfo();

    /** Logs out on the server, clears the stored account and opens the login screen. */
    void logout();
}
