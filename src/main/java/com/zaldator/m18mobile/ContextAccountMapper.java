package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18core.bean.Account;

import io.reactivex.functions.Function;

/**
 * The login chain's step that makes the account the session's and stores it
 * (AccountLogin.storeAccount).
 */
public final class ContextAccountMapper implements Function<Account, Account> {

    private final Context context;

    public ContextAccountMapper(Context context) {
        this.context = context;
    }

    @Override
    public Account apply(Account account) throws Exception {
        return AccountLogin.storeAccount(context, account);
    }
}
