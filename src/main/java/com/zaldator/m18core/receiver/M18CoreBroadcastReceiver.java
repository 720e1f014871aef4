/*
 * Reacts to account broadcasts for logout, token change, re-login and token expiry. onReceive
 * dispatches by action. Each handler first checks that the intent's url, uid and token extras
 * match the account in AppSession and that the session is logged in, so a broadcast for another
 * server or user is ignored. Logout and expiry mark the account expired, clear the session and
 * open LoginActivity. Token change and re-login write the new tokens into the account, save it
 * with AppStorage and push them to TokenManager.
 */
package com.zaldator.m18core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zaldator.m18core.activity.LoginActivity;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.SessionCleaner;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.TokenManager;

public class M18CoreBroadcastReceiver extends BroadcastReceiver {

    /**
     * Four actions are registered. The logout and tokenExpired actions share one handler.
     */
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mulitable.m18login.action.logout");
        filter.addAction("com.mulitable.m18login.action.token.changed");
        filter.addAction("com.zaldator.m18login.action.reLogin");
        filter.addAction("m18.inner.action.tokenExpired");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action is dropped.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.mulitable.m18login.action.logout": {
                handleLogout(context, intent);
                break;
            }
            case "m18.inner.action.tokenExpired": {
                handleLogout(context, intent);
                break;
            }
            case "com.mulitable.m18login.action.token.changed": {
                handleTokenChanged(context, intent);
                break;
            }
            case "com.zaldator.m18login.action.reLogin": {
                handleReLogin(context, intent);
                break;
            }
        }
    }

    /**
     * Returns false when the intent has no extras. A missing url or token extra defaults to "" and
     * a missing uid to -1. For example, url "A", uid 5 and refreshToken "r" match only an account
     * with url "A", uid 5 and refresh token "r".
     */
    public final boolean isRefreshTokenMatch(Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        } else {
            Account account = AppSession.getAccount();
            String url = extras.getString("url", "");
            long uid = extras.getLong("uid", -1);
            String refreshToken = extras.getString("refreshToken", "");

            return url.equals(account.getUrl()) && uid == account.getUid() && refreshToken.equals(account.getRefreshToken());
        }
    }

    public final boolean isExpiredTokenMatch(Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        } else {
            Account account = AppSession.getAccount();
            String url = extras.getString("url", "");
            long uid = extras.getLong("uid", -1);
            String expiredToken = extras.getString("expiredToken", "");

            // The expiredToken extra is compared with the account's stored refresh token.
            return url.equals(account.getUrl()) && uid == account.getUid() && expiredToken.equals(account.getRefreshToken());
        }
    }

    public final boolean isLoggedIn() {
        return AppSession.isLoggedIn();
    }

    /**
     * Both the logout and the tokenExpired actions arrive here. The state is set to TOKEN_EXPIRED
     * before SessionCleaner clears the session, and only then does the login screen open.
     */
    public final void handleLogout(Context context, Intent intent) {
        if (isRefreshTokenMatch(intent) && isLoggedIn()) {
            SessionManager.INSTANCE.getAccount().setState(Account.State.TOKEN_EXPIRED);
            SessionCleaner.instance.clear(context);

            redirectToLogin(context);
        }
    }

    /**
     * Replaces both tokens, sets the state to LOGIN, persists the account and then pushes the
     * stored values to TokenManager.
     */
    public final void handleReLogin(Context context, Intent intent) {
        // Both tokens are taken from the intent as given, and either is null if its extra is
        // absent.
        if (isExpiredTokenMatch(intent) && isLoggedIn()) {
            String accessToken = intent.getStringExtra("accessToken");
            String refreshToken = intent.getStringExtra("refreshToken");

            Account account = AppSession.getAccount();
            account.setAccessToken(accessToken);
            account.setRefreshToken(refreshToken);
            account.setState(Account.State.LOGIN);
            AppStorage.saveAccount(context, account);
            TokenManager.setTokens(account.getUrl(), account.getAccessToken(), account.getRefreshToken());
        }
    }

    /**
     * Only the access token is replaced. The refresh token that just matched stays as it is.
     */
    public final void handleTokenChanged(Context context, Intent intent) {
        if (isRefreshTokenMatch(intent) && isLoggedIn()) {
            String accessToken = intent.getStringExtra("accessToken");
            Account account = AppSession.getAccount();
            account.setAccessToken(accessToken);
            account.setState(Account.State.LOGIN);
            AppStorage.saveAccount(context, account);
            TokenManager.setTokens(account.getUrl(), account.getAccessToken(), account.getRefreshToken());
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context need not be an activity.
     * LoginActivity is started before ActivityCleaner finishes the rest.
     */
    public final void redirectToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ActivityCleaner.finishAll();
    }
}
