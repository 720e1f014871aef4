/*
 * Checks that the POS screen loads the logged-in server's POS page in its web view and reloads it
 * when refresh is tapped. With its query removed, the loaded URL must equal the server's base URL
 * plus the page path. The query must carry the current access token and the language "en".
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erptrdg.activity.PosActivity;
import com.zaldator.m18erptrdg.fragment.PosFragment;
import com.zaldator.m18mobile.NetworkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.erp.ErpServer;

/** POS: the web page of the server the app is set to, reloaded by the refresh icon. */
@RunWith(RobolectricTestRunner.class)
public class PosActivityTest {

    private ErpServer server;

    @Before
    public void setUp() throws Exception {
        server = TrdgTestSupport.startAndLogIn();
    }

    @After
    public void tearDown() {
        TrdgTestSupport.stop(server);
    }

    @Test
    public void posPageLoadsFromTheServerAndRefreshReloadsIt() {
        PosActivity activity = (PosActivity) Robolectric
                .buildActivity(PosActivity.class, TrdgTestSupport.routeIntent(ModuleNode.POS)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PosFragment fragment = TrdgTestSupport.fragment(activity, PosFragment.class);

        // Robolectric's web view shadow records the last URL given to the view, so the page
        // request can be read without any network traffic.
        Uri loaded = Uri.parse(shadowOf(fragment.wvPos).getLastLoadedUrl());
        assertEquals(server.baseUrl() + "jsf/pos/index.html", loaded.buildUpon().clearQuery().build().toString());
        assertEquals(NetworkConfig.getInstance().getAccessToken(), loaded.getQueryParameter("access_token"));
        assertEquals("en", loaded.getQueryParameter("lang"));

        fragment.ivRefresh.performClick();
        // A single refresh click must produce exactly one reload call.
        assertEquals(1, shadowOf(fragment.wvPos).getReloadInvocations());
    }
}
