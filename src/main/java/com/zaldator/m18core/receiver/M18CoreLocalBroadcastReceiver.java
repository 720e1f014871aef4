/*
 * Handles in-app token broadcasts. A changed access token is written into the logged-in account,
 * saved with AppStorage, and then rebroadcast through AccountBroadcasts. An expiry is passed to
 * TokenExpiryHandler unless AppSession reports a logged-out session. Register it with the filter
 * from the static createIntentFilter.
 */
package com.zaldator.m18core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaldator.m18core.bean.Account;
import com.zaldator.m18mobile.AccountBroadcasts;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.TokenExpiryHandler;

public class M18CoreLocalBroadcastReceiver extends BroadcastReceiver {
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("m18.inner.action.token.change");
        filter.addAction("m18.inner.action.tokenExpired");

        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            case "m18.inner.action.tokenExpired": {
                handleTokenExpired();
                break;
            }
            case "m18.inner.action.token.change": {
                handleTokenChange(context, intent);
                break;
            }
        }
    }

    public final boolean isLoggedIn() {
        return AppSession.isLoggedIn();
    }

    /**
     * True when AppSession reports the session as logged out.
     */
    public final boolean isSessionValid() {
        return AppSession.isLoggedOut();
    }

    /**
     * No url, uid or token check is made, so any change applies to the current account while
     * logged in. accessToken is null if the extra is absent.
     */
    public final void handleTokenChange(Context context, Intent intent) {
        if (isLoggedIn()) {
            String accessToken = intent.getStringExtra("accessToken");
            Account account = AppSession.getAccount();
            account.setAccessToken(accessToken);
            AppStorage.saveAccount(context, account);

            // The rebroadcast happens after saving, so it carries the updated account.
            AccountBroadcasts.sendTokenChangedBroadcast(context, account);
        }
    }

    /**
     * Runs the expiry handler only when the session is not logged out. Nothing from the intent is
     * passed on.
     */
    public final void handleTokenExpired() {
        if (!isSessionValid()) {
            TokenExpiryHandler.instance.onTokenExpired();
        }
    }
}
