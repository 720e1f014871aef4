package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18networks.networkSetting.model.MfaApiException;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        JSONObject token = AccountApi.login(null, "admin", "admin123", null, false).blockingFirst();
        assertEquals(token.getString("access_token"), NetworkConfig.getInstance().getSession());
        JSONObject user = AccountApi.getUserInfo(token.getLongValue("uid")).blockingFirst();
        assertEquals("admin", user.getString("code"));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() {
        try {
            AccountApi.login(null, "admin", "wrong", null, false).blockingFirst();
            fail();
        } catch (RxApiException e) {
            assertFalse(e instanceof MfaApiException);
            assertEquals("Invalid user code or password", e.getMessage());
        }
    }

    @Test
    public void mfaUserIsAskedForTheCodeThenLogsInWithIt() {
        try {
            AccountApi.login(null, "mfauser", "mfa12345", null, false).blockingFirst();
            fail();
        } catch (MfaApiException expected) {
            // the login screen asks for the code
        }
        JSONObject token = AccountApi.login(null, "mfauser", "mfa12345", "246810", false).blockingFirst();
        assertTrue(token.getLongValue("uid") > 0);
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallSucceeds() {
        JSONObject token = AccountApi.login(null, "admin", "admin123", null, false).blockingFirst();
        server.expireTokens();
        JSONObject user = AccountApi.getUserInfo(token.getLongValue("uid")).blockingFirst();
        assertEquals("admin", user.getString("code"));
        assertNotEquals(token.getString("access_token"), NetworkConfig.getInstance().getSession());
    }

    @Test
    public void saasCodeIsLookedUpOnThePortalTheSettingNames() {
        PublicNetworkConfig.getInstance().setPortalUrl(server.baseUrl());
        try {
            assertEquals(server.baseUrl(), AccountApi.resolveSaasUrl("DEMO").blockingFirst());
        } finally {
            PublicNetworkConfig.getInstance().setPortalUrl(null);
        }
    }

    @Test
    public void payloadCipherMatchesTheServers() {
        String baseUrl = NetworkConfig.getInstance().getBaseUrl();
        String text = "{\"code\":\"SO-1\",\"desc\":\"客戶\"}";
        assertEquals(text, Cipher.decrypt(CipherUtils.encrypt(text, baseUrl), baseUrl));
        assertEquals(text, CipherUtils.decrypt(Cipher.encrypt(text, baseUrl), baseUrl));
    }
}
