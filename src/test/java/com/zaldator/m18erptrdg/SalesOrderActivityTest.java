package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.model.searchbean.single.LookupResult;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erptrdg.activity.SalesOrderActivity;
import com.zaldator.m18erptrdg.fragment.SalesOrderFragment;
import com.zaldator.m18mobile.SalesOrderModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.erp.ErpServer;

/** The sales order form opens by its route, behind the trade licence, as a new order with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderActivityTest {

    private ErpServer server;

    @Before
    public void setUp() throws Exception {
        server = TrdgTestSupport.startAndLogIn();
    }

    @After
    public void tearDown() {
        TrdgTestSupport.stop(server);
    }

    @Test
    public void theRouteOpensANewOrderWithItsEntityTemplateAndThreeTabs() throws Exception {
        // The ERP home passes the entity chosen there.
        Intent intent = TrdgTestSupport.routeIntentFromHome(ModuleNode.SALES_ORDER);
        SalesOrderActivity activity = Robolectric.buildActivity(SalesOrderActivity.class, intent).setup().get();
        SalesOrderModel model = activity.getConfig(SalesOrderModel.class);
        TrdgTestSupport.waitFor(() -> model.getModuleSetting() != null && "SO-STD".equals(model.getTemplate().getTpCode()));

        assertEquals(1L, model.getBusinessEntityId());
        assertEquals("SO-STD", model.getTemplate().getTpCode());
        assertNotNull(model.getModuleSetting());
        SalesOrderFragment form = TrdgTestSupport.fragment(activity, SalesOrderFragment.class);
        assertEquals(3, form.pagerAdapter.getCount());
        assertEquals(3, form.tabMenu.getTabCount());
        assertEquals(model.getFooters(), form.otherInfoFragment.adapter.getData());
    }

    @Test
    public void theHeaderLookupsListTheServersRowsAndTheirPicksFillTheForm() throws Exception {
        Intent intent = TrdgTestSupport.routeIntentFromHome(ModuleNode.SALES_ORDER);
        SalesOrderActivity activity = Robolectric.buildActivity(SalesOrderActivity.class, intent).setup().get();
        SalesOrderModel model = activity.getConfig(SalesOrderModel.class);
        SalesOrderFragment form = TrdgTestSupport.fragment(activity, SalesOrderFragment.class);
        TrdgTestSupport.waitFor(() -> model.getModuleSetting() != null && "SO-STD".equals(model.getTemplate().getTpCode()));

        // Templates of the sales order in this entity.
        SearchFragment<LookupResult> templates = TrdgTestSupport.lookup(activity, form.lfTemplate.ivArrow);
        assertEquals(2, templates.adapter.getData().size());
        TrdgTestSupport.pick(templates, "SO-EXP");
        TrdgTestSupport.waitFor(() -> "SO-EXP".equals(model.getTemplate().getTpCode()));
        assertEquals("SO-EXP - Export sales order", form.lfTemplate.getValue());
        assertEquals(2L, model.getCurrencyId());

        // The customer picked brings its currency (HKD) and rate; then its contact persons.
        TrdgTestSupport.pick(TrdgTestSupport.lookup(activity, form.lfCustomer.ivArrow), "C002");
        TrdgTestSupport.waitFor(() -> model.getCustomerId() == 2 && "S002".equals(model.getOrderMain().getManCode()));
        assertEquals(1L, model.getCurrencyId());
        assertEquals(1, model.getRate(), 0);
        SearchFragment<LookupResult> contacts = TrdgTestSupport.lookup(activity, form.lfPerson.ivArrow);
        assertEquals(1, contacts.adapter.getData().size());
        TrdgTestSupport.pick(contacts, "CT02");
        assertTrue(form.lfPerson.getValue(), form.lfPerson.getValue().contains("Peter Ho"));

        // Another entity: the form loads its settings and template afresh.
        SearchFragment<LookupResult> entities = TrdgTestSupport.lookup(activity, form.lfBusinessEntity.ivArrow);
        assertEquals(2, entities.adapter.getData().size());
        TrdgTestSupport.pick(entities, "SG");
        // The order has a customer and a contact now: the change is confirmed first.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        TrdgTestSupport.waitFor(() -> model.getBusinessEntityId() == 2 && "SO-STD".equals(model.getTemplate().getTpCode()));
        assertEquals(2L, model.getBusinessEntityId());
        assertEquals("SO-STD - Standard sales order", form.lfTemplate.getValue());
        assertTrue(form.lfBusinessEntity.getValue(), form.lfBusinessEntity.getValue().contains("SG"));
    }
}
