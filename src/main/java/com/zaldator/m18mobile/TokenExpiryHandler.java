package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.zaldator.m18core.activity.LoginActivity;
import com.zaldator.m18core.bean.Account;

/**
 * The refresh token was refused: the session logs in again with the account's stored code and
 * password (other apps are told through the re-login broadcast); when that fails too, the session
 * ends and the login screen opens.
 */
public class TokenExpiryHandler {
    public static final TokenExpiryHandler instance = new TokenExpiryHandler();

    @SuppressLint("CheckResult")
    public void onTokenExpired() {
        Context context = ActivityCleaner.getAppContext();
        Account account = SessionManager.INSTANCE.getAccount();
        AccountLogin.loginAndNotify(context, account.getLoginCode(), account.getPassword(),
                        account.getRefreshToken(), "", false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(done -> { }, error -> {
                    account.setState(Account.State.TOKEN_EXPIRED);
                    SessionCleaner.instance.clear(context);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ActivityCleaner.finishAll();
                });
    }
}
