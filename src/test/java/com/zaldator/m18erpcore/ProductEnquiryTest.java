/*
 * Drives the product enquiry under Robolectric against a local ErpServer, logging in as admin and
 * loading the account's modules before each test and clearing the session after it. The test first
 * adds 22 note pads to the server's pro table by cloning its first product. It then opens the
 * product module and checks the first page of 20. Next it filters by keyword and scrolls to load
 * the second page, posts a scan event to search by barcode, and opens the product it finds to
 * check its fields and stock. The helpers that open modules, find shown fragments and poll come
 * from ClientEnquiryTest.
 */
package com.zaldator.m18erpcore;

import static com.zaldator.m18erpcore.ClientEnquiryTest.clickRow;
import static com.zaldator.m18erpcore.ClientEnquiryTest.openModule;
import static com.zaldator.m18erpcore.ClientEnquiryTest.shown;
import static com.zaldator.m18erpcore.ClientEnquiryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18erpcore.fragment.ProductDetailFragment;
import com.zaldator.m18erpcore.fragment.ProductEnquiryFragment;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.ScanResultEvent;
import com.zaldator.m18mobile.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

/**
 * The product enquiry against the stand-in server, opened by its route behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductEnquiryTest {

    /**
     * Started anew before each test and stopped after it, so rows added in one test never reach
     * another.
     */
    private ErpServer server;

    @Before
    public void logIn() throws Exception {
        // The client's base URL is read back from the server through baseUrl rather than fixed,
        // since start is given 0.
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        SessionManager.INSTANCE.setAccount(new Account());
        // blockingFirst makes the login finish before modules load.
        AccountLogin.login(RuntimeEnvironment.getApplication(), "admin", "admin123", null, false).blockingFirst();
        // This has to come after the login, because it takes the account that the login leaves in
        // AppSession.
        ModuleRegistry.INSTANCE.loadModulesForAccount(RuntimeEnvironment.getApplication(), AppSession.getAccount()).blockingFirst();
    }

    @After
    public void stopServer() {
        server.stop();
        // The session lives in the process: leave no account logged in for the tests after.
        SessionManager.INSTANCE.setAccount(new Account());
        // The stored copy is blanked as well as the in-memory one, so a later test that reads the
        // account from storage also starts logged out.
        AppStorage.saveAccount(RuntimeEnvironment.getApplication(), new Account());
    }

    @Test
    public void productsAreSearchedPagedAndFoundByScannedCodeAndAProductShowsItsStock() throws Exception {
        // The page counts below rely on rows added to this array being served by the server.
        JSONArray products = server.table("pro");
        JSONObject pen = products.getJSONObject(0);
        // Adds pads with ids 101 to 122, codes N001 to N022 and barcodes 990000000101 to
        // 990000000122, so a "note pad" search spans two pages of 20 and 2.
        for (int i = 1; i <= 22; i++) {
            // The clone keeps every other field of the first product, so each pad differs only in
            // id, code, description and barcode.
            JSONObject pad = pen.clone();
            pad.put("id", 100 + i);
            pad.put("code", String.format("N%03d", i));
            pad.put("desc", "Note pad " + i);
            pad.put("barCode", "990000000" + (100 + i));
            products.add(pad);
        }
        FragmentActivity activity = openModule(ModuleNode.PRODUCT);
        ProductEnquiryFragment enquiry = shown(activity, ProductEnquiryFragment.class);
        // Shown with an empty keyword: every product, first page.
        waitFor(() -> !enquiry.srlRefresh.isRefreshing() && enquiry.productAdapter.getData().size() > 0);
        // With at least 23 products on the server, only the first page of 20 is loaded.
        assertEquals(20, enquiry.productAdapter.getData().size());

        // The filter panel is opened before the keyword is typed, and confirming it runs the
        // search.
        enquiry.toggleFilter();
        enquiry.metSearch.setText("note pad");
        enquiry.btnConfirmFilter.performClick();
        waitFor(() -> !enquiry.srlRefresh.isRefreshing());
        assertEquals(20, enquiry.productAdapter.getData().size());
        // Scrolling to the last row triggers the load of the next page, and the wait ends once
        // more than 20 rows are held.
        enquiry.rvProduct.scrollToPosition(enquiry.productAdapter.getItemCount() - 1);
        waitFor(() -> enquiry.productAdapter.getData().size() > 20);
        // 20 + 2 = 22: the second page adds the two remaining pads, and the next check shows no
        // product outside the filter stayed in the list.
        assertEquals(22, enquiry.productAdapter.getData().size());
        assertTrue(enquiry.productAdapter.getData().stream().allMatch(p -> p.getDesc().startsWith("Note pad")));

        // A scanned barcode searches for its product.
        EventBus.getDefault().post(new ScanResultEvent("4891234500017"));
        // Exactly one row is expected, because the scanned barcode belongs to a single product.
        waitFor(() -> !enquiry.srlRefresh.isRefreshing() && enquiry.productAdapter.getData().size() == 1);
        assertEquals("P001", enquiry.productAdapter.getData().get(0).getCode());

        // The wait needs both the detail fragment and its stock rows, since the stock may fill in
        // after the fragment is shown.
        clickRow(enquiry.rvProduct, 0);
        waitFor(() -> shown(activity, ProductDetailFragment.class) != null
                && shown(activity, ProductDetailFragment.class).stockAdapter.getData().size() > 0);
        ProductDetailFragment detail = shown(activity, ProductDetailFragment.class);
        assertEquals("P001", detail.ctvProductCode.getValueView().getText().toString());
        assertEquals("Ballpoint pen, blue", detail.ctvProductDesc.getValueView().getText().toString());
        // The series reads as its description followed by its code in brackets.
        assertEquals("Stationery (STA)", detail.ctvSeries.getValueView().getText().toString());
        // Stock per location: 240, 36 and 50 pieces.
        assertEquals(3, detail.stockAdapter.getData().size());
        // 240 + 36 + 50 = 326; the sum of the doubles is compared with zero tolerance.
        assertEquals(326, detail.stockAdapter.getData().stream().mapToDouble(s -> s.getQty()).sum(), 0);
        // Two quantity details against three stock rows, so the presenter's list does not hold one
        // entry per location.
        assertEquals(2, detail.presenter.getQtyDetails().size());
    }
}
