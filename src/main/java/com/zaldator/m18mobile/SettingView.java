package com.zaldator.m18mobile;

/**
 * The settings screen as its presenter sees it.
 */
public interface SettingView {

    /** Shows the presenter's user and server information again; may be called from any thread. */
    void refreshUserInfo();
}
