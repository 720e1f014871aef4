/*
 * Tests the stock take lines page on its own. A small host activity binds StockTakeViewModel and
 * adds an STFooterFragment with its presenter, so no entity, template or location lookup is
 * involved. The test fetches one location's barcodes from the server through BusinessApi and puts
 * them in the view model's barcode map, keyed by barcode. It then types barcodes into the page's
 * field followed by Enter, and checks the adapter's lines after each step: scanned and counted
 * quantities, unit, basic quantity and adjustment.
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18erptrdg.bean.stocktake.ProBarCode;
import com.zaldator.m18erptrdg.bean.stocktake.StockTakeFooter;
import com.zaldator.m18erptrdg.fragment.STFooterFragment;
import com.zaldator.m18mobile.BusinessApi;
import com.zaldator.m18mobile.STFooterPresenter;
import com.zaldator.m18mobile.StockTakeViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.erp.ErpServer;

/** Stock take lines: a typed barcode of the location's list adds its line, then counts it up. */
@RunWith(RobolectricTestRunner.class)
public class StockTakeLinesTest {

    /** Test host: the stock take's lines page over the form's state. */
    public static class LinesHostActivity extends M18Activity {
        /**
         * Public so that the test can reach the page's adapter, list and barcode field directly.
         */
        public STFooterFragment lines;

        @Override
        public void bindConfig() {
            // Binds the view model that the test later fetches with getConfig and fills with
            // barcodes.
            bindConfig(StockTakeViewModel.class);
        }

        /**
         * There is nothing to read: the test builds this activity with no extras.
         */
        @Override
        public void initData(Bundle data) {
        }

        @Override
        public void initView() {
            lines = new STFooterFragment();
            // The presenter is given to the fragment before the fragment is added.
            lines.setPresenter(new STFooterPresenter(lines));
            addFragment(lines);
        }
    }

    private ErpServer server;

    @Before
    public void setUp() throws Exception {
        server = TrdgTestSupport.startAndLogIn();
    }

    @After
    public void tearDown() {
        TrdgTestSupport.stop(server);
    }

    private static void enter(EditText editor, String text) {
        editor.setText(text);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedBarcodeAddsItsLineThenCountsItUp() {
        LinesHostActivity activity = Robolectric.buildActivity(LinesHostActivity.class).setup().get();
        // Lets the fragment's posted setup finish before its views are used.
        shadowOf(Looper.getMainLooper()).idle();
        // The location's barcodes, as the stock take form loads them for location WH1.
        JSONArray rows = BusinessApi.queryByLocation("", 1, 1, "stlot").blockingFirst().getJSONArray("data");
        Map<String, ProBarCode> barCodes = new HashMap<>();
        for (ProBarCode row : rows.toJavaList(ProBarCode.class)) {
            // If a barcode is listed twice, the later row replaces the earlier one.
            barCodes.put(row.getBarCode(), row);
        }
        StockTakeViewModel model = activity.getConfig(StockTakeViewModel.class);
        // Only this map decides which barcodes are known; the page is never given a location here.
        model.setBarCodeMap(barCodes);

        EditText editor = activity.lines.svBarCode.getSearchEditor();
        enter(editor, "4891234500017");
        // lines is the adapter's live list, so later scans show up in it without fetching it
        // again.
        List<StockTakeFooter> lines = activity.lines.adapter.getData();
        assertEquals(1, lines.size());
        assertEquals("P001", lines.get(0).getProCode());
        assertEquals("PCS", lines.get(0).getUnitCountCode());
        enter(editor, "4891234500017");
        assertEquals(1, lines.size());
        assertEquals(2, lines.get(0).getQtyScan(), 0);
        // A scan raises both the scanned and the counted quantity, so the adjustment stays at zero
        // until the count is edited.
        assertEquals(2, lines.get(0).getQtyCount(), 0);

        // The box barcode of the same product is a line of its own, counted in boxes (12 pieces).
        enter(editor, "4891234500024");
        assertEquals(2, lines.size());
        assertEquals("BOX", lines.get(1).getUnitCountCode());
        // getQtyScanBasic is in pieces: one box scanned gives 1 × 12 = 12.
        assertEquals(12, lines.get(1).getQtyScanBasic(), 0);
        // An unknown barcode adds nothing.
        enter(editor, "0000");
        assertEquals(2, activity.lines.adapter.getData().size());

        // Counting one more than scanned makes an adjustment of one.
        activity.lines.rvSTFooter.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_finalized_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, lines.get(0).getQtyCount(), 0);
        assertEquals(1, lines.get(0).getAdjustQty(), 0);
        // The row shows the count with two decimals.
        assertEquals("3.00", ((android.widget.TextView) activity.lines.rvSTFooter.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.tv_finalized_count)).getText().toString());
    }
}
