/*
 * Drives the WMS capture screen end to end under Robolectric against an ErpServer started for each
 * test. setUp logs in and saves one business entity. openCapture starts the activity by its route
 * and picks location WH1, and scan types a barcode and fires the search action. Io work runs
 * inline on the trampoline scheduler, while waitFor and settle drain the main looper for what that
 * work posts back. Tests then check the presenter's groups, LookupService's saved groups and the
 * server's tables. tearDown resets RxJava, the static session, LookupService and WmsScanUtils'
 * static format fields so no state carries into the next test.
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.zaldator.m18erptrdg.fragment.WmsDataFragment;
import com.zaldator.m18erptrdg.fragment.WmsGroupFragment;
import com.zaldator.m18erptrdg.fragment.WmsScannerFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import android.Manifest;
import java.lang.reflect.Field;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18mobile.OfflineQueryStore;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18core.bean.BeSearchBean;
import com.zaldator.m18erptrdg.activity.WmsDataCaptureActivity;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;
import com.zaldator.m18erptrdg.fragment.WmsDataCaptureFragment;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.CE01PresenterImpl;
import com.zaldator.m18mobile.LookupService;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.RequestFactory;
import com.zaldator.m18mobile.Router;
import com.zaldator.m18mobile.WmsDataRepository;
import com.zaldator.m18mobile.WmsScanUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.erp.ErpServer;

/**
 * WMS smart capture, opened behind the data-capture licence check the way the home screen opens it:
 * logged in against the stand-in, the business entity chosen on the home screen, the activity
 * started by its route.
 */
@RunWith(RobolectricTestRunner.class)
public class WmsCaptureTest {

    /**
     * A format-101 barcode with unique code U1 for product P001, quantity 2, unit PCS. Tests
     * derive other codes from it by string replacement: swapping "U1" for "U2" and "\"2\"" for
     * "\"3\"" gives a second scan of the same product with quantity 3.
     */
    static final String SCAN_U1 = "{\"formatId\":101,\"uniqueCode\":\"U1\",\"data\":{\"proId\":\"P001\",\"qty\":\"2\",\"unitId\":\"PCS\"}}";

