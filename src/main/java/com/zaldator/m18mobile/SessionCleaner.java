package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18core.bean.Account;

import java.util.Collections;

/**
 * Ends the session on this device: the session and the stored account become a logged-out account
 * without tokens, and the user's cached data and the tokens the network layer sends are dropped.
 */
public class SessionCleaner {
    public static final SessionCleaner instance = new SessionCleaner();

    public void clear(Context context) {
        Account account = new Account();
        account.setState(Account.State.LOGOUT);
        SessionManager.INSTANCE.setAccount(account);
        SessionManager.INSTANCE.setUser(null);
        SessionManager.INSTANCE.setModules(Collections.emptyList());
        SessionManager.INSTANCE.setModuleTree(Collections.emptyMap());
        SessionManager.INSTANCE.setBusinessEntities(null);
        AppStorage.saveAccount(context, account);
        new AccountPreferences(context).remove("user");
        new UserDataPreferences(context).clear();
        TokenManager.setTokens(null, "", "");
    }
}
