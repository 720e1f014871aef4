package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.fragment.SearchMultipleFragment;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.activity.SalesQuotationActivity;
import com.zaldator.m18erptrdg.bean.Client;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationCharge;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationMain;
import com.zaldator.m18erptrdg.fragment.SalesQuotationFragment;
import com.zaldator.m18mobile.DialogRequest;
import com.zaldator.m18mobile.ErrorInfo;
import com.zaldator.m18mobile.SalesQuotationModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.erp.ErpServer;

/**
 * The sales quotation form, opened by its route behind the trade licence with the home's entity,
 * against the stand-in: template defaults, a customer and its server defaults, products priced by
 * the server, line and charge edits with their totals, save (refused, then saved) and print, an
 * opened quotation and its deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesQuotationFormTest {

    private ErpServer server;
    private SalesQuotationActivity activity;
    private SalesQuotationFragment form;

    @Before
    public void setUp() throws Exception {
        server = TrdgTestSupport.startAndLogIn();
    }

    /** Opens the form as the ERP home does (its entity), or as a client's tile does (with the client). */
    private void open(Client client) throws Exception {
        Intent intent = TrdgTestSupport.routeIntentFromHome(ModuleNode.SALES_QUOTATION);
        if (client != null) {
            intent.putExtra("client", client);
        }
        activity = Robolectric.buildActivity(SalesQuotationActivity.class, intent).setup().get();
        form = TrdgTestSupport.fragment(activity, SalesQuotationFragment.class);
        TrdgTestSupport.waitFor(() -> form.tabsReady);
    }

    @After
    public void tearDown() {
        TrdgTestSupport.stop(server);
    }

    private SalesQuotationModel model() {
        return activity.getConfig();
    }

    private static LookupResult pick(long id, String code, String desc) {
        LookupResult result = new LookupResult();
        result.setStId(id);
        result.setStCode(code);
        result.setStDesc(desc);
        return result;
    }

    private String snackbarText() {
        android.widget.TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private void clickPositive() throws InterruptedException {
        TrdgTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
    }

    @Test
    public void aNewQuotationTakesACustomerAndPricedLinesAndIsSavedAndPrinted() throws Exception {
        open(null);
        // Entity 1's settings, the app setting's template QU-STD and its defaults, three tabs.
        assertEquals("QU-STD", model().getTemplate().getTpCode());
        assertEquals(3, form.pagerAdapter.getCount());
        assertEquals(1L, model().getOrderMain().getCurId());
        // The header lookups leave the other-info list.
        List<String> otherInfo = new ArrayList<>();
        model().getFooters().forEach(f -> otherInfo.add(f.getFieldName()));
        assertEquals(List.of("mainqu.manId", "remqu.validDays", "remqu.terms"), otherInfo);
        assertEquals(model().getFooters(), form.otherInfoFragment.adapter.getData());

        // With no customer, the server refuses the quotation and its message shows.
        form.getPresenter().save();
        TrdgTestSupport.waitFor(() -> snackbarText() != null);
        assertEquals("cusId: Please choose a valid cus", snackbarText());

        // The customer's pick brings its salesman from the server's field-change defaults.
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainqu.cusId", pick(1, "C001", "Golden Harbour Ltd")));
        TrdgTestSupport.waitFor(() -> "S001".equals(model().getOrderMain().getManCode()));
        SalesQuotationMain main = model().getOrderMain();
        assertEquals("C001", main.getCliCode());
        assertEquals("S001", main.getManCode());
        assertEquals("C001 - Golden Harbour Ltd", form.getPresenter().getCustomer());
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainqu.cnDeptId", pick(1, "CT01", "Mary Wong")));
        assertEquals("Mary Wong", form.getPresenter().getPerson());

        // Products picked in the lookup become lines priced by the server (C001's 5% discount).
        List<LookupResult> rows = new ArrayList<>(List.of(pick(1, "P001", ""), pick(4, "P004", "")));
        EventBus.getDefault().post(new DialogRequest(form.hashCode(), "qut.proId", rows));
        TrdgTestSupport.waitFor(() -> model().getOrder().getOrderFooter().size() == 2);
        List<SalesQuotationFooter> lines = model().getOrder().getOrderFooter();
        assertEquals(1L, lines.get(0).getProId());
        assertEquals(5, lines.get(0).getUp(), 0);
        assertEquals(420, lines.get(1).getUp(), 0);
        assertEquals(5, lines.get(0).getDisc(), 0);
        assertEquals(2, form.footerFragment.rvQuotation.getAdapter().getItemCount());

        // A quantity is priced again by the server; a discount is recomputed here; totals follow.
        form.footerFragment.presenter.updateQty(lines.get(0), 10);
        form.footerFragment.presenter.updateQty(lines.get(1), 1);
        TrdgTestSupport.waitFor(() -> lines.get(0).getAmt() > 0 && lines.get(1).getAmt() > 0);
        assertEquals(47.5, lines.get(0).getAmt(), 0.001);
        form.footerFragment.presenter.updateDiscount(lines.get(1), 10);
        assertEquals(378, lines.get(1).getAmt(), 0.001);
        assertEquals(425.5, model().getTotalAmount(), 0.001);

        // A delivery charge from the discount/charge lookup adds to the total.
        EventBus.getDefault().post(new DialogRequest(form.hashCode(), "qudisc.accId", List.of(pick(2, "4200", "Delivery charge"))));
        SalesQuotationCharge charge = model().getOrder().getOrderCharge().get(0);
        form.chargeFragment.presenter.updateAmount(charge, 50);
        assertEquals(475.5, model().getTotalAmount(), 0.001);

        // A tax rate goes to every line: prices include tax, so the pre-tax price follows.
        form.getPresenter().updateTaxRate("10");
        assertEquals(10, lines.get(1).getVatPer(), 0);
        assertEquals(381.82, lines.get(1).getPreTaxUp(), 0.001);
        assertEquals(475.5, model().getTotalAmount(), 0.001);

        // Saved: the server's code shows; print opens the report in the PDF preview.
        int docs = server.table("doc").size();
        form.getPresenter().save();
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs + 1);
        String code = server.table("doc").getJSONObject(docs).getString("code");
        assertTrue(code, code.startsWith("QUHK"));
        clickPositive();
        TrdgTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaldator.m18base.activity.PdfPreviewActivity", preview.getComponent().getClassName());

        // Saved as another quotation under the next code.
        form.ivSaveAs.performClick();
        clickPositive();
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs + 2);
        assertTrue(server.table("doc").getJSONObject(docs + 1).getString("code").compareTo(code) > 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCustomerLookupListsTheServersCustomersAndAPickFillsTheQuotation() throws Exception {
        open(null);
        form.lfCustomer.ivArrow.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SearchFragment<LookupResult> search = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment && f.isAdded()) search = (SearchFragment<LookupResult>) f;
        }
        SearchFragment<LookupResult> lookup = search;
        TrdgTestSupport.waitFor(() -> !lookup.srlRefresh.isRefreshing() && !lookup.adapter.getData().isEmpty());
        int row = -1;
        for (int i = 0; i < lookup.adapter.getData().size(); i++) {
            if ("C002".equals(lookup.adapter.getData().get(i).getStCode())) row = i;
        }
        lookup.rvSearch.getLayoutManager().findViewByPosition(row).performClick();
        TrdgTestSupport.waitFor(() -> "S002".equals(model().getOrderMain().getManCode()));
        assertEquals("C002 - Lotus Retail Co", form.getPresenter().getCustomer());
    }

    /** Taps the add button and waits for the multi-select lookup it opens to list the server's rows. */
    @SuppressWarnings("unchecked")
    private SearchMultipleFragment<LookupResult> lookupMany() throws Exception {
        form.ivAdd.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SearchMultipleFragment<LookupResult> found = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchMultipleFragment && f.isAdded()) found = (SearchMultipleFragment<LookupResult>) f;
        }
        SearchMultipleFragment<LookupResult> search = found;
        TrdgTestSupport.waitFor(() -> !search.srlRefresh.isRefreshing() && !search.adapter.getData().isEmpty());
        return search;
    }

    @Test
    public void theFormsLookupsListTheServersRowsAndTheirPicksFillTheQuotation() throws Exception {
        open(null);
        // Templates of the quotation in this entity: a pick brings its defaults.
        SearchFragment<LookupResult> templates = TrdgTestSupport.lookup(activity, form.lfTemplate.ivArrow);
        assertEquals(2, templates.adapter.getData().size());
        TrdgTestSupport.pick(templates, "QU-EXP");
        TrdgTestSupport.waitFor(() -> "QU-EXP".equals(model().getTemplate().getTpCode()));
        assertEquals("QU-EXP - Export quotation", form.lfTemplate.getValue());
        assertEquals(2L, model().getOrderMain().getCurId());

        // The customer picked brings its currency (HKD) and rate with the server's defaults; then its contact persons.
        TrdgTestSupport.pick(TrdgTestSupport.lookup(activity, form.lfCustomer.ivArrow), "C002");
        TrdgTestSupport.waitFor(() -> model().getOrderMain().getCusId() == 2 && "S002".equals(model().getOrderMain().getManCode()));
        assertEquals(1L, model().getOrderMain().getCurId());
        assertEquals(1, model().getOrderMain().getRate(), 0);
        SearchFragment<LookupResult> contacts = TrdgTestSupport.lookup(activity, form.lfPerson.ivArrow);
        assertEquals(1, contacts.adapter.getData().size());
        TrdgTestSupport.pick(contacts, "CT02");
        assertTrue(form.lfPerson.getValue(), form.lfPerson.getValue().contains("Peter Ho"));

        // The add button on the lines tab: two ticked products become lines priced by the server.
        SearchMultipleFragment<LookupResult> products = lookupMany();
        for (int i = 0; i < 2; i++) {
            products.rvSearch.getLayoutManager().findViewByPosition(i).findViewById(com.zaldator.m18base.R.id.ll_container).performClick();
        }
        assertEquals(2, products.adapter.getCheckedList().size());
        products.tvNext.performClick();
        TrdgTestSupport.waitFor(() -> model().getOrder().getOrderFooter().size() == 2
                && model().getOrder().getOrderFooter().get(1).getUp() > 0);
        assertEquals(products.adapter.getData().get(1).getStId(), model().getOrder().getOrderFooter().get(1).getProId());

        // The add button on the charges tab: the ticked accounts become charges.
        form.viewPager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SearchMultipleFragment<LookupResult> accounts = lookupMany();
        assertTrue(accounts != products);
        accounts.tvSelectAll.performClick();
        accounts.tvNext.performClick();
        TrdgTestSupport.waitFor(() -> model().getOrder().getOrderCharge().size() == accounts.adapter.getData().size());
        assertEquals("4100", model().getOrder().getOrderCharge().get(0).getAccCode());
        assertEquals(accounts.adapter.getData().size(), form.chargeFragment.adapter.getItemCount());

        // Another entity: the change is confirmed, then its settings and template load afresh.
        SearchFragment<LookupResult> entities = TrdgTestSupport.lookup(activity, form.lfBusinessEntity.ivArrow);
        assertEquals(2, entities.adapter.getData().size());
        TrdgTestSupport.pick(entities, "SG");
        clickPositive();
        TrdgTestSupport.waitFor(() -> model().getBusinessEntityId() == 2 && "QU-STD".equals(model().getTemplate().getTpCode()));
        assertEquals("QU-STD - Standard quotation", form.lfTemplate.getValue());
        assertTrue(form.lfBusinessEntity.getValue(), form.lfBusinessEntity.getValue().contains("SG"));
    }

    @Test
    public void aClientPassedInFillsTheCustomerAndItsDefaults() throws Exception {
        Client client = new Client();
        client.setId(2L);
        client.setCode("C002");
        client.setDesc("Lotus Retail Co");
        open(client);
        assertEquals(2L, model().getOrderMain().getCusId());
        assertEquals("C002 - Lotus Retail Co", form.getPresenter().getCustomer());
        // The server's defaults for the client: its salesman.
        assertEquals("S002", model().getOrderMain().getManCode());
        assertEquals(View.VISIBLE, form.ivSave.getVisibility());
    }

    @Test
    public void anOpenedQuotationFillsTheFormAndCanBeDeleted() throws Exception {
        open(null);
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainqu.code", pick(2, "QUHK00001", "")));
        TrdgTestSupport.waitFor(() -> model().getOrder().getOrderFooter().size() == 2 && form.ivDelete.getVisibility() == View.VISIBLE);
        assertEquals(2L, model().getOrderMain().getCusId());
        assertEquals("C002 - Lotus Retail Co", form.getPresenter().getCustomer());
        assertEquals(3L, model().getOrder().getOrderFooter().get(0).getProId());
        assertEquals(1, model().getOrder().getOrderCharge().size());
        assertEquals(686, model().getTotalAmount(), 0.001);

        // Saved as a new quotation under the next code, the opened one stays; it is opened again.
        int docs = server.table("doc").size();
        form.ivSaveAs.performClick();
        clickPositive();
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs + 1);
        assertTrue(server.table("doc").getJSONObject(docs).getString("code").startsWith("QUHK"));
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainqu.code", pick(2, "QUHK00001", "")));
        TrdgTestSupport.waitFor(() -> "QUHK00001".equals(model().getOrderMain().getCode()));

        form.ivDelete.performClick();
        clickPositive();
        TrdgTestSupport.waitFor(() -> form.ivDelete.getVisibility() == View.GONE);
        assertEquals(docs, server.table("doc").size());
        assertTrue(model().getOrder().getOrderFooter().isEmpty());
        assertNull(model().getCodeLookup());
    }

    @Test
    public void theFormLoadsWhenTheServerListsNoModuleSettingForTheEntity() throws Exception {
        // Without entity 1 the stand-in's module-setting reply lists none: the form still loads its template and tabs.
        server.table("be").removeIf(be -> ((JSONObject) be).getLongValue("id") == 1);
        open(null);
        assertNull(model().getModuleSetting());
        assertEquals("QU-STD", model().getTemplate().getTpCode());
        assertEquals(3, form.pagerAdapter.getCount());
    }
}
