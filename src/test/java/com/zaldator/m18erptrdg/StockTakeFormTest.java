/*
 * Drives the stock take screen end to end under Robolectric, against an ErpServer that is started
 * and logged in to before each test. Each test first stores the chosen business entities through
 * CE01PresenterImpl. It then starts StockTakeActivity from the module route's intent and waits
 * until three things hold: the form fragment is attached, template ST-STD has loaded and a lookup
 * is shown. The private helpers read the activity's shared view model and its visible lookup, tap
 * lookup rows, type barcodes followed by Enter, press a dialog's positive button and read the
 * snackbar text. Most helpers idle the main looper so that posted work runs before the next
 * assertion. Teardown clears the stored entities and stops the server, so each test logs in
 * afresh.
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18core.bean.BeSearchBean;
import com.zaldator.m18erptrdg.activity.StockTakeActivity;
import com.zaldator.m18erptrdg.bean.stocktake.StockTakeFooter;
import com.zaldator.m18erptrdg.fragment.StockTakeFragment;
import com.zaldator.m18mobile.CE01PresenterImpl;
import com.zaldator.m18base.custom.view.NumericMaterialEditText;
import com.zaldator.m18mobile.RequestFactory;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.StockTakeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.erp.ErpServer;

/**
 * The stock take form opened by its route behind the trade licence, in the entity chosen on the
 * ERP home: its defaults, a location picked, barcodes counted, a count edited, save, an opened
 * stock take and its deletion.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen: the form's header leaves the tabs room below it.
@Config(qualifiers = "w411dp-h891dp")
public class StockTakeFormTest {

    private ErpServer server;
    private StockTakeActivity activity;
    /**
     * Set only by open, so scan, pickWarehouse and every assertion on the form need open to have
     * run first.
     */
    private StockTakeFragment form;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so the doc table counts read before a save or a delete
        // start from that test's own baseline.
        server = TrdgTestSupport.startAndLogIn();
    }

    /** The ERP home's business-entity choice (by position in the server's list), then the form by its route. */
    private void open(int... entities) throws InterruptedException {
        // The entity list is turned into BeSearchBean objects through a JSON round trip. The
        // indices passed to open select from this list by position, so an index past its end
        // throws.
        List<BeSearchBean> all = JSON.parseArray(RequestFactory.getBusinessEntities().blockingFirst().toJSONString(), BeSearchBean.class);
        List<BeSearchBean> chosen = new ArrayList<>();
        for (int i : entities) chosen.add(all.get(i));
        // The presenter is built with nulls because only its saving of the chosen entities is
        // used. tearDown clears them again through SessionManager, so a choice lasts for one test
        // only.
        new CE01PresenterImpl(null, null, null).saveBusinessEntities(RuntimeEnvironment.getApplication(), chosen);

        // setup() runs create, start and resume, so the form's first loads are already under way
        // when this returns.
        activity = Robolectric.buildActivity(StockTakeActivity.class, TrdgTestSupport.routeIntent(ModuleNode.STOCK_TAKE)).setup().get();
        // Any count other than one, including none, waits for a chooser row coded SG. With open(0,
        // 1) the SG entity is therefore the one counted.
        if (entities.length != 1) {
            // Several entities: the chooser comes first.
            pick("SG");
        }
        // waitFor does not fail when its rounds run out, so if these conditions are never met the
        // failure shows up later as a null value or a failed assert.
        TrdgTestSupport.waitFor(() -> TrdgTestSupport.fragment(activity, StockTakeFragment.class) != null
                && "ST-STD".equals(model().getTemplate().getTpCode()) && lookup() != null);
        form = TrdgTestSupport.fragment(activity, StockTakeFragment.class);
    }

    @After
    public void tearDown() {
        // The stored entities outlive the activity, so they are cleared here to keep the next
        // test's open from inheriting this one's choice.
        SessionManager.INSTANCE.setBusinessEntities(null);
        TrdgTestSupport.stop(server);
    }

    private StockTakeViewModel model() {
        // The form's entity, template, location, barcode map and lines are read from this view
        // model rather than from the views.
        return activity.getStockTakeConfig();
    }

    @SuppressWarnings("unchecked")
    private SearchFragment<LookupResult> lookup() {
        // There is no break in the loop, so when several visible lookups are added the last one in
        // the manager's list is returned. The result is null when no lookup is shown.
        SearchFragment<LookupResult> open = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment && f.isAdded() && !f.isHidden()) open = (SearchFragment<LookupResult>) f;
        }
        return open;
    }

    /** Taps the row of the open lookup whose code is given. */
    private void pick(String code) throws InterruptedException {
        SearchFragment<LookupResult> search = lookup();
        // The lookup is captured once, on entry, so one that opens after this call is not seen.
        TrdgTestSupport.waitFor(() -> !search.srlRefresh.isRefreshing() && !search.adapter.getData().isEmpty());
        int row = -1;
        // On duplicate codes the last row wins. If the code is missing, row stays -1,
        // findViewByPosition returns null and the click throws a NullPointerException.
        for (int i = 0; i < search.adapter.getData().size(); i++) {
            if (code.equals(search.adapter.getData().get(i).getStCode())) row = i;
        }
        search.rvSearch.getLayoutManager().findViewByPosition(row).performClick();
        // Runs the work the click posted, such as applying the choice, before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Enter is sent as a down event and then an up event, so a key listener on either action sees
     * it; the idle lets the line list update before it is read.
     */
    private void scan(String barCode) {
        EditText editor = form.footerFragment.svBarCode.getSearchEditor();
        editor.setText(barCode);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(MaterialDialog dialog) {
        // getActionButton is the dialogs library's Kotlin extension, called from Java through its
        // generated ExtKt class.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String snackbarText() {
        // Searches the whole window for the material library's snackbar text view; the result is
        // null until a snackbar is shown.
        android.widget.TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private void pickWarehouse() throws InterruptedException {
        pick("WH1");
        // Waits until the picked row has reached the model as the location described as Main
        // Warehouse, not just until the tap has happened.
        TrdgTestSupport.waitFor(() -> model().getLocation() != null && "Main Warehouse".equals(model().getLocation().getStDesc()));
    }

    @Test
    public void aNewStockTakeCountsTheLocationsBarcodesAndIsSaved() throws Exception {
        open(0);
        // Entity HK, its settings, template ST-STD (adjust), two tabs; the location is asked first.
        assertEquals(1L, model().getBeId());
        assertNotNull(model().getModuleSetting());
        assertTrue(model().isAdjust());
        assertTrue(form.rbAdjust.isChecked());
        assertEquals(2, form.tabMenu.getTabCount());
        // Delete is hidden for a new stock take; the last test checks that it shows after a saved
        // one is opened.
        assertEquals(View.GONE, form.ivDelete.getVisibility());
        // The barcode map is already filled here, before any location is picked.
        assertFalse(model().getBarCodeMap().isEmpty());
        pickWarehouse();
        assertEquals(1L, model().getLocId());

        // A typed barcode adds its product's line at the location, then counts it up.
        scan("4891234500017");
        // Scanned twice: the first scan adds the line with one scanned, and the second raises the
        // scanned quantity to two.
        scan("4891234500017");
        List<StockTakeFooter> lines = model().getFooterList();
        assertEquals(1, lines.size());
        assertEquals("P001", lines.get(0).getProCode());
        assertEquals(1L, lines.get(0).getLocId());
        assertEquals(2, lines.get(0).getQtyScan(), 0);

        // The finalised count typed in its dialog on the lines tab: the adjustment follows.
        form.tabMenu.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is laid out only after the lines tab is selected and the looper is idled; before
        // that, findViewByPosition returns null.
        form.footerFragment.rvSTFooter.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_finalized_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogCustomViewExtKt.getCustomView(input).<NumericMaterialEditText>findViewById(R.id.met_number).setDouble(5);
        confirm(input);
        assertEquals(5, lines.get(0).getQtyCount(), 0);
        // The adjustment is the count minus the scans: 5 - 2 = 3.
        assertEquals(3, lines.get(0).getAdjustQty(), 0);

        // Not adjusting the stock, then save: the server stores it under a new code.
        form.rbNotAdjust.performClick();
        // The table size is read before saving, so the new document is the one found at index
        // docs.
        int docs = server.table("doc").size();
        form.ivSave.performClick();
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs + 1);
        JSONObject saved = server.table("doc").getJSONObject(docs);
        assertEquals("stlot", saved.getString("tranType"));
        // Each test starts its own server, so this first save gets the same code that the last
        // test picks in its document lookup.
        assertEquals("STHK00001", saved.getString("code"));
        assertEquals(1L, saved.getJSONObject("main").getLongValue("locId"));
        // rbNotAdjust was clicked above, so the saved main section carries adjust false even
        // though the template starts with adjust on.
        assertFalse(saved.getJSONObject("main").getBooleanValue("adjust"));
        assertEquals(5, saved.getJSONArray("footer").getJSONObject(0).getDoubleValue("qtyCount"), 0);
        // Saving stores qtyScan as 2 next to qtyCount 5: editing the count did not change the
        // scanned quantity.
        assertEquals(2, saved.getJSONArray("footer").getJSONObject(0).getDoubleValue("qtyScan"), 0);
    }

    @Test
    public void withSeveralEntitiesTheOnePickedInTheChooserIsCounted() throws Exception {
        // Two entities: open taps SG in the chooser, which is the server's second entity and has
        // id 2.
        open(0, 1);
        assertEquals(2L, model().getBeId());
        assertEquals("SG", model().getBusinessEntity().getCode());
        // The location lookup lists the entity's own locations.
        SearchFragment<LookupResult> locations = lookup();
        TrdgTestSupport.waitFor(() -> !locations.srlRefresh.isRefreshing() && !locations.adapter.getData().isEmpty());
        // Only SGWH is listed; WH1, which the other tests use under HK, is not offered.
        assertEquals(1, locations.adapter.getData().size());
        assertEquals("SGWH", locations.adapter.getData().get(0).getStCode());
    }

    @Test
    public void aStockTakeWithNoLinesIsRefusedWithTheServersMessage() throws Exception {
        open(0);
        pickWarehouse();
        // Saved with a location chosen but with no lines at all.
        form.ivSave.performClick();
        TrdgTestSupport.waitFor(() -> snackbarText() != null);
        // endsWith is used because the snackbar may put text ahead of the server's message; the
        // snackbar text also serves as the assert's failure message.
        assertTrue(snackbarText(), snackbarText().endsWith("The document has no lines"));
    }

    @Test
    public void anOpenedStockTakeFillsTheFormAndIsDeleted() throws Exception {
        open(0);
        pickWarehouse();
        // One box barcode is scanned, giving a single line with one scanned.
        scan("4891234500024");
        // A box scanned, adjusted by one more on the lines tab.
        form.tabMenu.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // iv_adjusted_add raises the adjustment by one; after reopening, the line must show
        // adjustment 1.
        form.footerFragment.rvSTFooter.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_adjusted_add).performClick();
        form.ivSave.performClick();
        // The save ends with a dialog on screen. It is dismissed so that the later checks on the
        // latest dialog see the load's dialog instead.
        TrdgTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // More counted, then the saved stock take picked in the document lookup takes the form's place.
        scan("4891234500017");
        // Two unsaved lines are on the form, so a size of 1 after opening shows the lines were
        // replaced by the saved one, not added to.
        assertEquals(2, model().getFooterList().size());
        form.ivTransactionSearch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the class's own pick, so it uses whatever lookup is visible now: the document
        // lookup opened just above.
        pick("STHK00001");
        // The lines come in before the form shows the opened document: wait for the load's end (its dialog gone).
        TrdgTestSupport.waitFor(() -> model().getFooterList().size() == 1 && form.ivDelete.getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        StockTakeFooter line = model().getFooterList().get(0);
        assertEquals(1L, line.getProId());
        assertEquals(1, line.getQtyScan(), 0);
        // The line shows again as counted: its adjustment, unit and the box's ratio.
        assertEquals(1, line.getAdjustQty(), 0);
        assertEquals("BOX", line.getUnitCountCode());
        // ratioN / ratioD gives the pieces per box, which is 12.
        assertEquals(12, line.getRatioN() / line.getRatioD(), 0);
        assertEquals("WH1", model().getLocation().getStCode());
        assertEquals(View.VISIBLE, form.ivDelete.getVisibility());

        // The count is taken after opening, so the deletion must leave exactly one fewer document.
        int docs = server.table("doc").size();
        form.ivDelete.performClick();
        TrdgTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        confirm((MaterialDialog) ShadowDialog.getLatestDialog());
        // The deletion is done when the server holds one fewer document and the form's lines are
        // cleared.
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs - 1 && model().getFooterList().isEmpty());
        assertEquals(docs - 1, server.table("doc").size());
        // After the deletion the model no longer holds the opened document's lookup result.
        assertNull(model().getLookupResult());
    }
}
