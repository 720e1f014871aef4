package com.zaldator.m18mobile;

import com.zaldator.m18core.bean.Account;

/**
 * The last login, read from the session's account (restored from the login store at launch): the
 * login screen fills in its user code and password.
 */
public class LoginCache {

    public static String getLastUserCode() {
        Account account = SessionManager.INSTANCE.getAccount();
        return account.getLoginCode() == null ? "" : account.getLoginCode();
    }

    public static String getLastPassword() {
        Account account = SessionManager.INSTANCE.getAccount();
        return account.getPassword() == null ? "" : account.getPassword();
    }

    /** The access token in use, "" when none. */
    public static String getAccessToken() {
        String token = TokenManager.accessToken;
        return token == null ? "" : token;
    }
}
