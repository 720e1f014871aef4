package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18core.bean.Account;

/**
 * Ends the session of the current account: its state (as set by the caller) is stored, so a
 * restart does not log in with it, and the tokens the requests carry are dropped.
 */
public class SessionCleaner {
    public static final SessionCleaner instance = new SessionCleaner();

    public void clear(Context context) {
        Account account = SessionManager.INSTANCE.getAccount();
        AppStorage.saveAccount(context, account);
        TokenManager.setTokens(account.getUrl(), "", "");
    }
}
