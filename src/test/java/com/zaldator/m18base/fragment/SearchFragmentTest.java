/*
 * Runs SearchFragment, SearchMultipleFragment and LocationSearchFragment against an ErpServer
 * after a real login. They are hosted in SearchHostActivity, whose RequesterFragment opens lookups
 * and records the events posted back to it. Each test starts a fresh server, points NetworkConfig
 * at it and logs in before building the host. Loading happens off the main thread, so waitFor
 * alternates idling the main looper with sleeping until the refresh spinner stops or a result
 * arrives. The tests cover keyword search, paging on scroll, a single pick, a barcode scan,
 * multi-select, and a location pick that hands over to another screen.
 */
package com.zaldator.m18base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.view.keyValue.KeyValueLayout;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18mobile.AccountApi;
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;
import com.zaldator.m18mobile.LocationLookup;
import com.zaldator.m18mobile.LookupDataSource;
import com.zaldator.m18mobile.LookupPageLoader;
import com.zaldator.m18mobile.NetworkConfig;

import java.lang.reflect.Field;
import java.util.Collections;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.erp.ErpServer;

/** Search and pick against the stand-in server, opened from a module screen as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * A new server per test, so rows one test adds to a table never reach another.
     */
    private ErpServer server;
    /**
     * Built only after login, so its lookups run with a session.
     */
    private SearchHostActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ErpServer.start(0);
        // Set before login so the login request and every later lookup go to this server.
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        // blockingFirst waits for the login's first emission, so the session exists before the
        // host is built.
        AccountApi.login(null, "admin", "admin123", null, false).blockingFirst();
        activity = Robolectric.buildActivity(SearchHostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 200 rounds of 20 ms idling plus 20 ms sleep, about 4 s of real time. It returns
     * silently if the condition never holds, leaving the next assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A final 100 ms of idling lets UI updates posted just after the condition turned true,
        // such as adapter refreshes, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Only the lookup type varies between tests ("cus", "loc", "pro"); the field name stays
     * "mainso.cusId".
     */
    private LookupDataSource customerLookup(String lookupType) {
        return new LookupDataSource("oldso", "Customer", "mainso.cusId", lookupType, 0L, 0L, null);
    }

    @SuppressWarnings("unchecked")
    private SearchFragment<LookupResult> openSearch(LookupDataSource source) throws InterruptedException {
        // The search fragment is added under its class name as tag, which is how it is found
        // below.
        activity.requester.openSearchLoader(source);
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment<LookupResult> fragment = (SearchFragment<LookupResult>) activity.getSupportFragmentManager()
                .findFragmentByTag(SearchFragment.class.getName());
        // Opening starts the first page load; the fragment is returned only once refreshing stops.
        waitFor(() -> !fragment.srlRefresh.isRefreshing());
        return fragment;
    }

    /**
     * Reads the text of a TextView with the given id inside a row view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordSearchShowsTheMatchingRecords() throws Exception {
        SearchFragment<LookupResult> fragment = openSearch(customerLookup("cus"));
        assertEquals("Customer", fragment.tvTitle.getText().toString());
        // With no keyword, the "cus" lookup returns three records.
        assertEquals(3, fragment.adapter.getData().size());

        fragment.svSearch.getSearchEditor().setText("harbour");
        // Tapping the search icon starts a new query, so the test waits for the spinner again
        // before reading the data.
        fragment.svSearch.searchIcon.performClick();
        waitFor(() -> !fragment.srlRefresh.isRefreshing());

        List<LookupResult> rows = fragment.adapter.getData();
        assertEquals(1, rows.size());
        assertEquals("C001", rows.get(0).getStCode());
        assertEquals("Golden Harbour Ltd", rows.get(0).getStDesc());
        // Each row lists the record's columns under the server's labels.
        KeyValueLayout row = fragment.rvSearch.getLayoutManager().findViewByPosition(0).findViewById(R.id.kvl_info_list);
        assertEquals("Code:", text(row.infoList.getChildAt(0), R.id.tv_label));
        assertEquals("C001", text(row.infoList.getChildAt(0), R.id.tv_value));
        assertEquals("Golden Harbour Ltd", text(row.infoList.getChildAt(1), R.id.tv_value));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Adds 25 rows to the "loc" table with ids 101 to 125 and codes padded by %02d, so i = 1
        // gives "BIN01" and i = 25 gives "BIN25"; all have beId 1.
        for (int i = 1; i <= 25; i++) {
            server.table("loc").add(new JSONObject(true).fluentPut("id", 100 + i)
                    .fluentPut("code", String.format("BIN%02d", i)).fluentPut("desc", "Shelf bin " + i).fluentPut("beId", 1));
        }
        SearchFragment<LookupResult> fragment = openSearch(customerLookup("loc"));
        fragment.svSearch.getSearchEditor().setText("bin");
        fragment.svSearch.searchIcon.performClick();
        waitFor(() -> !fragment.srlRefresh.isRefreshing());
        // The first page holds 20 rows, leaving 5 for the next page.
        assertEquals(20, fragment.adapter.getData().size());

        // Scrolling to the last loaded item triggers the next page load, awaited until the data
        // grows past 20.
        fragment.rvSearch.scrollToPosition(fragment.adapter.getItemCount() - 1);
        waitFor(() -> fragment.adapter.getData().size() > 20);
        assertEquals(25, fragment.adapter.getData().size());
        // The second page appends after the first, so BIN25 ends at index 24.
        assertEquals("BIN25", fragment.adapter.getData().get(24).getStCode());
    }

    @Test
    public void tappingARecordPostsItToTheRequesterAndCloses() throws Exception {
        SearchFragment<LookupResult> fragment = openSearch(customerLookup("cus"));
        // Position 1 is the second record, C002.
        fragment.rvSearch.getLayoutManager().findViewByPosition(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The requester keeps only events whose request code equals its own hashCode, so a
        // non-null pick means the event was addressed to it.
        assertNotNull(activity.requester.picked);
        assertEquals("mainso.cusId", activity.requester.picked.getFieldName());
        LookupResult picked = activity.requester.picked.getResult();
        assertEquals("C002", picked.getStCode());
        assertFalse(fragment.isAdded());
        // After the pick the search is removed and the requesting screen shows again.
        assertTrue(activity.requester.isVisible());
    }

    @Test
    public void aScannedCodeIsSearchedAndItsOnlyMatchPicked() throws Exception {
        // Granted up front so tapping scan opens the scanner rather than a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SearchFragment<LookupResult> fragment = openSearch(customerLookup("pro"));
        fragment.ivScan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchScannerFragment scanner = (SearchScannerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SearchScannerFragment.class.getName());
        assertTrue(scanner.isResumed());

        // Reads ZXingScannerView's private result handler by reflection and hands it a decoded
        // Result directly, since no camera frames exist under Robolectric.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner.viewScanner))
                .handleResult(new Result("4891234500017", null, null, BarcodeFormat.EAN_13));
        // The scanned text is searched, and its single match is picked without a tap.
        waitFor(() -> activity.requester.picked != null);

        LookupResult picked = activity.requester.picked.getResult();
        assertEquals("P001", picked.getStCode());
        // Both the scanner and the search fragment are removed once the pick is posted.
        assertFalse(scanner.isAdded());
        assertFalse(fragment.isAdded());
    }

    @Test
    public void multiSelectReturnsTheTickedRecords() throws Exception {
        // Passing a LookupPageLoader to openFragmentRequest opens the multi-select fragment
        // instead of the single one.
        LookupPageLoader products = new LookupPageLoader("oldso", "Products", "sot.proId", "pro", 0L, 0L, null);
        activity.requester.openFragmentRequest(products);
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        SearchMultipleFragment<LookupResult> fragment = (SearchMultipleFragment<LookupResult>) activity.getSupportFragmentManager()
                .findFragmentByTag(SearchMultipleFragment.class.getName());
        waitFor(() -> !fragment.srlRefresh.isRefreshing());
        assertEquals(4, fragment.adapter.getData().size());

        // Ticks rows 0 and 2 by clicking each row's container layout.
        for (int position : new int[]{0, 2}) {
            KeyValueLayout row = fragment.rvSearch.getLayoutManager().findViewByPosition(position).findViewById(R.id.kvl_info_list);
            row.containerLayout.performClick();
        }
        // tvNext posts the ticked records in list order: P001, then P003.
        fragment.tvNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // DialogRequest events are filtered by the same hashCode check as picks.
        assertNotNull(activity.requester.ticked);
        assertEquals("sot.proId", activity.requester.ticked.getFieldName());
        List<LookupResult> ticked = activity.requester.ticked.getResults();
        assertEquals(2, ticked.size());
        assertEquals("P001", ticked.get(0).getStCode());
        assertEquals("P003", ticked.get(1).getStCode());
        assertFalse(fragment.isAdded());
    }

    @Test
    public void aLocationPickOpensTheNextScreen() throws Exception {
        // The lookup is limited to the entity id list [1].
        LocationLookup locations = new LocationLookup("Location", "lsppickt.locId", Collections.singletonList(1L));
        // Addressing the lookup to the requester's hashCode lets its filter accept the pick.
        locations.setRequesterHash(activity.requester.hashCode());
        // A second RequesterFragment, passed as the screen to show after the pick; as a different
        // instance it does not record the pick itself.
        SearchHostActivity.RequesterFragment next = new SearchHostActivity.RequesterFragment();
        // The fragment comes from the lookup itself and is found under the LocationSearchFragment
        // class name.
        activity.addFragment(locations.createSearchFragment(next));
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        SearchFragment<LookupResult> fragment = (SearchFragment<LookupResult>) activity.getSupportFragmentManager()
                .findFragmentByTag(LocationSearchFragment.class.getName());
        waitFor(() -> !fragment.srlRefresh.isRefreshing());
        // Only the locations of business entity 1 (and shared ones) are offered.
        assertEquals(2, fragment.adapter.getData().size());

        // The second of the two offered rows, SHOP.
        fragment.rvSearch.getLayoutManager().findViewByPosition(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LookupResult picked = activity.requester.picked.getResult();
        assertEquals("SHOP", picked.getStCode());
        assertEquals("lsppickt.locId", activity.requester.picked.getFieldName());
        assertFalse(fragment.isAdded());
        // After the pick the search is removed and the given next screen becomes visible.
        assertTrue(next.isVisible());
    }
}
