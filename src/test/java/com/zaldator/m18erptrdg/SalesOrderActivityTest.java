/*
 * Robolectric tests that open SalesOrderActivity from the route intent the ERP home builds,
 * against an ErpServer that is started and logged into before each test and stopped after it. Each
 * test builds the activity through setup(), reads its SalesOrderModel config and finds the
 * SalesOrderFragment. It then waits until the module setting and the SO-STD template have arrived,
 * because the form gets them from the server asynchronously. The assertions check the model and
 * the form's widgets together: the tabs, how lookup picks change template, currency, customer and
 * entity, and which line a description dialog writes to.
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.model.searchbean.single.LookupResult;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erptrdg.activity.SalesOrderActivity;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;
import com.zaldator.m18erptrdg.fragment.SalesOrderFragment;
import com.zaldator.m18mobile.DialogRequest;
import com.zaldator.m18mobile.SalesOrderModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.erp.ErpServer;

/** The sales order form opens by its route, behind the trade licence, as a new order with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderActivityTest {

    /**
     * Started by setUp and stopped by tearDown, so each test has its own server.
     */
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
        // setup() takes the activity through its create, start, resume and visible steps before
        // get() returns it.
        SalesOrderActivity activity = Robolectric.buildActivity(SalesOrderActivity.class, intent).setup().get();
        SalesOrderModel model = activity.getConfig(SalesOrderModel.class);
        // The settings and the template code are waited on together because the assertions below
        // read both.
        TrdgTestSupport.waitFor(() -> model.getModuleSetting() != null && "SO-STD".equals(model.getTemplate().getTpCode()));

        // Entity 1 is the one the home passes in the route intent.
        assertEquals(1L, model.getBusinessEntityId());
        assertEquals("SO-STD", model.getTemplate().getTpCode());
        assertNotNull(model.getModuleSetting());
        SalesOrderFragment form = TrdgTestSupport.fragment(activity, SalesOrderFragment.class);
        // The pager and the tab strip must agree, with three pages and three tabs.
        assertEquals(3, form.pagerAdapter.getCount());
        assertEquals(3, form.tabMenu.getTabCount());
        // The other-info tab's adapter holds the same footer list the model has.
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
        // The server lists two sales order templates for entity 1, and SO-EXP is then picked by
        // its code.
        assertEquals(2, templates.adapter.getData().size());
        TrdgTestSupport.pick(templates, "SO-EXP");
        TrdgTestSupport.waitFor(() -> "SO-EXP".equals(model.getTemplate().getTpCode()));
        assertEquals("SO-EXP - Export sales order", form.lfTemplate.getValue());
        // Picking SO-EXP moves the order to currency 2, so the template brings its own currency.
        assertEquals(2L, model.getCurrencyId());

        // The customer picked brings its currency (HKD) and rate; then its contact persons.
        TrdgTestSupport.pick(TrdgTestSupport.lookup(activity, form.lfCustomer.ivArrow), "C002");
        // The pick sets the customer id, but the salesman code S002 only arrives with the server's
        // defaults for C002. Waiting on both keeps the test from reading a half-filled order.
        TrdgTestSupport.waitFor(() -> model.getCustomerId() == 2 && "S002".equals(model.getOrderMain().getManCode()));
        // The customer's currency 1 replaces the template's currency 2 set above, and its rate is
        // 1.
        assertEquals(1L, model.getCurrencyId());
        assertEquals(1, model.getRate(), 0);
        SearchFragment<LookupResult> contacts = TrdgTestSupport.lookup(activity, form.lfPerson.ivArrow);
        // Contact persons are listed for the chosen customer, and C002 has exactly one.
        assertEquals(1, contacts.adapter.getData().size());
        TrdgTestSupport.pick(contacts, "CT02");
        // The field's value is passed as the message so that a failure shows what the field held.
        assertTrue(form.lfPerson.getValue(), form.lfPerson.getValue().contains("Peter Ho"));

        // Another entity: the form loads its settings and template afresh.
        SearchFragment<LookupResult> entities = TrdgTestSupport.lookup(activity, form.lfBusinessEntity.ivArrow);
        assertEquals(2, entities.adapter.getData().size());
        TrdgTestSupport.pick(entities, "SG");
        // The order has a customer and a contact now: the change is confirmed first.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        // The new entity's template is SO-STD again, which replaces the SO-EXP picked earlier.
        TrdgTestSupport.waitFor(() -> model.getBusinessEntityId() == 2 && "SO-STD".equals(model.getTemplate().getTpCode()));
        assertEquals(2L, model.getBusinessEntityId());
        assertEquals("SO-STD - Standard sales order", form.lfTemplate.getValue());
        assertTrue(form.lfBusinessEntity.getValue(), form.lfBusinessEntity.getValue().contains("SG"));
    }

    /**
     * Only the id is set; the line test passes these ids as picked products.
     */
    private static LookupResult pick(long id) {
        LookupResult result = new LookupResult();
        result.setStId(id);
        return result;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the taller
     * screen keeps both lines' rows on screen below the header.
     */
    @Test
    @Config(qualifiers = "h1200dp") // room for the lines tab's rows below the header
    public void aDescriptionConfirmedOnALineAfterAnotherLinesDialogWasCancelledGoesToThatLine() throws Exception {
        Intent intent = TrdgTestSupport.routeIntentFromHome(ModuleNode.SALES_ORDER);
        SalesOrderActivity activity = Robolectric.buildActivity(SalesOrderActivity.class, intent).setup().get();
        SalesOrderModel model = activity.getConfig(SalesOrderModel.class);
        SalesOrderFragment form = TrdgTestSupport.fragment(activity, SalesOrderFragment.class);
        TrdgTestSupport.waitFor(() -> model.getModuleSetting() != null && "SO-STD".equals(model.getTemplate().getTpCode()));
        // Posts the product pick as the lookup would, tagged with the form's hashCode and the line
        // product field. It adds products 1 and 2 as two lines.
        EventBus.getDefault().post(new DialogRequest(form.hashCode(), "sot.proId", new ArrayList<>(List.of(pick(1), pick(2)))));
        TrdgTestSupport.waitFor(() -> model.getFooterItems().size() == 2);
        List<SalesOrderFooter> lines = model.getFooterItems();
        String firstDesc = lines.get(0).getBDesc();

        // A text confirmed in the second line's dialog, after the first line's was cancelled by the back key, goes to the second line only.
        RecyclerView rows = form.footerFragment.rvQuotation;
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_brief_desc).performClick();
        // Cancelling stands in for the back key. Idling the main looper lets the cancel and
        // dismiss callbacks run before the next row is tapped.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_brief_desc).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.et_brief_desc)).setText("Blue folder");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertEquals("Blue folder", lines.get(1).getBDesc());
        assertEquals(firstDesc, lines.get(0).getBDesc());
    }
}
