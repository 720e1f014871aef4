/*
 * An RxJava mapping function that writes a JSON login response into a fixed Account through
 * AccountLogin.saveUserFromJson, using the held Context, and then emits that same Account object.
 */
package com.zaldator.m18mobile;

import io.reactivex.functions.Function;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18core.bean.Account;

public final class AccountSessionFunction implements Function {

    public final Account account;
    public final Context mContext;

    public AccountSessionFunction(Account user, Context context) {
        this.account = user;
        this.mContext = context;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Account account = this.account;
        AccountLogin.saveUserFromJson(account, this.mContext, (JSONObject) obj);
        return account;
    }
}
