package com.zaldator.m18mobile;

/**
 * The login screen's settings page (server, language, about).
 */
public interface LoginSettingView {
}
