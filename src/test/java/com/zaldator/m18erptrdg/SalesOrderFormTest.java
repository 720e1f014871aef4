/*
 * Robolectric tests of SalesOrderPresenter driven through the FormFragment of
 * SalesOrderHostActivity. The fragment's lists of loads, messages and save results are what the
 * tests assert on. setUp starts an ErpServer, points NetworkConfig at its URL, logs in, builds the
 * host and waits for the first load; tearDown stops the server and clears both the session account
 * and the stored account. Lookup picks are posted on EventBus, as ErrorInfo for one row or
 * DialogRequest for many, tagged with the form's hashCode. Presenter methods are also called
 * directly, and each server reply is awaited with waitFor before any assertion.
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderMain;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.DialogRequest;
import com.zaldator.m18mobile.ErrorInfo;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SalesOrderModel;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.ModuleConfig;
import com.zaldator.m18mobile.ProviderHelper;
import com.zaldator.m18mobile.SOFooterContract;
import com.zaldator.m18mobile.SalesOrderFooterPresenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.erp.ErpServer;

/**
 * The sales order form's presenter and its TransactionFragment base against the stand-in: a new
 * form with the entity's settings and template, a customer pick, products priced by the server,
 * save and print, an opened document and its deletion, lines copied from a quotation.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderFormTest {

    private ErpServer server;
    private SalesOrderHostActivity activity;
    private SalesOrderHostActivity.FormFragment form;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl() then gives the address it got.
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        // blockingFirst waits for the login's first emission, so the session is in place before
        // the activity is built.
        AccountLogin.login(RuntimeEnvironment.getApplication(), "admin", "admin123", null, false).blockingFirst();
        activity = Robolectric.buildActivity(SalesOrderHostActivity.class).setup().get();
        form = activity.form;
        // bindListeners starts the presenter's load, and setUp returns only once a load result has
        // been recorded.
        waitFor(() -> !form.loads.isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
        // The in-memory session and the stored account are both reset to an empty Account, so the
        // next test starts logged out.
        SessionManager.INSTANCE.setAccount(new Account());
        AppStorage.saveAccount(RuntimeEnvironment.getApplication(), new Account());
    }

    /**
     * Polls up to 250 times. Each round advances the paused main looper by 20 ms and sleeps 20 ms
     * so background replies can arrive, about 5 seconds in all. It does not fail when the
     * condition never holds and leaves that to the assertions after it. A last 100 ms idle runs
     * any work posted just as the condition turned true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Read from the activity config on every call; it is the same model the presenter works on.
     */
    private SalesOrderModel model() {
        return activity.getConfig(SalesOrderModel.class);
    }

    private static LookupResult pick(long id, String code, String desc) {
        LookupResult result = new LookupResult();
        result.setStId(id);
        result.setStCode(code);
        result.setStDesc(desc);
        return result;
    }

    /**
     * Posts all the ids as one multi-row pick for field sot.proId, then waits until that many
     * lines have been added to the count taken before. For example, with 0 lines before and ids 1
     * and 2, it waits for 2 lines.
     */
    private void addProducts(long... ids) throws InterruptedException {
        List<LookupResult> rows = new java.util.ArrayList<>();
        for (long id : ids) rows.add(pick(id, "", ""));
        int before = model().getFooterItems().size();
        EventBus.getDefault().post(new DialogRequest(form.hashCode(), "sot.proId", rows));
        waitFor(() -> model().getFooterItems().size() == before + ids.length);
    }

    @Test
    public void aNewOrderTakesTheTemplateThenACustomerAndPricedProductsAndIsSavedAndPrinted() throws Exception {
        // Exactly one load has finished so far, and it succeeded.
        assertEquals(List.of(true), form.loads);
        // Entity 1's settings and the app setting's template SO-STD.
        assertEquals("SO-STD", model().getTemplate().getTpCode());
        assertNotNull(model().getModuleSetting());
        assertNotNull(model().getCustomerSetting());
        assertNotNull(model().getProductSetting());
        SalesOrderMain main = model().getOrderMain();
        assertEquals(1L, main.getCurId());

        // An ErrorInfo tagged with the form's hashCode and field mainso.cusId acts as the customer
        // lookup's pick.
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainso.cusId", pick(1, "C001", "Golden Harbour Ltd")));
        waitFor(() -> "C001".equals(model().getOrderMain().getCliCode()));
        assertEquals(1L, model().getCustomerId());
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainso.cnDeptId", pick(1, "CT01", "Mary Wong")));
        // The contact pick needs no server reply, so idling the main looper is enough before
        // reading it back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mary Wong", form.getPresenter().getPerson());

        addProducts(1, 2);
        List<SalesOrderFooter> lines = model().getFooterItems();
        // No snack bar message was raised while the products were priced.
        assertEquals(List.of(), form.messages);
        assertEquals(2, lines.size());
        assertEquals(1L, lines.get(0).getProId());
        assertEquals(2L, lines.get(1).getProId());
        assertTrue(lines.get(0).getUp() > 0);

        // Quantities entered on the lines tab are priced again by the server; a second entry replaces
        // the first; the totals follow.
        SalesOrderFooterPresenter linesTab = new SalesOrderFooterPresenter(new LinesTab());
        linesTab.updateQty(lines.get(0), 6);
        waitFor(() -> lines.get(0).getAmt() > 0);
        // Stored so the next wait can tell the reply for quantity 10 apart from this one for
        // quantity 6.
        double firstAmt = lines.get(0).getAmt();
        linesTab.updateQty(lines.get(0), 10);
        linesTab.updateQty(lines.get(1), 2);
        waitFor(() -> lines.get(0).getAmt() != firstAmt && lines.get(1).getAmt() > 0);
        assertEquals(10, lines.get(0).getQty1(), 0);
        // The amount is unit price times quantity, less the discount percent. For example, with up
        // 5 and disc 5 it is 5 × 10 × 0.95 = 47.5.
        assertEquals(lines.get(0).getUp() * 10 * (1 - lines.get(0).getDisc() / 100), lines.get(0).getAmt(), 0.01);
        double sum = lines.get(0).getAmt() + lines.get(1).getAmt();
        // The model's total is the sum of the two line amounts.
        assertEquals(sum, model().getTotalAmount(), 0.001);
        // A discount is recomputed locally.
        linesTab.updateDiscount(lines.get(0), 10);
        assertEquals(lines.get(0).getUp() * 10 * 0.9, lines.get(0).getAmt(), 0.01);
        assertEquals(lines.get(0).getAmt() + lines.get(1).getAmt(), model().getTotalAmount(), 0.001);
        // A tax rate: the server stores the tax the form shows.
        form.getPresenter().updateTaxRate("10");

        // Counting documents before saving lets the test find the new one at index docs.
        int docs = server.table("doc").size();
        form.getPresenter().save();
        // Waits for either a save result or a message, so a refused save also ends the wait and
        // the next assertion shows its message.
        waitFor(() -> !form.saved.isEmpty() || !form.messages.isEmpty());
        assertEquals(List.of(), form.messages);
        assertEquals(docs + 1, server.table("doc").size());
        // The tax the server stored equals the sum of the lines' tax amounts under the 10 percent
        // rate.
        assertEquals(lines.get(0).getTaxAmt() + lines.get(1).getTaxAmt(),
                server.table("doc").getJSONObject(docs).getJSONObject("main").getDoubleValue("taxAmt"), 0.001);
        String code = form.saved.get(0).getOrderCode();
        assertTrue(code, code.startsWith("SO"));
        assertEquals(code, server.table("doc").getJSONObject(docs).getString("code"));

        form.getPresenter().print(form.saved.get(0));
        // Print starts the PDF preview activity, and the shadow records the intent it was started
        // with.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaldator.m18base.activity.PdfPreviewActivity", preview.getComponent().getClassName());
    }

    /** The lines tab as its presenter sees it. */
    private class LinesTab implements SOFooterContract {
        @Override
        public <K extends ModuleConfig> K getModel(Class<K> modelClass) {
            // Uses the same activity config, so both presenters share one model.
            return activity.getConfig(modelClass);
        }

        @Override
        public ProviderHelper getProviderHelper() {
            return form.getProviderHelper();
        }

        @Override
        public String getString(int resId) {
            return activity.getString(resId);
        }

        @Override
        public void refreshData() {
        }

        @Override
        public void addFooter(SalesOrderFooter footer) {
        }

        @Override
        public void openDetailDescEditor(int position, String html) {
        }

        @Override
        public void openSpecialRemarksEditor(int position, String html) {
        }

        @Override
        public void showLoadingDialogWithMessage(String message) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showSnackBarMessage(String message) {
            form.messages.add(message);
        }
    }

    @Test
    public void aServerErrorOnSaveShowsItsMessage() throws Exception {
        // No customer: the stand-in refuses the document.
        form.getPresenter().save();
        // With no customer the server refuses the save, so a message arrives and nothing is
        // recorded as saved.
        waitFor(() -> !form.messages.isEmpty());
        assertTrue(form.saved.isEmpty());
        assertFalse(form.messages.get(0).isEmpty());
    }

    @Test
    public void anOpenedOrderFillsTheFormAndCanBeDeleted() throws Exception {
        // A pick on field mainso.code with id 1 opens the saved order SOHK00001.
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainso.code", pick(1, "SOHK00001", "")));
        // The pick is kept at once; the document's lines come with the load, after which it is kept again.
        waitFor(() -> model().getFooterItems().size() == 2 && form.getPresenter().canDelete());
        assertEquals(1L, model().getCustomerId());
        assertTrue(form.getPresenter().canDelete());

        // Saved as a new order under the next code, the opened one stays; it is opened again.
        int docs = server.table("doc").size();
        form.saveAsNew();
        waitFor(() -> !form.saved.isEmpty() || !form.messages.isEmpty());
        assertEquals(List.of(), form.messages);
        // There is one more document than before: the copy was added and the opened order kept.
        assertEquals(docs + 1, server.table("doc").size());
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainso.code", pick(1, "SOHK00001", "")));
        // Opened again so that the delete below acts on SOHK00001.
        waitFor(() -> "SOHK00001".equals(model().getCode()));

        form.getPresenter().onDelete();
        // The document count back at docs shows one document was removed. The lines and the
        // current record are cleared after that.
        waitFor(() -> server.table("doc").size() == docs);
        waitFor(() -> model().getFooterItems().isEmpty());
        assertNull(model().getCurrentRecord());
    }

    @Test
    public void linesAreCopiedFromAQuotation() throws Exception {
        // Field sot.sourceId with quotation id 2 copies that quotation's lines into the order.
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "sot.sourceId", pick(2, "QUHK00001", "")));
        waitFor(() -> model().getFooterItems().size() == 2);
        // The copied lines carry the quotation's products 3 and 4, in that order.
        assertEquals(3L, model().getFooterItems().get(0).getProId());
        assertEquals(4L, model().getFooterItems().get(1).getProId());
    }
}
