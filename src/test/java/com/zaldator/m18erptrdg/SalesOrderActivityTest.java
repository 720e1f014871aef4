package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.activity.SalesOrderActivity;
import com.zaldator.m18erptrdg.fragment.SalesOrderFragment;
import com.zaldator.m18mobile.SalesOrderModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Intent intent = TrdgTestSupport.routeIntent(ModuleNode.SALES_ORDER);
        BusinessEntity entity = new BusinessEntity();
        entity.setId(1L);
        entity.setCode("HK");
        intent.putExtra("businessEntity", entity);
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
}
