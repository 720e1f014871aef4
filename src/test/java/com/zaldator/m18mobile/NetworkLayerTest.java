/*
 * Exercises the app's network layer against an ErpServer started for each test on a free port,
 * with NetworkConfig pointed at it. Calls go through AccountApi and are awaited with
 * blockingFirst, so a failed call is thrown as RxApiException or its MFA subclass. Tests cover
 * password and MFA login, silent token refresh after the server expires its tokens, the broadcast
 * when refresh is refused, and portal lookups of SaaS and company codes, one of them over TLS.
 * They also cover persisted cookies read through a new store instance and CipherUtils
 * round-tripping with the server's Cipher.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18networks.networkSetting.model.MfaApiException;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.erp.Cipher;
import stub.erp.ErpServer;

/** The network layer against the stand-in server: login, MFA, silent token refresh, payload cipher. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private ErpServer server;

    @Before
    public void startServer() throws Exception {
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginWithTheRightPasswordGivesTokensThatOpenTheUserCalls() {
        // A successful login stores its access token as NetworkConfig's session, which later calls
        // send.
        JSONObject token = AccountApi.login(null, "admin", "admin123", null, false).blockingFirst();
        assertEquals(token.getString("access_token"), NetworkConfig.getInstance().getSession());
        // The user call needs the session set by the login above; uid comes from the login answer.
        JSONObject user = AccountApi.getUserInfo(token.getLongValue("uid")).blockingFirst();
        assertEquals("admin", user.getString("code"));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() {
        try {
            // Reaching fail means the wrong password was accepted.
            AccountApi.login(null, "admin", "wrong", null, false).blockingFirst();
            fail();
        } catch (RxApiException e) {
            // A plain refusal must not be the MFA subclass, which would make the login screen ask
            // for a code.
            assertFalse(e instanceof MfaApiException);
            assertEquals("Invalid user code or password", e.getMessage());
        }
    }

    @Test
    public void mfaUserIsAskedForTheCodeThenLogsInWithIt() {
        try {
            // Without a code the MFA user's login is refused with MfaApiException.
            AccountApi.login(null, "mfauser", "mfa12345", null, false).blockingFirst();
            fail();
        } catch (MfaApiException expected) {
            // the login screen asks for the code
        }
        // The same credentials with the code succeed and yield a user id.
        JSONObject token = AccountApi.login(null, "mfauser", "mfa12345", "246810", false).blockingFirst();
        assertTrue(token.getLongValue("uid") > 0);
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallSucceeds() {
        JSONObject token = AccountApi.login(null, "admin", "admin123", null, false).blockingFirst();
        // Expiring the tokens makes the next call's access token refused; the layer refreshes it
        // and retries, so the call still succeeds.
        server.expireTokens();
        JSONObject user = AccountApi.getUserInfo(token.getLongValue("uid")).blockingFirst();
        assertEquals("admin", user.getString("code"));
        // After the refresh, NetworkConfig holds a new access token.
        assertNotEquals(token.getString("access_token"), NetworkConfig.getInstance().getSession());
    }

    @Test
    public void refusedRefreshTokenEndsTheCallAndTellsTheApp() {
        JSONObject token = AccountApi.login(null, "admin", "admin123", null, false).blockingFirst();
        List<String> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, new IntentFilter("m18.inner.action.tokenExpired"));
        // An unknown refresh token makes the refresh itself fail once the access token is expired.
        NetworkConfig.getInstance().setRefreshToken("unknown");
        server.expireTokens();
        try {
            AccountApi.getUserInfo(token.getLongValue("uid")).blockingFirst();
            fail();
        } catch (RxApiException e) {
            // The call fails with the server's 401 instead of retrying.
            assertEquals(401, e.getCode());
        }
        // Local broadcasts are delivered through the main looper, so it must run before the
        // receiver sees anything.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one token-expired broadcast was sent.
        assertEquals(Collections.singletonList("m18.inner.action.tokenExpired"), told);
    }

    @Test
    public void saasCodeIsLookedUpOnThePortalTheSettingNames() {
        // The finally block clears the portal URL so later tests don't resolve codes through this
        // server.
        PublicNetworkConfig.getInstance().setPortalUrl(server.baseUrl());
        try {
            assertEquals(server.baseUrl(), AccountApi.resolveSaasUrl("DEMO").blockingFirst());
        } finally {
            PublicNetworkConfig.getInstance().setPortalUrl(null);
        }
    }

    @Test
    public void companyCodeResolvesThroughThePortalToTheServerOverTls() {
        // The JVM trust store is pointed at the server's so the TLS handshake accepts its
        // certificate; the previous value is saved to restore afterwards.
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        System.setProperty("javax.net.ssl.trustStore", ErpServer.trustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", ErpServer.TLS_PASSWORD);
        PublicNetworkConfig.getInstance().setPortalUrl(server.baseUrl());
        try {
            String url = AccountApi.resolveM18IdUrl("ACME").blockingFirst();
            // The company code resolves to the server's TLS port on the loopback address.
            assertEquals("https://127.0.0.1:" + server.httpsPort(), url);
            NetworkConfig.getInstance().setBaseUrl(url);
            // Verification then runs over HTTPS against that URL.
            assertTrue(AccountApi.verifyM18Id("ACME").blockingFirst());
        } finally {
            PublicNetworkConfig.getInstance().setPortalUrl(null);
            if (trustStore == null) System.clearProperty("javax.net.ssl.trustStore");
            else System.setProperty("javax.net.ssl.trustStore", trustStore);
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    // after a restart the store no longer holds a cookie whose max-age ran out, and still holds a live one
    @Test
    public void aCookieWhoseMaxAgeRanOutIsGoneAfterARestart() throws Exception {
        URI uri = URI.create(server.baseUrl() + "/");
        // Both cookies go into a persistent store through a CookieManager that accepts all
        // cookies.
        new CookieManager(new PersistentCookieStore(RuntimeEnvironment.getApplication()), CookiePolicy.ACCEPT_ALL)
                .put(uri, Collections.singletonMap("Set-Cookie", Arrays.asList("SHORT=a; Max-Age=1", "LONG=b; Max-Age=3600")));
        // Two seconds is past SHORT's one-second max-age and well inside LONG's hour.
        Thread.sleep(2000);
        List<String> names = new ArrayList<>();
        // A new store instance reads what the first one persisted, as after an app restart.
        for (HttpCookie cookie : new PersistentCookieStore(RuntimeEnvironment.getApplication()).get(uri)) names.add(cookie.getName());
        assertEquals(Collections.singletonList("LONG"), names);
    }

    @Test
    public void payloadCipherMatchesTheServers() {
        String baseUrl = NetworkConfig.getInstance().getBaseUrl();
        // The text includes non-ASCII characters, so multibyte encoding is covered.
        String text = "{\"code\":\"SO-1\",\"desc\":\"客戶\"}";
        // Each side decrypts what the other encrypts, both keyed by the same base URL.
        assertEquals(text, Cipher.decrypt(CipherUtils.encrypt(text, baseUrl), baseUrl));
        assertEquals(text, CipherUtils.decrypt(Cipher.encrypt(text, baseUrl), baseUrl));
    }
}
