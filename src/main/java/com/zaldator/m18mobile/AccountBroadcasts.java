/*
 * Packs an account's server URL, user id and tokens into a Bundle and sends it as an Android
 * broadcast, with one static method per event: logout, re-login and token change. Each broadcast
 * carries a receiver permission string, so only receivers holding that permission get it. The
 * methods share no state and can be called in any order.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldator.m18core.bean.Account;

public class AccountBroadcasts {

    /**
     * Logout carries only the URL, uid and refresh token, with no access token. The account must
     * be non-null because its getters are called directly.
     */
    public static void sendLogoutBroadcast(final Context context, final Account account){
        final Intent intent = new Intent();
        intent.setAction("com.mulitable.m18login.action.logout");
        final Bundle bundle = new Bundle();
        bundle.putString("url", account.getUrl());
        bundle.putLong("uid", account.getUid());
        bundle.putString("refreshToken", account.getRefreshToken());
        intent.putExtras(bundle);
        context.sendBroadcast(intent, "com.mulitable.m18login.broadcast.premission");
    }

    /**
     * lastToken goes out as expiredToken next to the account's current access and refresh tokens.
     */
    public static void sendReLoginBroadcast(final Context context, final Account account, final String lastToken) {
        final Intent intent = new Intent();
        intent.setAction("com.zaldator.m18login.action.reLogin");
        final Bundle bundle = new Bundle();
        bundle.putString("url", account.getUrl());
        bundle.putLong("uid", account.getUid());
        bundle.putString("accessToken", account.getAccessToken());
        bundle.putString("refreshToken", account.getRefreshToken());
        bundle.putString("expiredToken", lastToken);
        intent.putExtras(bundle);
        context.sendBroadcast(intent, "com.mulitable.m18login.broadcast.premission");
    }

    public static void sendTokenChangedBroadcast(final Context context, final Account account) {
        final Intent intent2 = new Intent();
        intent2.setAction("com.mulitable.m18login.action.token.changed");
        final Bundle bundle = new Bundle();
        bundle.putString("url", account.getUrl());
        bundle.putLong("uid", account.getUid());
        bundle.putString("accessToken", account.getAccessToken());
        bundle.putString("refreshToken", account.getRefreshToken());
        intent2.putExtras(bundle);
        context.sendBroadcast(intent2, "com.mulitable.m18login.broadcast.premission");
    }
}