    /**
     * Created anew in setUp and stopped in tearDown, so each test sees the server's initial tables
     * unless it edits them itself.
     */
    private ErpServer server;
    private WmsDataCaptureActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; its base URL is handed to NetworkConfig so
        // the app's requests reach it.
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        // The screen's start-up and scan chains run their io work at once, as on a quick device.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // blockingFirst waits for the login to finish, so the session exists before the
        // business-entity request below is sent.
        AccountLogin.login(RuntimeEnvironment.getApplication(), "admin", "admin123", null, false).blockingFirst();
        // The home screen's business-entity choice: Harbour Trading (HK) only.
        List<BeSearchBean> all = JSON.parseArray(RequestFactory.getBusinessEntities().blockingFirst().toJSONString(), BeSearchBean.class);
        List<BeSearchBean> chosen = new ArrayList<>();
        // Only the first entity is kept; with exactly one entity chosen, the capture screen opens
        // directly on its location search.
        chosen.add(all.get(0));
        // The presenter gets null collaborators because only saveBusinessEntities is used, which
        // stores the choice for the capture screen to read.
        new CE01PresenterImpl(null, null, null).saveBusinessEntities(RuntimeEnvironment.getApplication(), chosen);
    }

    @After
    public void tearDown() {
        // Removes the trampoline io handler and any TestScheduler handler a test installed, so
        // later tests get real schedulers.
        RxJavaPlugins.reset();
        // The session is static: later tests start logged out.
        SessionManager.INSTANCE.setAccount(new Account());
        SessionManager.INSTANCE.setUser(null);
        SessionManager.INSTANCE.setBusinessEntities(null);
        server.stop();
        LookupService.close();
        // These are static fields, so a format set by one test's scan would otherwise still be
        // present in the next test.
        WmsScanUtils.currentFormat = null;
        WmsScanUtils.currentFormatId = null;
    }

    /**
     * Polls at most 200 times, each round advancing the main looper's clock by 20 ms and sleeping
     * 10 ms of real time so other threads can progress. If the condition never holds it returns
     * quietly after about 2 s of real time and 4 s of looper time, and the caller's following
     * assert reports the failure. The last idle runs anything posted by the final round.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The io work runs at once; the main thread's queue is run a few times for what it posts. */
    static void settle() throws InterruptedException {
        // Unlike waitFor there is no condition: always ten rounds, 200 ms of looper time in total.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /**
     * Returns the first fragment of the type that is not hidden, so a screen kept hidden behind a
     * newer one is skipped; null when none matches.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(WmsDataCaptureActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return (T) f;
            }
        }
        return null;
    }

    /** Starts capture by its route, as the home screen does. */
    static WmsDataCaptureActivity startCapture() {
        // Under Robolectric, navigation only records the intent. It is taken back out below and
        // used to build the activity, so its extras such as moduleName reach it.
        Router.getInstance().build("/m18erptrdg/WmsDataCaptureActivity").withString("moduleName", "WMS Data Capture")
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WmsDataCaptureActivity activity = Robolectric.buildActivity(WmsDataCaptureActivity.class, started).setup().get();
        // Runs the fragment transactions posted during activity setup, so the first screen is
        // attached before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens capture by its route, picks location WH1 of the entity and returns the capture screen. */
    static WmsDataCaptureFragment openCapture() throws Exception {
        WmsDataCaptureActivity activity = startCapture();
        // One business entity: the screen opens on its location search.
        LocationSearchFragment<LookupResult> search = find(activity, LocationSearchFragment.class);
        assertNotNull(search);
        // Both checks are needed: the list may still be empty while the refresh is finishing, or
        // refreshing with stale rows.
        waitFor(() -> !search.srlRefresh.isRefreshing() && !search.adapter.getData().isEmpty());
        LookupResult wh1 = null;
        // Every row is checked and the last one coded WH1 is kept; the assert below fails if the
        // server listed none.
        for (LookupResult row : search.adapter.getData()) {
            if ("WH1".equals(row.getStCode())) wh1 = row;
        }
        assertNotNull(wh1);
        // Selects the row through the presenter, the path a tap on the list takes, then idles so
        // the capture fragment replaces the search.
        search.presenter.onItemClick(wh1);
        shadowOf(Looper.getMainLooper()).idle();
        WmsDataCaptureFragment capture = find(activity, WmsDataCaptureFragment.class);
        assertNotNull(capture);
        return capture;
    }

    static void scan(WmsDataCaptureFragment capture, String text) throws Exception {
        // The code is typed into the search editor and submitted with the keyboard's search
        // action, the same path a hardware scanner's input takes.
        capture.svBarCode.getSearchEditor().setText(text);
        capture.svBarCode.getSearchEditor().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // settle lets the scan chain's posted UI updates and the local save run before the caller
        // checks results.
        settle();
    }

    /** Waits for the screen's snackbar to tell the message. */
    static void assertMessage(android.app.Activity activity, int messageId) throws InterruptedException {
        // The message text is resolved from its id so the comparison works in any locale the
        // resources provide.
        String message = activity.getString(messageId);
        java.util.function.Supplier<String> shown = () -> {
            // Reads the snackbar's text view from the window; null while no snackbar is shown,
            // which never equals the message.
            android.widget.TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            return text == null ? null : text.getText().toString();
        };
        waitFor(() -> message.equals(shown.get()));
        // Repeats the check after waiting so a timeout fails with the expected and actual text.
        assertEquals(message, shown.get());
    }

    // The entity is known before the screen is built, however slowly the saved work loads on io.
    @Test
    public void captureOpensOnTheLocationSearchWhileItsSavedWorkStillLoads() {
        // A TestScheduler that is never advanced keeps all io work pending, so the location search
        // appearing shows the entity was known without any io work finishing.
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler());
        assertNotNull(find(startCapture(), LocationSearchFragment.class));
    }

    @Test
    public void aScannedBarcodeIsMergedIntoItsGroupAndSavedLocally() throws Exception {
        WmsDataCaptureFragment capture = openCapture();
        WmsDataRepository config = capture.getConfig(WmsDataRepository.class);
        // The entity saved in setUp has id 1 on the server.
        assertEquals(1L, config.getBeId());
        assertEquals("WH1", config.getLocationLookup().getStCode());
        // The screen shows its location as soon as it opens.
        assertEquals("Main Warehouse (WH1)", capture.lfLocation.getValue());

        // An unknown plain code is an invalid barcode.
        scan(capture, "NOPE-42");
        // A plain string that is not JSON of a known form is reported as an invalid barcode.
        assertMessage(capture.requireActivity(), R.string.m18erptrdg_message_invalid_barcode);
        // A code of an unknown format is refused as such, and leaves its unique code free.
        scan(capture, SCAN_U1.replace("101", "999"));
        // Replacing 101 with 999 gives a well-formed code whose format id the server does not
        // have.
        assertMessage(capture.requireActivity(), R.string.m18erptrdg_message_invalid_barcode_format);

        // U1 with quantity 2, then U2 with quantity 3, both for P001: the format merges them into
        // one group with one row of 2 + 3 = 5.
        scan(capture, SCAN_U1);
        scan(capture, SCAN_U1.replace("U1", "U2").replace("\"2\"", "\"3\""));

        List<WmsGroup> groups = capture.presenter.getGroups();
        assertEquals(1, groups.size());
        WmsData row = groups.get(0).getWmsData().get(0);
        // The format sums scans of one product; the product code is resolved to its id.
        assertEquals(5.0, row.getQty(), 0);
        assertEquals(1L, row.getProId());
        // The group is also persisted through LookupService, not only held by the presenter.
        assertEquals(1, LookupService.getSavedGroups().size());

        // The same unique code again is refused.
        scan(capture, SCAN_U1);
        // The quantity stays 5 rather than 7, so the repeated U1 added nothing.
        assertEquals(5.0, capture.presenter.getGroups().get(0).getWmsData().get(0).getQty(), 0);
    }

    /** Confirms the dialog on top and waits for what follows. */
    static void confirm() throws Exception {
        // The confirmation prompts are MaterialDialogs; the latest one shown is the one the action
        // just opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Clicking the positive action button runs the dialog's confirm callback as a user tap
        // would.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        settle();
    }

    @Test
    public void theGroupScreenUploadsItsGroupAndOffersADraftWhenRefused() throws Exception {
        WmsDataCaptureFragment capture = openCapture();
        scan(capture, SCAN_U1);
        // Opens the group screen for the first card on the capture list.
        capture.groupAdapter.cardClickListener.onCardClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        WmsGroupFragment group = find((WmsDataCaptureActivity) capture.requireActivity(), WmsGroupFragment.class);
        assertNotNull(group);
        assertEquals(1, group.wmsDataAdapter.getData().size());

        // Upload with today's date and the logged-in user: the server stores one document.
        group.ivUpload.performClick();
        // Accepts the upload prompt; settle lets the upload request and its answer be handled.
        confirm();
        // TICK marks a group the server accepted.
        assertEquals(WmsGroup.Status.TICK, capture.presenter.getGroups().get(0).getStatus());
        assertEquals(1, server.table("wmsDoc").size());
        // An upload accepted on the first try is stored as a full document, not a draft.
        assertFalse(server.table("wmsDoc").getJSONObject(0).getBooleanValue("draft"));

        // A row with a unit the server does not know is refused; the group is marked failed and
        // the answer offers to upload it as a draft.
        capture.requireActivity().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // U7 is a new unique code, so it is not refused as a repeat; its unit is replaced with one
        // the server rejects.
        scan(capture, SCAN_U1.replace("U1", "U7").replace("PCS", "NOPE"));
        capture.groupAdapter.cardClickListener.onCardClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        WmsGroupFragment refused = find((WmsDataCaptureActivity) capture.requireActivity(), WmsGroupFragment.class);
        refused.ivUpload.performClick();
        confirm();
        WmsGroup failed = capture.presenter.getGroups().get(0);
        assertEquals(WmsGroup.Status.FAIL, failed.getStatus());
        MaterialDialog answer = (MaterialDialog) ShadowDialog.getLatestDialog();
        String offer = capture.getString(R.string.m18erptrdg_message_upload_as_draft);
        // The failure answer's message text must contain the draft offer, not only the server's
        // error.
        assertTrue(((android.widget.TextView) answer.getView().findViewById(com.afollestad.materialdialogs.R.id.md_text_message))
                .getText().toString().contains(offer));
        // Accepting the offer sends the group again as a draft.
        confirm();
        // The draft upload went out; the server still refuses the row, which stays failed.
        assertEquals(WmsGroup.Status.FAIL, capture.presenter.getGroups().get(0).getStatus());
        // Still one document: the refused draft added nothing to the server's table.
        assertEquals(1, server.table("wmsDoc").size());
    }

    @Test
    public void selectedGroupsAreUploadedFromTheListAndUploadedOnesDeleted() throws Exception {
        WmsDataCaptureFragment capture = openCapture();
        scan(capture, SCAN_U1);
        // Enters upload selection; the assert shows the group was selected.
        capture.ivUpload.performClick();
        assertTrue(capture.presenter.getGroups().get(0).isUploadSelected());
        // Starts the upload of every selected group; idle lets the confirmation dialog appear
        // before confirm clicks it.
        capture.tvUpload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        assertEquals(WmsGroup.Status.TICK, capture.presenter.getGroups().get(0).getStatus());
        assertEquals(1, server.table("wmsDoc").size());
        // The uploaded code is remembered: scanning it again is refused.
        scan(capture, SCAN_U1);
        // No second group was created by the repeated scan.
        assertEquals(1, capture.presenter.getGroups().size());

        // Enters delete mode, then deletes the groups already uploaded, which is every group here.
        capture.ivDelete.performClick();
        capture.tvDeleteUploaded.performClick();
        assertTrue(capture.presenter.getGroups().isEmpty());
        // The deletion also reaches local storage, so the group would not come back on reopening.
        assertTrue(LookupService.getSavedGroups().isEmpty());
    }

    @Test
    public void goingOfflineDownloadsFormatsAndProductsAndScansResolveLocally() throws Exception {
        WmsDataCaptureFragment capture = openCapture();
        // Switching to offline asks for confirmation before downloading.
        capture.btnOffline.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        // A stored, non-empty download time is taken as the sign that the offline download
        // finished.
        waitFor(() -> OfflineQueryStore.getDownloadTime(capture.requireContext()) != null
                && !OfflineQueryStore.getDownloadTime(capture.requireContext()).isEmpty());
        assertFalse(capture.presenter.isOnlineMode());
        // Together the downloads hold two formats, across ids 101 and 102.
        assertEquals(2, LookupService.getFormats(101).size() + LookupService.getFormats(102).size());

        // With the server stopped, the scan below can only succeed from the downloaded formats and
        // products.
        server.stop();
        scan(capture, SCAN_U1);
        List<WmsGroup> groups = capture.presenter.getGroups();
        assertEquals(1, groups.size());
        // P001 is resolved to id 1 from local data alone.
        assertEquals(1L, groups.get(0).getWmsData().get(0).getProId());
    }

    @Test
    public void theRowEditorSavesAnInputFieldIntoTheGroup() throws Exception {
        // Format F1 asks for a remark on each row.
        JSONObject pattern = new JSONObject().fluentPut("fieldName", "pro.remark").fluentPut("fieldLabel", "Remark")
                .fluentPut("displayAs", "textfield").fluentPut("fieldType", "varchar");
        // Added to the first format in the server's table before capture opens, so the format the
        // screen loads already has the remark field.
        server.table("wmsbcfmt").getJSONObject(0).getJSONArray("inputFields").add(new JSONObject()
                .fluentPut("field", "pro.remark").fluentPut("barcodeField", "remark").fluentPut("tarField", "pro.remark")
                .fluentPut("order", 4).fluentPut("pattern", pattern));
        WmsDataCaptureFragment capture = openCapture();
        scan(capture, SCAN_U1);
        capture.groupAdapter.cardClickListener.onCardClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        WmsDataCaptureActivity activity = (WmsDataCaptureActivity) capture.requireActivity();
        WmsGroupFragment group = find(activity, WmsGroupFragment.class);
        // Opens the row editor on the group's first row.
        group.openWmsData(0, group.wmsDataAdapter.getItem(0));
        shadowOf(Looper.getMainLooper()).idle();
        WmsDataFragment editor = find(activity, WmsDataFragment.class);
        assertNotNull(editor);
        List<AppSettingFooter> fields = editor.fieldAdapter.getData();
        // The remark is the only input field the editor shows for this row.
        assertEquals(1, fields.size());
        assertEquals("Remark", fields.get(0).getFieldLabel());

        // The remark typed into its field, then saved.
        editor.fieldAdapter.onValueChanged(fields.get(0), "Shelf 3", "Shelf 3");
        assertTrue(editor.presenter.isBarcodeChanged());
        editor.ivSave.performClick();
        settle();
        // The value is stored under the field name in the row's data, both in memory and in the
        // saved groups.
        assertEquals("Shelf 3", capture.presenter.getGroups().get(0).getWmsData().get(0).getData().get("pro.remark"));
        assertEquals("Shelf 3", LookupService.getSavedGroups().get(0).getWmsData().get(0).getData().get("pro.remark"));
    }

    @Test
    public void manualModeAddsAGroupOfAManualFormatAndRowsByHand() throws Exception {
        WmsDataCaptureFragment capture = openCapture();
        WmsDataCaptureActivity activity = (WmsDataCaptureActivity) capture.requireActivity();
        // Switches the capture method to manual before adding.
        capture.btnMethodManual.performClick();
        capture.ivAdd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The format lookup offers manual-input formats only.
        SearchFragment<WmsLookupResult> formats = find(activity, SearchFragment.class);
        waitFor(() -> !formats.srlRefresh.isRefreshing() && !formats.adapter.getData().isEmpty());
        // Only F2 is offered; the lookup filters out formats that are not for manual input.
        assertEquals(1, formats.adapter.getData().size());
        assertEquals("F2", formats.adapter.getData().get(0).getStCode());
        formats.presenter.onItemClick(formats.adapter.getData().get(0));
        // Choosing F2 creates a group for format 102 with no rows yet.
        settle();
        List<WmsGroup> groups = capture.presenter.getGroups();
        assertEquals(1, groups.size());
        assertEquals(102L, groups.get(0).getFormatId());
        assertTrue(groups.get(0).getWmsData().isEmpty());

        // On the group screen a row is added by hand: the editor opens on a blank row, saved on top.
        capture.groupAdapter.cardClickListener.onCardClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        WmsGroupFragment group = find(activity, WmsGroupFragment.class);
        // Adding on the group screen opens the row editor on a new, blank row.
        group.ivAdd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WmsDataFragment editor = find(activity, WmsDataFragment.class);
        assertNotNull(editor);
        editor.ivSave.performClick();
        settle();
        // Saving the blank row adds it to the group, in memory and in local storage.
        assertEquals(1, capture.presenter.getGroups().get(0).getWmsData().size());
        assertEquals(1, LookupService.getSavedGroups().get(0).getWmsData().size());
    }

    @Test
    public void aCodeReadByTheCameraScannerGoesIntoItsGroup() throws Exception {
        // With the permission already granted, the scanner screen opens its camera view without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WmsDataCaptureFragment capture = openCapture();
        WmsDataCaptureActivity activity = (WmsDataCaptureActivity) capture.requireActivity();
        capture.ivScan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WmsScannerFragment scanner = find(activity, WmsScannerFragment.class);
        assertNotNull(scanner);
        // The camera can't run here: the decoded result goes to the view's result handler.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        // The handler is set only once the scanner view is started, so the test waits for it to be
        // non-null.
        waitFor(() -> {
            try {
                return handler.get(scanner.viewScanner) != null;
            } catch (IllegalAccessException e) {
                return false;
            }
        });
        ((ZXingScannerView.ResultHandler) handler.get(scanner.viewScanner))
                .handleResult(new Result(SCAN_U1, null, null, BarcodeFormat.QR_CODE));
        settle();
        // After a successful read the scanner screen is removed.
        assertFalse(scanner.isAdded());
        assertEquals(1, capture.presenter.getGroups().size());
        // The group holds SCAN_U1's quantity of 2.
        assertEquals(2.0, capture.presenter.getGroups().get(0).getWmsData().get(0).getQty(), 0);
    }
}
