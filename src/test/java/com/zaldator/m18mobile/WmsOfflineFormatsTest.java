/*
 * Fetches the barcode formats from a test server, stores them through LookupService, then stops
 * the server and checks that a scan is parsed and turned into a data row using only the stored
 * formats. Before each test, startServer points NetworkConfig at the server and logs in. After
 * each test, stopServer stops the server, closes LookupService and clears the static current
 * format in WmsScanUtils.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.WmsBarCode;
import com.zaldator.m18erptrdg.bean.wms.WmsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.erp.ErpServer;

/** The barcode formats the server sends, stored for offline work, read a scan without the server. */
@RunWith(RobolectricTestRunner.class)
public class WmsOfflineFormatsTest {

    private ErpServer server;

    @Before
    public void startServer() throws Exception {
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        // blockingFirst holds the setup until login emits, so the test body runs only after login
        // has finished.
        AccountApi.login(null, "admin", "admin123", null, false).blockingFirst();
    }

    @After
    public void stopServer() {
        server.stop();
        LookupService.close();
        // These fields are static, so without this reset a format set in one test would carry into
        // the next test in the same JVM.
        WmsScanUtils.currentFormat = null;
        WmsScanUtils.currentFormatId = null;
    }

    @Test
    public void downloadedFormatsReadAScanOffline() {
        JSONArray array = ErpApiClient.fetchRecordList().blockingFirst();
        // The array is turned back into a JSON string so fastjson can map each record onto a
        // BarcodeFormat.
        List<BarcodeFormat> formats = JSON.parseArray(array.toJSONString(), BarcodeFormat.class);
        WmsScanUtils.initAllFormatFields(formats);
        LookupService.init(RuntimeEnvironment.getApplication());
        // Clearing first means the lookups below see only the formats just downloaded, not any
        // left from an earlier run.
        LookupService.clearFormats();
        LookupService.saveFormats(formats);
        // From here on there is no server to answer, so parsing and lookup must work from the
        // stored formats.
        server.stop();

        WmsBarCode code = WmsScanUtils.parseBarcode(WmsBarcodeRulesTest.SCAN_U1);
        BarcodeFormat format = LookupService.getFormats(code.getFormatId()).get(0);
        assertEquals("Stock Take", LanguageProvider.getMessage(format.getTarModuleMess()));
        WmsScanUtils.setCurrentFormat(format, format.getId());
        code.setFormat(format);
        WmsData row = WmsScanUtils.createGroupFromCode(code, null).getWmsData().get(0);
        assertEquals("P001", row.getData().get("pro.proId"));
        assertEquals(2.0, row.getQty(), 0);
        // Format 102 shows that a second downloaded format is stored with its input method as
        // well.
        assertTrue(LookupService.getFormats(102).get(0).getInputMethod().equals("manual"));
    }
}
