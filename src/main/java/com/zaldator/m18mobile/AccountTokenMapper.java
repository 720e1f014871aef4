package com.zaldator.m18mobile;

import com.zaldator.m18core.bean.Account;

import io.reactivex.functions.Function;

/**
 * The login chain's step that makes the new account's tokens current (AccountLogin.setAuthTokens).
 */
public final class AccountTokenMapper implements Function<Account, Account> {

    public static final AccountTokenMapper INSTANCE = new AccountTokenMapper();

    private AccountTokenMapper() {
    }

    @Override
    public Account apply(Account account) throws Exception {
        return AccountLogin.setAuthTokens(account);
    }
}
