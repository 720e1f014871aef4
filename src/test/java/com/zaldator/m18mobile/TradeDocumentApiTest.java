/*
 * Drives the app's own API helpers against the ErpServer through a full sales order round trip.
 * Setup points NetworkConfig at the fresh server and logs in, so every later call runs with a
 * session. The test reads the module setting, looks up a product and has the server price a line.
 * It then builds and totals the order locally and saves it. Finally it reopens the order from the
 * server's lookup data with the same setting and deletes it, checking the server's doc table
 * afterwards.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.TranProduct;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.erp.ErpServer;

/** The trade forms' server calls against the stand-in: a line priced, a sales order saved, read back and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TradeDocumentApiTest {
    private ErpServer server;

    @Before
    public void startServer() throws Exception {
        server = ErpServer.start(0);
        // Set before the login so that call, and every API call after it, goes to this server.
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        // blockingFirst holds setup until the login has answered, so the test body never runs
        // before the session exists.
        AccountApi.login(null, "admin", "admin123", null, false).blockingFirst();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void salesOrderIsPricedSavedWithACodeReadBackAndDeleted() throws Exception {
        JSONObject settings = MapUtils.getModuleSettings(List.of(1L), "oldso").blockingGet();
        // The data array is turned back into text and reparsed as ModuleSetting beans; only one
        // module id was asked for, so the first entry is taken.
        ModuleSetting setting = JSON.parseArray(settings.getJSONArray("data").toJSONString(), ModuleSetting.class).get(0);

        // The product as the lookup gives it, then its price for customer C001 (5% off) at 10% tax.
        TranProduct product = JSON.parseArray(BusinessApi.queryProductPrice("", 1, 0, 1, 1, 1, "oldso", "1")
                .blockingFirst().getJSONArray("data").toJSONString(), TranProduct.class).get(0);
        JSONObject row = BusinessApi.saveProductLine("oldso", 1, 1, 0, 1, 1, product.getId(), 4, product.getSaleUnitId(),
                4, product.getSaleUnitId(), 4, product.getSaleUnitId(), 10, 0, "2025-03-01", null, null, "", "")
                .blockingFirst().getJSONArray("data").getJSONObject(0);
        // Parsing the row's own text gives a copy, so keyValue holds every returned column without
        // the row containing itself when it is serialised next.
        row.put("keyValue", JSON.parseObject(row.toJSONString()));
        TranPrice price = JSON.parseObject(row.toJSONString(), TranPrice.class);

        SalesOrder order = new SalesOrder();
        order.getOrderMain().setCusId(1);
        order.getOrderMain().setVatPer(10);
        order.getOrderFooter().add(SalesOrderHelper.createFooter(order.getOrderMain(), product, price, "2025-03-01"));
        SalesOrderHelper.recalcOrderTotals(order);
        assertEquals(19.0, order.getOrderMain().getAmount(), 0);   // 4 x 5 less 5%

        // toJsonMap splits the order into the four JSON parts that saveRecord takes: main, footer,
        // charge and remark.
        Map<String, String> parts = SalesOrderHelper.toJsonMap(order);
        JSONObject saved = MapUtils.saveRecord("oldso", 1, 1, parts.get("jsonMain"), parts.get("jsonFooter"),
                parts.get("jsonCharge"), parts.get("jsonRemark"), false).blockingGet();
        // A code of "0" marks success; the new order's number and id come under data.
        assertEquals("0", saved.getString("code"));
        String code = saved.getJSONObject("data").getString("orderCode");
        // The code must be SOHK followed by five digits; the actual code is the failure message.
        assertTrue(code, code.matches("SOHK\\d{5}"));
        long id = saved.getJSONObject("data").getLongValue("orderId");

        SalesOrder reopened = new SalesOrder();
        // The reopened order is filled only from what the server returns for this id, so its
        // footer and amount show what was stored, not the order built above.
        SalesOrderHelper.restoreFromJson(setting, new ArrayList<>(), reopened, MapUtils.getLookupData(id, 1, "oldso").blockingGet());
        assertEquals(1, reopened.getOrderFooter().size());
        assertEquals("P001", reopened.getOrderFooter().get(0).getProCode());
        assertEquals(19.0, reopened.getOrderMain().getAmount(), 0);

        MapUtils.deleteRecord("oldso", id).blockingGet();
        // The server's doc table is read directly; no row may keep the deleted id.
        assertTrue(server.table("doc").stream().noneMatch(d -> ((JSONObject) d).getLongValue("id") == id));
    }
}
