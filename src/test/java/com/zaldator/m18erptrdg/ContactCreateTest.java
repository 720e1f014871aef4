/*
 * Checks that a contact created from the contact-person lookup is stored on the server for the
 * customer and then shows up in the lookup. After logging in as admin, setUp builds a
 * SearchHostActivity. The test opens a ContactLookupProvider search through that activity's
 * requester and uses the add button to reach ContactFragment. It checks that saving with an empty
 * code sends nothing, then fills the fields and saves. Finally it reads the new row from the
 * server's contact table and searches again to find it listed. waitFor and find are local helpers
 * for polling and for fetching a fragment by type.
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.fragment.SearchHostActivity;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.fragment.ContactFragment;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.ContactLookupProvider;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18core.bean.Account;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

/** Job 19: a contact created from the contact-person lookup is saved for the customer and can be picked. */
@RunWith(RobolectricTestRunner.class)
public class ContactCreateTest {

    private ErpServer server;
    private SearchHostActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AccountLogin.login(app, "admin", "admin123", null, false).blockingFirst();
        activity = Robolectric.buildActivity(SearchHostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Leave no logged-in account behind for the next test.
        SessionManager.INSTANCE.setAccount(new Account());
        // Storage is cleared as well as the in-memory session.
        AppStorage.saveAccount(RuntimeEnvironment.getApplication(), new Account());
    }

    /**
     * Polls up to 200 times, each time advancing the main looper 20 ms and sleeping 20 ms, about 4
     * seconds of real waiting in all. It never fails by itself, so a timeout shows up in the
     * asserts after it. The last 100 ms idle runs work posted by the final step.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    private List<String> contactCodes(SearchFragment<LookupResult> search) {
        // Keeps list order, so an equality check on the result also checks order.
        return search.adapter.getData().stream().map(LookupResult::getStCode).collect(Collectors.toList());
    }

    @Test
    public void aContactCreatedFromTheLookupIsSavedAndListed() throws Exception {
        // The filter map is wrapped in a HashMap because Map.of alone cannot be changed; its refId
        // of 1 is what the saved contact is expected to carry.
        ContactLookupProvider lookup = new ContactLookupProvider("oldso", "Contact person", "mainso.cnDeptId",
                "contact", 0L, 1L, 0L, new java.util.HashMap<>(java.util.Map.of("refId", 1L)));
        activity.requester.openSearchLoader(lookup);
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment<LookupResult> search = find(SearchFragment.class);
        waitFor(() -> !search.srlRefresh.isRefreshing());
        // The contact table holds two rows but only CT01 is listed, so the lookup filters what it
        // shows.
        assertEquals(List.of("CT01"), contactCodes(search));
        // The add button must be visible for this lookup to offer creating a contact.
        assertEquals(View.VISIBLE, search.ivAdd.getVisibility());

        search.ivAdd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContactFragment contact = find(ContactFragment.class);
        // An empty code is refused before anything is sent.
        contact.ivSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still 2 rows, so the empty code stopped the request before it was sent.
        assertEquals(2, server.table("contact").size());

        // Typed in lower case; the stored code is CT09, so the code is upper-cased on the way.
        contact.cefCode.metContent.setText("ct09");
        contact.cefMan.metContent.setText("Ann Lee");
        contact.cefPosition.metContent.setText("Accountant");
        contact.cefTel.metContent.setText("23450000");
        contact.cefEmail.metContent.setText("ann@goldenharbour.example");
        // Advances the looper 700 ms so work posted with a delay after typing has run before the
        // save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        contact.ivSave.performClick();
        // The wait is on the stored row count, since the check is about what the server kept.
        waitFor(() -> server.table("contact").size() == 3);

        // Index 2 is the new row, added after the two existing contacts.
        JSONObject saved = server.table("contact").getJSONObject(2);
        assertEquals("CT09", saved.getString("code"));
        assertEquals("Ann Lee", saved.getString("man"));
        assertEquals("Accountant", saved.getString("position"));
        assertEquals(1L, saved.getLongValue("refId"));

        // An empty keyword lists the filtered contacts again, two now: CT01 and the new one.
        search.presenter.search("");
        waitFor(() -> !search.srlRefresh.isRefreshing() && search.adapter.getData().size() == 2);
        assertTrue(contactCodes(search).contains("CT09"));
    }
}
