/*
 * Exercises the customer and vendor enquiry screens end to end against an ErpServer whose tables
 * the tests read and add to. logIn logs the admin in and loads the account's modules. openModule
 * then builds a module's activity from its route, and helpers find fragments, click list rows,
 * switch tabs and poll until asynchronous loads end. The tests cover the paged client list and
 * keyword filter, the client detail and its tiles, the call permission, outstanding invoices,
 * order history, order fulfilment filters and an access check that closes a detail. stopServer
 * clears the process-wide account so later tests start logged out.
 */
package com.zaldator.m18erpcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.model.Module;
import com.zaldator.m18erpcore.fragment.ClientDetailFragment;
import com.zaldator.m18erpcore.fragment.ClientEnquiryFragment;
import com.zaldator.m18erpcore.fragment.ClientFragment;
import com.zaldator.m18erpcore.model.client.Client;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.ModuleInitializer;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SessionManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.erp.ErpServer;

/**
 * The customer and vendor enquiries against the stand-in server, opened behind the licence check
 * the way the ERP home opens them: by the module's route with the module name.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientEnquiryTest {

    private ErpServer server;

    @Before
    public void logIn() throws Exception {
        server = ErpServer.start(0);
        // Only the network base URL is pointed at the server, and this happens before the login
        // call that uses it.
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        // An empty account is put in the session first, so the login starts from a logged-out
        // state whatever earlier tests left.
        SessionManager.INSTANCE.setAccount(new Account());
        AccountLogin.login(RuntimeEnvironment.getApplication(), "admin", "admin123", null, false).blockingFirst();
        // Module loading uses the account the login just stored; blockingFirst waits for it, so
        // every test begins with the module list known.
        ModuleRegistry.INSTANCE.loadModulesForAccount(RuntimeEnvironment.getApplication(), AppSession.getAccount()).blockingFirst();
    }

    @After
    public void stopServer() {
        server.stop();
        // The session lives in the process: leave no account logged in for the tests after.
        SessionManager.INSTANCE.setAccount(new Account());
        AppStorage.saveAccount(RuntimeEnvironment.getApplication(), new Account());
    }

    /**
     * Polls up to 250 times; each round advances the looper clock by 20 ms and sleeps 20 ms, so
     * real waiting tops out near 5 seconds. It never fails on timeout, and the caller's asserts
     * report a miss.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A final 100 ms of looper time runs what the last result posted, such as adapter updates,
        // before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The module's activity, started by its route with the extras the ERP home gives. */
    static FragmentActivity openModule(ModuleNode node) throws Exception {
        Module module = AppSession.findModuleByNode(node);
        // The stand-in licenses no ERP app: the home tile stays disabled, so the test starts
        // behind it, by the route the tile names.
        assertFalse(module.isAppSupported());
        // findActivity turns the module's route into an activity class name; that class is then
        // loaded by name so Robolectric can build it with this intent.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ModuleInitializer.findActivity(module.getPath()))
                .putExtra("moduleName", ModuleRegistry.INSTANCE.getLocalizedModuleName(module));
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Walks the fragment list from the end, so when several fragments of the type are present the
     * one added last is returned; null when none is. Unlike LoggedInSettings.find, it does not
     * idle the looper first.
     */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (int i = activity.getSupportFragmentManager().getFragments().size() - 1; i >= 0; i--) {
            Fragment f = activity.getSupportFragmentManager().getFragments().get(i);
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static void clickRow(RecyclerView rv, int position) {
        // A RecyclerView only creates view holders once it is laid out, so the list is measured
        // and laid out at 1080 by 1920 before the holder is looked up; the position has to be one
        // of the rows that fit in that area.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static ClientFragment clientTab(FragmentActivity activity) {
        ClientEnquiryFragment enquiry = shown(activity, ClientEnquiryFragment.class);
        assertNotNull(enquiry);
        // Tab 0 of the enquiry pager holds the client list.
        return (ClientFragment) ((androidx.fragment.app.FragmentPagerAdapter) enquiry.viewPager.getAdapter()).getItem(0);
    }

    /** Opens the first client of the list and waits for its detail with its contact persons. */
    static ClientDetailFragment openFirstClient(FragmentActivity activity) throws Exception {
        ClientFragment clients = clientTab(activity);
        // Row 0 is only clicked once the refresh has ended and at least one client is loaded.
        waitFor(() -> !clients.srlRefresh.isRefreshing() && clients.adapter.getData().size() > 0);
        clickRow(clients.rvClient, 0);
        // The detail counts as ready only once its contact-person list is filled, not merely when
        // the fragment exists.
        waitFor(() -> shown(activity, ClientDetailFragment.class) != null
                && shown(activity, ClientDetailFragment.class).manAdapter.getData().size() > 0);
        return shown(activity, ClientDetailFragment.class);
    }

    @Test
    public void customersAreListedSearchedByKeywordAndLoadedPageByPage() throws Exception {
        // Adds 22 customers with ids 101 to 122 and codes K001 to K022, formatted by %03d, before
        // the module is opened.
        for (int i = 1; i <= 22; i++) {
            server.table("cus").add(new JSONObject(true).fluentPut("id", 100 + i).fluentPut("code", String.format("K%03d", i))
                    .fluentPut("desc", "Kowloon trader " + i).fluentPut("beId", 0).fluentPut("curId", 1).fluentPut("tel", "3000" + i));
        }
        FragmentActivity activity = openModule(ModuleNode.CUSTOMER);
        ClientFragment clients = clientTab(activity);
        waitFor(() -> !clients.srlRefresh.isRefreshing() && clients.adapter.getData().size() > 0);
        // The first page holds 20 rows.
        assertEquals(20, clients.adapter.getData().size());

        // Scrolling to the end asks for the next page.
        clients.rvClient.scrollToPosition(clients.adapter.getItemCount() - 1);
        // The second page brings the count from 20 to 25, so 5 rows come in on it.
        waitFor(() -> clients.adapter.getData().size() > 20);
        assertEquals(25, clients.adapter.getData().size());

        // A keyword from the filter narrows the list, sorted by the chosen sort.
        clients.toggleFilter();
        // The keyword matches none of the added K customers; the single row left is C001.
        clients.metClient.setText("golden");
        clients.btnConfirmFilter.performClick();
        waitFor(() -> !clients.srlRefresh.isRefreshing());
        assertEquals(1, clients.adapter.getData().size());
        Client client = clients.adapter.getData().get(0);
        assertEquals("C001", client.getCode());
        assertEquals("Golden Harbour Ltd", client.getDesc());
    }

    @Test
    public void clientDetailShowsTheClientAndItsSalesOrderTileOpensTheFormForIt() throws Exception {
        FragmentActivity activity = openModule(ModuleNode.CUSTOMER);
        ClientDetailFragment detail = openFirstClient(activity);

        assertEquals("Golden Harbour Ltd (C001)", detail.tvClient.getText().toString());
        assertEquals("8 Harbour Road\nWan Chai\nHong Kong", detail.tvAddress.getText().toString());
        assertEquals("23456789", detail.tvTel.getText().toString());
        assertEquals("goldenharbour.example", detail.ctvWebSite.getValueView().getText().toString());
        assertEquals("Mary Wong", detail.manAdapter.getData().get(0).getMan());
        assertEquals("HK$ 400", detail.tvTotalBalance.getText().toString());

        // The sales order tile starts the sales order form by its route, with this customer.
        int tile = detail.featureAdapter.getData().indexOf(com.zaldator.m18erpcore.model.client.ClientFeature.SALES_ORDER);
        // The tile's position is found by value in the feature list, so the test does not depend
        // on tile order.
        clickRow(detail.rvFeature, tile);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // The expected class comes from the same route lookup the app uses, and the customer
        // travels as the Parcelable client extra.
        assertEquals(ModuleInitializer.findActivity("/m18erptrdg/SalesOrderActivity"), started.getComponent().getClassName());
        Client passed = started.getParcelableExtra("client");
        assertEquals(1, passed.getId());
        assertEquals("C001", passed.getCode());
    }

    // A call whose permission prompt the user leaves without answering is refused, not placed.
    @Test
    public void aCallWhosePermissionPromptIsLeftUnansweredIsRefused() throws Exception {
        FragmentActivity activity = openModule(ModuleNode.CUSTOMER);
        openFirstClient(activity).tvTel.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Tapping the phone number opens a confirm dialog; its positive button is what asks for
        // CALL_PHONE.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The system answers the request with no results.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Empty arrays stand for a prompt left unanswered; the activity then shows the
        // no-permission toast instead of placing a call.
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(com.zaldator.m18base.R.string.m18base_error_no_call_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outstandingInvoicesAreListedWithTheirTotalAndARowOpensItsDetail() throws Exception {
        FragmentActivity activity = openModule(ModuleNode.CUSTOMER);
        ClientFragment clients = clientTab(activity);
        waitFor(() -> !clients.srlRefresh.isRefreshing() && clients.adapter.getData().size() > 0);
        clickRow(clients.rvClient, 0);
        // This waits on the feature tiles, not the contact persons, because the AR balance tile is
        // what gets clicked next.
        waitFor(() -> shown(activity, ClientDetailFragment.class) != null
                && shown(activity, ClientDetailFragment.class).featureAdapter.getData().size() > 0);
        ClientDetailFragment detail = shown(activity, ClientDetailFragment.class);
        clickRow(detail.rvFeature, detail.featureAdapter.getData().indexOf(com.zaldator.m18erpcore.model.client.ClientFeature.AR_BALANCE));

        // Waits for the invoice fragment to exist and for its refresh to end, then separately for
        // rows to arrive.
        waitFor(() -> shown(activity, com.zaldator.m18erpcore.fragment.ClientInvoiceFragment.class) != null
                && !shown(activity, com.zaldator.m18erpcore.fragment.ClientInvoiceFragment.class).srlRefresh.isRefreshing());
        com.zaldator.m18erpcore.fragment.ClientInvoiceFragment invoices = shown(activity, com.zaldator.m18erpcore.fragment.ClientInvoiceFragment.class);
        waitFor(() -> invoices.adapter.getData().size() > 0);
        // Only invoices with a balance, and their total balance.
        assertTrue(invoices.adapter.getData().stream().allMatch(inv -> inv.getOutAmt() > 0));
        // The expected total is summed from the listed outAmt values and formatted to 2 decimals,
        // so it matches whichever rows the server returns.
        double balance = invoices.adapter.getData().stream().mapToDouble(inv -> inv.getOutAmt()).sum();
        assertEquals("HK$ " + com.zaldator.m18mobile.DescFormat.format(balance, 2), invoices.tvTtlAmount.getText().toString());

        clickRow(invoices.rvInvBalance, 0);
        waitFor(() -> shown(activity, com.zaldator.m18erpcore.fragment.InvoiceDetailFragment.class) != null);
        com.zaldator.m18erpcore.fragment.InvoiceDetailFragment invoice = shown(activity, com.zaldator.m18erpcore.fragment.InvoiceDetailFragment.class);
        com.zaldator.m18erpcore.model.client.ClientInvoice first = invoices.adapter.getData().get(0);
        assertEquals(first.getInvCode(), invoice.tvInvoiceCode.getText().toString());
        assertEquals(com.zaldator.m18mobile.DescFormat.format(first.getOutAmt(), 2), invoice.tvBalanceAmount.getText().toString());
        // The settled amount is the invoice amount minus the outstanding one: an invoice of 1000
        // with 400 outstanding shows 600 settled.
        assertEquals(com.zaldator.m18mobile.DescFormat.format(first.getInvAmt() - first.getOutAmt(), 2), invoice.tvSettledAmount.getText().toString());
    }

    @Test
    public void vendorsAreListed() throws Exception {
        FragmentActivity activity = openModule(ModuleNode.VENDOR);
        ClientFragment vendors = clientTab(activity);
        waitFor(() -> !vendors.srlRefresh.isRefreshing() && vendors.adapter.getData().size() > 0);
        // The vendor enquiry lists 2 rows, and the first is V001 with client type ven.
        assertEquals(2, vendors.adapter.getData().size());
        assertEquals("V001", vendors.adapter.getData().get(0).getCode());
        assertEquals("ven", vendors.adapter.getData().get(0).getClientType());
    }

    /**
     * Switches the pager to index and idles so that page is attached, then returns the adapter's
     * fragment for it; the tests below use 1 for order history and 2 for order fulfilment.
     */
    static Fragment tab(FragmentActivity activity, int index) {
        ClientEnquiryFragment enquiry = shown(activity, ClientEnquiryFragment.class);
        enquiry.viewPager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentPagerAdapter) enquiry.viewPager.getAdapter()).getItem(index);
    }

    @Test
    public void orderHistoryListsTheDocumentLinesOfTheDatesAndALineOpensItsDetail() throws Exception {
        FragmentActivity activity = openModule(ModuleNode.CUSTOMER);
        com.zaldator.m18erpcore.fragment.OrderHistoryFragment history =
                (com.zaldator.m18erpcore.fragment.OrderHistoryFragment) tab(activity, 1);
        // Dates are given as year-month-day strings; the filter only takes effect when the confirm
        // button is clicked.
        history.dpStartDate.setValue("2025-02-01");
        history.dpEndDate.setValue("2025-02-28");
        history.metProduct.setText("P001");
        history.btnConfirmFilter.performClick();
        waitFor(() -> !history.srlRefresh.isRefreshing());

        // The sales order's pen line, the only sales line of that product in February.
        assertEquals(1, history.historyAdapter.getData().size());
        com.zaldator.m18erpcore.model.client.OrderHistory line = history.historyAdapter.getData().get(0);
        assertEquals("SOHK00001", line.getOrderCode());
        assertEquals("P001", line.getProCode());

        clickRow(history.rvHistory, 0);
        waitFor(() -> shown(activity, com.zaldator.m18erpcore.fragment.OrderHistoryDetailFragment.class) != null);
        com.zaldator.m18erpcore.fragment.OrderHistoryDetailFragment detail =
                shown(activity, com.zaldator.m18erpcore.fragment.OrderHistoryDetailFragment.class);
        assertEquals("SOHK00001", detail.ctvOrderCode.getValueView().getText().toString());
        assertEquals("P001", detail.ctvProCode.getValueView().getText().toString());
        assertEquals("100 PCS", detail.ctvQty.getValueView().getText().toString());
        assertEquals("C001", detail.ctvCliCode.getValueView().getText().toString());
        // The module access check lets this entity's sales lines through: the screen stays.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The 20 rounds of 20 ms above give the access check time to answer before the detail is
        // confirmed to be still added.
        assertTrue(detail.isAdded());
    }

    @Test
    public void orderFulfilmentFiltersByDeliveryDateProductAndCloseStatus() throws Exception {
        FragmentActivity activity = openModule(ModuleNode.CUSTOMER);
        com.zaldator.m18erpcore.fragment.OrderFulfillFragment fulfil =
                (com.zaldator.m18erpcore.fragment.OrderFulfillFragment) tab(activity, 2);
        fulfil.dpStartDate.setValue("2025-01-01");
        fulfil.dpEndDate.setValue("2025-12-31");
        fulfil.dpStartEtDate.setValue("2025-02-01");
        fulfil.dpEndEtDate.setValue("2025-02-28");
        // Close status 0 with a February delivery range gives the two open lines; the product
        // filter below narrows them to one.
        fulfil.isvCloseStatus.setSelection("0");
        fulfil.btnConfirmFilter.performClick();
        waitFor(() -> !fulfil.srlRefresh.isRefreshing());
        // Both open lines of the sales order due on 20 February.
        assertEquals(2, fulfil.fulfillAdapter.getData().size());

        // Only P001 is added to the same filter, so its single line shows 60 in outQty1.
        fulfil.metProduct.setText("P001");
        fulfil.btnConfirmFilter.performClick();
        waitFor(() -> !fulfil.srlRefresh.isRefreshing());
        assertEquals(1, fulfil.fulfillAdapter.getData().size());
        assertEquals(60, fulfil.fulfillAdapter.getData().get(0).getOutQty1(), 0);

        // Closed lines only: none of them is fully delivered.
        fulfil.isvCloseStatus.setSelection("1");
        fulfil.btnConfirmFilter.performClick();
        waitFor(() -> !fulfil.srlRefresh.isRefreshing());
        assertEquals(0, fulfil.fulfillAdapter.getData().size());

        // Due in March: none.
        fulfil.isvCloseStatus.setSelection("2");
        // Status 2 with a March delivery range returns nothing; the range is then set back to
        // February for the detail check.
        fulfil.dpStartEtDate.setValue("2025-03-01");
        fulfil.dpEndEtDate.setValue("2025-03-31");
        fulfil.btnConfirmFilter.performClick();
        waitFor(() -> !fulfil.srlRefresh.isRefreshing());
        assertEquals(0, fulfil.fulfillAdapter.getData().size());

        fulfil.dpStartEtDate.setValue("2025-02-01");
        fulfil.dpEndEtDate.setValue("2025-02-28");
        fulfil.btnConfirmFilter.performClick();
        waitFor(() -> !fulfil.srlRefresh.isRefreshing());
        // Row 0 of the February list belongs to order SOHK00001, whose detail shows 40 and 60 PCS.
        clickRow(fulfil.rvFulfill, 0);
        waitFor(() -> shown(activity, com.zaldator.m18erpcore.fragment.OrderFulfillDetailFragment.class) != null);
        com.zaldator.m18erpcore.fragment.OrderFulfillDetailFragment detail =
                shown(activity, com.zaldator.m18erpcore.fragment.OrderFulfillDetailFragment.class);
        assertEquals("SOHK00001", detail.ctvOrderCode.getValueView().getText().toString());
        assertEquals("40 PCS", detail.ctvInOutQty.getValueView().getText().toString());
        assertEquals("60 PCS", detail.ctvOutQty1.getValueView().getText().toString());
        // The ring's slices are the delivered quantity and the rest of the order.
        assertEquals(60, detail.mpcPieChart.getData().getDataSet().getEntries().get(0).getValue(), 0);
        assertEquals(40, detail.mpcPieChart.getData().getDataSet().getEntries().get(1).getValue(), 0);
    }

    @Test
    public void aHistoryLineOfAnEntityBarredFromTheModuleClosesItsDetail() throws Exception {
        // The stand-in bars purchase orders of entity 2; put a purchase order there.
        JSONObject po = null;
        // The last po row found in the doc table is cloned and given id 900, entity 2 and a new
        // code, then added as a new row.
        for (Object o : server.table("doc")) {
            if ("po".equals(((JSONObject) o).getString("tranType"))) po = ((JSONObject) o).clone();
        }
        po.put("id", 900);
        po.put("beId", 2);
        po.put("code", "POSZ00001");
        server.table("doc").add(po);

        FragmentActivity activity = openModule(ModuleNode.VENDOR);
        com.zaldator.m18erpcore.fragment.OrderHistoryFragment history =
                (com.zaldator.m18erpcore.fragment.OrderHistoryFragment) tab(activity, 1);
        history.dpStartDate.setValue("2025-01-01");
        history.dpEndDate.setValue("2025-12-31");
        history.btnConfirmFilter.performClick();
        waitFor(() -> !history.srlRefresh.isRefreshing());
        // -1 means not found; the loop keeps the last index whose order code matches.
        int barred = -1;
        for (int i = 0; i < history.historyAdapter.getData().size(); i++) {
            if ("POSZ00001".equals(history.historyAdapter.getData().get(i).getOrderCode())) barred = i;
        }
        assertTrue(barred >= 0);

        clickRow(history.rvHistory, barred);
        // The detail opens, the access check answers with the entity's reason, and the detail closes.
        waitFor(() -> snackbarText(activity) != null);
        // The snackbar text is the sign that the access check has answered, and it carries the
        // entity's reason.
        assertEquals("Purchase orders of this business entity are entered at the head office", snackbarText(activity));
        com.zaldator.m18erpcore.fragment.OrderHistoryDetailFragment detail =
                shown(activity, com.zaldator.m18erpcore.fragment.OrderHistoryDetailFragment.class);
        // After the check, the detail is expected to be gone, removed or hidden.
        assertTrue(detail == null || !detail.isAdded() || detail.isHidden());
    }

    /**
     * Looks for the Material snackbar's text view anywhere in the window; returns null when no
     * snackbar is shown.
     */
    static String snackbarText(FragmentActivity activity) {
        android.widget.TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
