/*
 * Drives the picking-list screen end to end against a stub ERP server, which is started and logged
 * in before each test and stopped after it. The test goes through the screen's fragments in order.
 * It picks a location from a search list and opens that location's only list. It types barcodes
 * into the scan box and sets quantities and parcels through the presenters. Then it saves the list
 * and checks the result both on screen and in the server's "pickingList" table. The main looper is
 * idled after clicks that change fragments, and waitFor polls for results that come back from the
 * server.
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.activity.PickingListActivity;
import com.zaldator.m18erptrdg.bean.pickinglist.Parcel;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingData;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;
import com.zaldator.m18erptrdg.fragment.ParcelFragment;
import com.zaldator.m18erptrdg.fragment.PickingDataFragment;
import com.zaldator.m18erptrdg.fragment.PickingListFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.erp.ErpServer;

/** Picking list: a location's lists, one list scanned, its parcels, and saved as done. */
@RunWith(RobolectricTestRunner.class)
public class PickingListActivityTest {

    private ErpServer server;
    private PickingListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TrdgTestSupport.startAndLogIn();
    }

    @After
    public void tearDown() {
        TrdgTestSupport.stop(server);
    }

    /**
     * Sends both the down and the up event of Enter after setting the text, as a hardware key
     * press would, so the editor's key handling sees a complete submit.
     */
    private static void enter(EditText editor, String text) {
        editor.setText(text);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Finds the search fragment of the given class and waits until its refresh has ended and it
     * holds rows. It then clicks the row whose code matches. A row is read as a LookupResult if it
     * is one and is otherwise cast to Parcel, so only these two row types can be listed. An
     * unmatched code fails the test with an AssertionError.
     */
    @SuppressWarnings("unchecked")
    private <T extends com.zaldator.m18base.model.searchbean.base.SearchBean> void pick(Class<?> type, String code)
            throws InterruptedException {
        SearchFragment<T> search = (SearchFragment<T>) TrdgTestSupport.fragment(activity, (Class) type);
        TrdgTestSupport.waitFor(() -> !search.srlRefresh.isRefreshing() && !search.adapter.getData().isEmpty());
        List<T> rows = search.adapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            T row = rows.get(i);
            String rowCode = row instanceof LookupResult ? ((LookupResult) row).getStCode() : ((Parcel) row).getCode();
            if (code.equals(rowCode)) {
                // The click goes to the row's view so that the adapter's own click handling runs;
                // idling afterwards lets any fragment change it starts complete before the caller
                // continues.
                search.rvSearch.getLayoutManager().findViewByPosition(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + code);
    }

    /**
     * Walks the stub's pickingList table for the row with the given id and returns null when none
     * matches, so callers that chain on the result rely on the row existing.
     */
    private JSONObject serverList(long id) {
        for (Object row : server.table("pickingList")) {
            if (((JSONObject) row).getLongValue("id") == id) return (JSONObject) row;
        }
        return null;
    }

    @Test
    public void aLocationsListIsScannedPackedAndSavedAsDone() throws Exception {
        activity = Robolectric.buildActivity(PickingListActivity.class,
                TrdgTestSupport.routeIntent(ModuleNode.PICKING_LIST)).setup().get();
        // Runs the pending main-thread work so that the location search fragment is in place
        // before pick looks it up.
        shadowOf(Looper.getMainLooper()).idle();

        // The location comes first; its lists not yet scanned follow.
        this.<LookupResult>pick(LocationSearchFragment.class, "WH1");
        PickingListFragment list = TrdgTestSupport.fragment(activity, PickingListFragment.class);
        // The adapter may still be null when the fragment is first found, so the wait checks for
        // null before reading the adapter's rows.
        TrdgTestSupport.waitFor(() -> list.pickingDataAdapter != null && !list.pickingDataAdapter.getData().isEmpty());
        List<PickingData> lists = list.pickingDataAdapter.getData();
        assertEquals(1, lists.size());
        assertEquals("PL25030001", lists.get(0).getCode());
        assertTrue(list.lfLocation.getValue().contains("WH1"));

        // Clicking the single list's row opens its detail fragment, found on the next line.
        list.rvPickingList.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PickingDataFragment data = TrdgTestSupport.fragment(activity, PickingDataFragment.class);
        TrdgTestSupport.waitFor(() -> data.productAdapter != null && !data.productAdapter.getData().isEmpty());
        assertEquals("PL25030001", data.tvPlNo.getText().toString());
        assertEquals("Harbour Express", data.tvLsp.getText().toString());
        // The entity's module setting: quantities without decimals.
        assertEquals("24", ((android.widget.TextView) data.rvProduct.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.tv_to_be_pick)).getText().toString());

        // A box barcode of P001 counts 12 pieces; a lot code counts one of P004's lot.
        EditText editor = data.svSearchBarCode.getSearchEditor();
        enter(editor, "4891234500024");
        PickingProduct pen = data.productAdapter.getData().get(0);
        // Only the first scan is awaited; the lot scan that follows is asserted straight after
        // enter returns.
        TrdgTestSupport.waitFor(() -> pen.getScanned() > 0);
        assertEquals(12, pen.getScanned(), 0);
        assertEquals(12, pen.getFinalQty(), 0);
        enter(editor, "LOT-A");
        PickingProduct toner = data.productAdapter.getData().get(1);
        assertEquals(1, toner.getScanned(), 0);
        assertEquals(1, toner.getLotNos().get(0).getScanned(), 0);
        assertEquals("", editor.getText().toString());

        // Quantities finalised; without parcels the list is not complete.
        data.presenter.updateQuantity(pen, 24);
        data.presenter.updateQuantity(toner, 2);
        assertFalse(data.presenter.isComplete());

        // Parcels: add two, type the first from the provider's types, delete the second.
        data.tvNoOfParcel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ParcelFragment parcels = TrdgTestSupport.fragment(activity, ParcelFragment.class);
        parcels.btnAdd.performClick();
        parcels.btnAdd.performClick();
        assertEquals(2, parcels.pa.getData().size());
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the first parcel's code cell opens a plain SearchFragment of parcel types,
        // whose rows pick reads as Parcel.
        parcels.rvParcel.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_parcel_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        this.<Parcel>pick(SearchFragment.class, "S");
        assertEquals("S", parcels.presenter.getParcelCodeAt(0));
        // Choosing type S also fills the parcel's size, with 30 cm as its length.
        assertEquals(30, parcels.pa.getData().get(0).getLengthCm(), 0);
        parcels.presenter.setParcelQty(0, 26);
        parcels.presenter.setParcelWeight(0, 1.5);

        // The first delete click comes before any row is ticked. The second row is scrolled into
        // view so that it is laid out before its check box is clicked. The second delete click
        // then leaves one parcel.
        parcels.btnDelete.performClick();
        parcels.rvParcel.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        parcels.rvParcel.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_check).performClick();
        parcels.btnDelete.performClick();
        assertEquals(1, parcels.pa.getData().size());
        assertEquals("1", parcels.tvNoOfParcel.getText().toString());
        assertEquals("0.0090", parcels.tvVolCbm.getText().toString());
        assertTrue(data.presenter.isComplete());

        data.btnSaveAsDone.performClick();
        // The save is not finished when the click returns, so the stub's table is polled until the
        // list's status reads "done".
        TrdgTestSupport.waitFor(() -> "done".equals(serverList(1).getString("plStatus")));
        JSONObject saved = serverList(1);
        assertEquals("done", saved.getString("plStatus"));
        // The stored first product keeps the scanned count of 12 from the single box scan, not the
        // final quantity of 24 set afterwards.
        assertEquals("S", saved.getJSONArray("parcels").getJSONObject(0).getJSONObject("parcel").getString("code"));
        assertEquals(12, saved.getJSONArray("products").getJSONObject(0).getDoubleValue("scanned"), 0);
        assertNotNull(saved.getJSONObject("scanBy"));
        // Back on the list page: the done list is no longer among those not yet scanned.
        TrdgTestSupport.waitFor(() -> list.pickingDataAdapter.getData().isEmpty());
        assertTrue(list.pickingDataAdapter.getData().isEmpty());
    }
}
