package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;


import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.fragment.SearchMultipleFragment;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.activity.PurchaseOrderActivity;
import com.zaldator.m18erptrdg.bean.Client;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderCharge;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;
import com.zaldator.m18erptrdg.fragment.PurchaseOrderFragment;
import com.zaldator.m18mobile.DialogRequest;
import com.zaldator.m18mobile.ErrorInfo;
import com.zaldator.m18mobile.FilePartFactory;
import com.zaldator.m18mobile.PurchaseOrderPresenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.erp.ErpServer;

/**
 * The purchase order form, opened by its route behind the trade licence with the ERP home's
 * entity, against the stand-in: its settings and template, a vendor, products priced at purchase
 * prices, a charge, save with the code shown, a server error, print into the preview (the PO
 * template forbids printing, so the report is protected), an opened order and its deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderActivityTest {

    private ErpServer server;
    private PurchaseOrderActivity activity;
    private PurchaseOrderPresenter model;
    private PurchaseOrderFragment form;

    @Before
    public void setUp() throws Exception {
        server = TrdgTestSupport.startAndLogIn();
        open(null);
        TrdgTestSupport.waitFor(() -> model.getModuleSetting() != null && "PO-STD".equals(model.getTemplate().getTpCode()));
    }

    /** As the ERP home opens it (its entity), or a vendor's detail screen (also the vendor). */
    private void open(Client vendor) {
        Intent intent = TrdgTestSupport.routeIntentFromHome(ModuleNode.PURCHASE_ORDER);
        if (vendor != null) intent.putExtra("client", vendor);
        activity = Robolectric.buildActivity(PurchaseOrderActivity.class, intent).setup().get();
        model = activity.getConfig(PurchaseOrderPresenter.class);
        form = TrdgTestSupport.fragment(activity, PurchaseOrderFragment.class);
    }

    @After
    public void tearDown() {
        TrdgTestSupport.stop(server);
    }

    private static LookupResult pick(long id, String code, String desc) {
        LookupResult result = new LookupResult();
        result.setStId(id);
        result.setStCode(code);
        result.setStDesc(desc);
        return result;
    }

    /** The template's line is on the form, so the user confirms the vendor change first. */
    private void pickVendor(long id, String code, String desc) throws InterruptedException {
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainpo.venId", pick(id, code, desc)));
        shadowOf(Looper.getMainLooper()).idle();
        confirm(ShadowDialog.getLatestDialog());
        // The vendor's buyer comes with the server's field defaults.
        TrdgTestSupport.waitFor(() -> model.getOrder().getOrderMain().getManId() > 0);
    }

    private static void confirm(Dialog dialog) {
        DialogActionExtKt.getActionButton((MaterialDialog) dialog, WhichButton.POSITIVE).performClick();
    }

    /** Adds the products after the template's line. */
    private List<PurchaseOrderFooter> addProducts(long... ids) throws InterruptedException {
        List<LookupResult> rows = new ArrayList<>();
        for (long id : ids) rows.add(pick(id, "", ""));
        int before = model.getOrderFooters().size();
        EventBus.getDefault().post(new DialogRequest(form.hashCode(), "pot.proId", rows));
        TrdgTestSupport.waitFor(() -> model.getOrderFooters().size() == before + ids.length);
        return new ArrayList<>(model.getOrderFooters().subList(before, before + ids.length));
    }

    private boolean hasDoc(String code) {
        return server.table("doc").stream().anyMatch(d -> code.equals(((JSONObject) d).getString("code")));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String shown(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return String.join("|", out);
    }

    @Test
    public void aNewOrderTakesTheEntitysSettingsAndTemplateThenAVendorsDefaults() throws Exception {
        // The header lookups are taken out of the other-info list; that list is the third tab.
        assertNotNull(model.getVenFooter());
        assertNotNull(model.getProFooter());
        assertNotNull(model.getAccFooter());
        assertEquals(3, form.viewPager.getAdapter().getCount());
        assertEquals(3, form.tabMenu.getTabCount());
        assertEquals(model.getFooters(), form.otherInfoFragment.adapter.getData());
        assertEquals("Standard purchase order (PO-STD)", form.lfTemplate.getValue());
        assertEquals(View.GONE, form.ivDelete.getVisibility());
        // The template's line and currency.
        assertEquals(1, model.getOrderFooters().size());
        assertEquals(1L, model.getCurId());

        pickVendor(2, "V002", "Pacific Paper Mills");
        assertEquals(2L, model.getVenId());
        // The vendor's currency (USD) and rate, and its buyer, come from the server's field defaults.
        assertEquals(2L, model.getCurId());
        assertEquals(7.8, model.getRate(), 0);
        assertEquals("Pacific Paper Mills (V002)", form.lfVendor.getValue());
        assertEquals("S001", model.getOrder().getOrderMain().getManCode());
    }

    @Test
    public void aVendorPassedInFillsTheOrdersVendorFields() throws Exception {
        Client vendor = new Client();
        vendor.setId(2L);
        vendor.setCode("V002");
        vendor.setDesc("Pacific Paper Mills");
        open(vendor);
        TrdgTestSupport.waitFor(() -> model.getCurId() == 2);
        assertEquals(2L, model.getVenId());
        assertEquals(2L, model.getCurId());
        assertEquals("Pacific Paper Mills (V002)", form.lfVendor.getValue());
    }

    @Test
    public void theVendorAndProductLookupsListTheServersRowsAndTheirPicksFillTheForm() throws Exception {
        form.lfVendor.ivArrow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment<LookupResult> vendors = TrdgTestSupport.fragment(activity, SearchFragment.class);
        TrdgTestSupport.waitFor(() -> !vendors.srlRefresh.isRefreshing() && vendors.adapter.getData().size() == 2);
        assertEquals("V002", vendors.adapter.getItem(1).getStCode());
        vendors.presenter.onItemClick(vendors.adapter.getItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        confirm(ShadowDialog.getLatestDialog());
        TrdgTestSupport.waitFor(() -> model.getCurId() == 2);
        assertEquals(2L, model.getVenId());

        // The add button on the lines tab opens the product lookup; the ticked products become lines.
        form.ivAdd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchMultipleFragment<LookupResult> products = TrdgTestSupport.fragment(activity, SearchMultipleFragment.class);
        TrdgTestSupport.waitFor(() -> !products.srlRefresh.isRefreshing() && !products.adapter.getData().isEmpty());
        int count = products.adapter.getData().size();
        products.tvSelectAll.performClick();
        products.tvNext.performClick();
        TrdgTestSupport.waitFor(() -> model.getOrderFooters().size() == 1 + count);
        assertEquals(1 + count, model.getOrderFooters().size());
        assertTrue(model.getOrderFooters().get(1).getUp() > 0);

        // On the discount/charge tab the add button opens the account lookup; the ticked accounts become charges.
        form.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.ivAdd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchMultipleFragment<LookupResult> accounts = TrdgTestSupport.fragment(activity, SearchMultipleFragment.class);
        assertTrue(accounts != products);
        TrdgTestSupport.waitFor(() -> !accounts.srlRefresh.isRefreshing() && accounts.adapter.getData().size() == 2);
        accounts.tvSelectAll.performClick();
        accounts.tvNext.performClick();
        TrdgTestSupport.waitFor(() -> model.getOrderCharges().size() == 2);
        assertEquals("4100", model.getOrderCharges().get(0).getAccCode());
        assertEquals(2, form.chargeFragment.adapter.getItemCount());
    }

    @Test
    @Config(qualifiers = "h1200dp") // room for the lines tab's rows below the header
    public void productsArePricedByTheServerAndTheTotalsFollowLinesAndCharges() throws Exception {
        pickVendor(1, "V001", "Pearl River Stationery Factory");
        List<PurchaseOrderFooter> lines = addProducts(1, 3);
        assertEquals(1L, lines.get(0).getProId());
        assertEquals(3L, lines.get(1).getProId());
        // In its purchase unit, at its purchase price.
        assertEquals("BOX", lines.get(0).getUnitCode());
        assertEquals(36, lines.get(0).getUp(), 0);

        // Quantities from the lines tab are priced again by the server, the template's line too.
        PurchaseOrderFooter templateLine = model.getOrderFooters().get(0);
        form.footerFragment.presenter.updateQuantity(templateLine, 2);
        form.footerFragment.presenter.updateQuantity(lines.get(0), 10);
        form.footerFragment.presenter.updateQuantity(lines.get(1), 4);
        TrdgTestSupport.waitFor(() -> templateLine.getAmt() > 0 && lines.get(0).getAmt() > 0 && lines.get(1).getAmt() > 0);
        assertEquals(120, templateLine.getUp(), 0);
        assertEquals(lines.get(0).getUp() * 10 * (1 - lines.get(0).getDisc() / 100), lines.get(0).getAmt(), 0.01);
        // A unit picked on a row prices the line in it; the rows bound again keep their own units.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner unit = form.footerFragment.rvQuotation.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.spinner_unit);
        unit.setSelection(0);
        TrdgTestSupport.waitFor(() -> lines.get(0).getUp() == 3);
        assertEquals("BOX", templateLine.getUnitCode());
        double linesAmount = 0;
        for (PurchaseOrderFooter line : model.getOrderFooters()) linesAmount += line.getAmt();
        assertEquals(linesAmount, model.getOrderAmount(), 0.001);

        // A charge of 10 % of the lines' amount adds to the order.
        EventBus.getDefault().post(new DialogRequest(form.hashCode(), "podisc.accId", List.of(pick(2, "4200", "Delivery charge"))));
        shadowOf(Looper.getMainLooper()).idle();
        PurchaseOrderCharge charge = model.getOrderCharges().get(0);
        form.chargeFragment.presenter.onRateChanged(charge, 10);
        assertEquals(linesAmount * 0.1, charge.getAmt(), 0.01);
        assertEquals(linesAmount + charge.getAmt(), model.getOrderAmount(), 0.001);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.presenter.getAmountText(), form.ctfAmount.getValue());
    }

    @Test
    public void aCurrencyPickedOnTheOtherInfoTabBringsItsRatePricesTheLinesAndIsSaved() throws Exception {
        pickVendor(1, "V001", "Pearl River Stationery Factory");
        EventBus.getDefault().post(new ErrorInfo(form.otherInfoFragment.hashCode(), "mainpo.curId", pick(2, "USD", "US Dollar")));
        // The amount is named again once the server's field-change answer is in.
        TrdgTestSupport.waitFor(() -> model.getCurId() == 2 && shown(form.ctfAmount).contains("US Dollar"));
        assertEquals("US Dollar", model.getCurDesc());
        assertEquals(7.8, model.getRate(), 0);
        // P004's purchase price 310 in US$, at the module's two decimals.
        PurchaseOrderFooter line = addProducts(4).get(0);
        assertEquals(39.74, line.getUp(), 0);
        form.footerFragment.presenter.updateQuantity(line, 1);
        TrdgTestSupport.waitFor(() -> line.getAmt() > 0);

        int docs = server.table("doc").size();
        form.presenter.save();
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs + 1);
        JSONObject saved = server.table("doc").getJSONObject(docs).getJSONObject("main");
        assertEquals(2L, saved.getLongValue("curId"));
        assertEquals(7.8, saved.getDoubleValue("rate"), 0);
    }

    @Test
    public void aSavedOrderShowsItsCodeAndPrintsIntoAProtectedPreview() throws Exception {
        pickVendor(1, "V001", "Pearl River Stationery Factory");
        PurchaseOrderFooter line = addProducts(3).get(0);
        form.footerFragment.presenter.updateQuantity(line, 5);
        TrdgTestSupport.waitFor(() -> line.getAmt() > 0);

        int docs = server.table("doc").size();
        form.presenter.save();
        // Waits for the dialog that names the saved code, not any dialog shown while saving.
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs + 1 && ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(server.table("doc").getJSONObject(docs).getString("code")));
        String code = server.table("doc").getJSONObject(docs).getString("code");
        assertTrue(code, code.startsWith("PO"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getWindow().getDecorView()).contains(code));

        confirm(dialog);
        TrdgTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaldator.m18base.activity.PdfPreviewActivity", preview.getComponent().getClassName());
        File file = (File) preview.getSerializableExtra("file");
        assertEquals(code + ".pdf", file.getName());
        assertTrue(FilePartFactory.isShareRestricted(activity, file));
    }

    @Test
    public void aServerErrorOnSaveShowsItsMessage() throws Exception {
        int docs = server.table("doc").size();
        // No vendor: the stand-in refuses the order.
        form.presenter.save();
        TrdgTestSupport.waitFor(() -> shown(activity.getWindow().getDecorView()).contains("Please choose a valid ven"));
        assertTrue(shown(activity.getWindow().getDecorView()).contains("Please choose a valid ven"));
        assertEquals(docs, server.table("doc").size());
        // The message times out here, so no snackbar stays current for the tests after this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void anOpenedOrderFillsTheFormIsSavedAsANewOneAndCanBeDeleted() throws Exception {
        // The document lookup's pick of the seeded POHK00001.
        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainpo.code", pick(3, "POHK00001", "")));
        // The template's own line is there before the load: wait for the opened order's end.
        TrdgTestSupport.waitFor(() -> model.getVenId() == 1L && form.ivDelete.getVisibility() == View.VISIBLE);
        assertEquals(1L, model.getVenId());
        assertEquals(1L, model.getOrderFooters().get(0).getProId());
        assertEquals(20, model.getOrderFooters().get(0).getQty1(), 0);
        assertEquals(View.VISIBLE, form.ivDelete.getVisibility());

        // Saved as a new order, the opened one stays.
        int docs = server.table("doc").size();
        form.ivSaveAs.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(ShadowDialog.getLatestDialog());
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs + 1);
        assertTrue(hasDoc("POHK00001"));
        assertTrue(server.table("doc").getJSONObject(docs).getString("code").startsWith("PO"));

        EventBus.getDefault().post(new ErrorInfo(form.hashCode(), "mainpo.code", pick(3, "POHK00001", "")));
        TrdgTestSupport.waitFor(() -> model.getSelectedOrder() != null && model.getOrderFooters().size() == 1);
        form.ivDelete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(ShadowDialog.getLatestDialog());
        TrdgTestSupport.waitFor(() -> server.table("doc").size() == docs && model.getOrderFooters().isEmpty());
        assertEquals(docs, server.table("doc").size());
        assertFalse(hasDoc("POHK00001"));
        assertTrue(model.getOrderFooters().isEmpty());
        assertNull(model.getSelectedOrder());
    }

    @Test
    public void theHeaderLookupsListTheServersRowsAndTheirPicksFillTheForm() throws Exception {
        // Templates of the purchase order in this entity.
        SearchFragment<LookupResult> templates = TrdgTestSupport.lookup(activity, form.lfTemplate.ivArrow);
        assertEquals(2, templates.adapter.getData().size());
        TrdgTestSupport.pick(templates, "PO-IMP");
        TrdgTestSupport.waitFor(() -> "PO-IMP".equals(model.getTemplate().getTpCode()));
        assertEquals("Import purchase order (PO-IMP)", form.lfTemplate.getValue());
        // Its lines (none) replace the standard template's.
        assertEquals(0, model.getOrderFooters().size());

        // With no lines on the form, the vendor picked applies at once.
        TrdgTestSupport.pick(TrdgTestSupport.lookup(activity, form.lfVendor.ivArrow), "V002");
        TrdgTestSupport.waitFor(() -> "S001".equals(model.getOrder().getOrderMain().getManCode()));
        // The contact person, asked for with the vendor's id; the stand-in's staff name no vendor, so all are listed.
        SearchFragment<LookupResult> people = TrdgTestSupport.lookup(activity, form.lfPerson.ivArrow);
        assertEquals(2, people.adapter.getData().size());
        TrdgTestSupport.pick(people, "S002");
        TrdgTestSupport.waitFor(() -> "S002".equals(model.getOrder().getOrderMain().getManCode()));
        assertEquals(2L, model.getOrder().getOrderMain().getManId());
        assertTrue(form.lfPerson.getValue(), form.lfPerson.getValue().contains("Ben Lee"));

        // Another entity: the form asks for its settings afresh; the server keeps SG's orders to the head office.
        SearchFragment<LookupResult> entities = TrdgTestSupport.lookup(activity, form.lfBusinessEntity.ivArrow);
        assertEquals(2, entities.adapter.getData().size());
        TrdgTestSupport.pick(entities, "SG");
        // The order has a vendor and a contact now: the change is confirmed first.
        confirm(ShadowDialog.getLatestDialog());
        TrdgTestSupport.waitFor(() -> model.getBusinessEntityId() == 2);
        assertEquals(2L, model.getBusinessEntityId());
        assertTrue(form.lfBusinessEntity.getValue(), form.lfBusinessEntity.getValue().contains("SG"));
        TrdgTestSupport.waitFor(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("entered at the head office"));
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("entered at the head office"));
    }
}
