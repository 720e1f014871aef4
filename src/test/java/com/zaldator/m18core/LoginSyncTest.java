/*
 * Robolectric tests of login broadcasts sent between the suite's apps. Setup points NetworkConfig
 * at an ErpServer and logs in as admin, so each test starts with a logged-in account. send()
 * stamps each broadcast with that account's url and uid, delivers it under the shared permission
 * and idles the main looper so the receiver has run before the assertions. The tests check the
 * session account, LoginPreferences, NetworkConfig and any started activity after each broadcast.
 * Teardown stops the server and clears both the in-memory and the stored account.
 */
package com.zaldator.m18core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zaldator.m18core.bean.Account;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.LoginPreferences;
import com.zaldator.m18mobile.M18Application;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

/**
 * Login kept in step across the suite's apps: the broadcasts another app sends change this app's
 * stored account when they name it (server, user and refresh token).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSyncTest {

    /**
     * Passed to sendBroadcast as the receiver permission, so only receivers holding it get the
     * intent.
     */
    private static final String PERMISSION = "com.mulitable.m18login.broadcast.premission";

    private ErpServer server;
    private M18Application app;

    @Before
    public void logIn() throws Exception {
        server = ErpServer.start(0);
        // Login and all later calls go to this server's base URL.
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        app = (M18Application) RuntimeEnvironment.getApplication();
        // Clears any account left in the session singleton, so login starts from an empty account.
        SessionManager.INSTANCE.setAccount(new Account());
        // blockingFirst waits for the first emission, so the login has finished before any test
        // sends a broadcast.
        AccountLogin.login(app, "admin", "admin123", null, false).blockingFirst();
    }

    @After
    public void stopServer() {
        server.stop();
        SessionManager.INSTANCE.setAccount(new Account());
        // Also clears the stored copy, because the in-memory reset alone would leave the saved
        // account behind for the next test.
        AppStorage.saveAccount(app, new Account());
    }

    /**
     * Mutates the caller's bundle. url and uid are written last, so they replace any values the
     * caller put under those keys.
     */
    private void send(String action, Bundle extras) {
        Account account = AppSession.getAccount();
        Intent intent = new Intent(action);
        // These two values name the current account, so the receiver treats the broadcast as being
        // about this app's login.
        extras.putString("url", account.getUrl());
        extras.putLong("uid", account.getUid());
        intent.putExtras(extras);
        app.sendBroadcast(intent, PERMISSION);
        // Robolectric delivers the broadcast on the main looper, and without this idle the
        // receiver would not have run when the assertions read the account.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutOfTheSameAccountEndsTheSessionAndOpensLogin() {
        Bundle extras = new Bundle();
        // A refresh token equal to the session's own marks the logout as being for this session.
        extras.putString("refreshToken", AppSession.getAccount().getRefreshToken());
        send("com.mulitable.m18login.action.logout", extras);

        assertEquals(Account.State.TOKEN_EXPIRED, AppSession.getAccount().getState());
        assertEquals(Account.State.TOKEN_EXPIRED, LoginPreferences.getInstance(app).getAccount().getState());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.zaldator.m18core.activity.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void logoutOfAnotherSessionIsIgnored() {
        Bundle extras = new Bundle();
        // The url and uid still match, but this refresh token does not, so the account must stay
        // logged in.
        extras.putString("refreshToken", "someone-else");
        send("com.mulitable.m18login.action.logout", extras);

        assertEquals(Account.State.LOGIN, AppSession.getAccount().getState());
    }

    @Test
    public void changedAccessTokenIsTakenAndStored() {
        Bundle extras = new Bundle();
        extras.putString("refreshToken", AppSession.getAccount().getRefreshToken());
        extras.putString("accessToken", "new-access");
        send("com.mulitable.m18login.action.token.changed", extras);

        assertEquals("new-access", AppSession.getAccount().getAccessToken());
        // NetworkConfig's session value carries the access token, so later requests use the new
        // one.
        assertEquals("new-access", NetworkConfig.getInstance().getSession());
        assertEquals("new-access", LoginPreferences.getInstance(app).getAccount().getAccessToken());
    }

    @Test
    public void reLoginInAnotherAppReplacesTheExpiredTokensAndKeepsTheUserLoggedIn() {
        // The old refresh token travels as expiredToken, and the receiver matches the session by
        // it before the two new tokens replace both old ones.
        String expired = AppSession.getAccount().getRefreshToken();
        Bundle extras = new Bundle();
        extras.putString("expiredToken", expired);
        extras.putString("accessToken", "access-2");
        extras.putString("refreshToken", "refresh-2");
        send("com.zaldator.m18login.action.reLogin", extras);

        Account account = AppSession.getAccount();
        assertEquals(Account.State.LOGIN, account.getState());
        assertEquals("access-2", account.getAccessToken());
        assertEquals("refresh-2", account.getRefreshToken());
        assertEquals("refresh-2", LoginPreferences.getInstance(app).getAccount().getRefreshToken());
    }
}
