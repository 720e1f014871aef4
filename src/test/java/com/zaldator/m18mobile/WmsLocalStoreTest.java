package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.SourceIdProId;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18networks.networkSetting.model.Mess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The local store of WMS capture: groups, formats and lookup tables survive closing the app's databases. */
@RunWith(RobolectricTestRunner.class)
public class WmsLocalStoreTest {

    @After
    public void tearDown() {
        LookupService.close();
        WmsScanUtils.currentFormat = null;
        WmsScanUtils.currentFormatId = null;
    }

    @Test
    public void groupsAndFormatsAreRestoredAfterAReopen() {
        LookupService.init(RuntimeEnvironment.getApplication());
        BarcodeFormat format = WmsBarcodeRulesTest.format101();
        Mess module = new Mess();
        module.put("en", "Stock Take");
        format.setTarModuleMess(module);
        LookupService.saveFormats(Collections.singletonList(format));
        WmsScanUtils.setCurrentFormat(format, 101);
        List<WmsGroup> groups = new ArrayList<>();
        WmsScanUtils.mergeOrAddGroup(groups, WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(WmsBarcodeRulesTest.SCAN_U1), null));
        groups.get(0).getBasicFieldsData().put("sourceCode", "SO0001");
        LookupService.saveGroups(groups);
        LookupService.saveSourceProIds(Collections.singletonList(new SourceIdProId("SO0001", "[1, 2]")));
        LookupService.close();

        LookupService.init(RuntimeEnvironment.getApplication());
        List<WmsGroup> saved = LookupService.getSavedGroups();
        assertEquals(1, saved.size());
        WmsGroup group = saved.get(0);
        assertEquals(101, group.getFormatId());
        assertEquals(WmsGroup.Status.NIL, group.getStatus());
        assertEquals("Stock Take", LanguageProvider.getMessage(group.getTarModuleMess()));
        assertEquals("SO0001", group.getBasicFieldsData().get("sourceCode"));
        assertEquals("P001", group.getWmsData().get(0).getProCode());
        assertEquals("U1,2", group.getWmsData().get(0).getData().get("uniqueCodeInfo"));
        assertEquals("[1, 2]", LookupService.getSourceIdProId("SO0001").getProId());

        BarcodeFormat restored = LookupService.getFormats(101).get(0);
        assertEquals("F1", restored.getCode());
        assertEquals("pro.qty", restored.getQtyField().getTarField());
        assertEquals(3, restored.getIncludedFields().size());
        assertTrue(LookupService.getFormats(999).isEmpty());

        // saving again replaces the saved groups
        LookupService.saveGroups(new ArrayList<>());
        assertTrue(LookupService.getSavedGroups().isEmpty());
    }

    @Test
    public void downloadedLookupTablesAnswerProductsAndPages() {
        LookupService.init(RuntimeEnvironment.getApplication());
        assertTrue(LookupService.queryProducts("pro", 1, Arrays.asList("P001")).isEmpty());

        List<WmsProLookupResult> products = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            WmsProLookupResult pro = new WmsProLookupResult("489123450001" + i);
            pro.setStId(i);
            pro.setBeId(i == 3 ? 2 : 0);
            pro.setStCode("P00" + i);
            pro.setStDesc("Product " + i);
            products.add(pro);
        }
        LookupService.saveProLookups("pro", products);
        List<WmsProLookupResult> found = LookupService.queryProducts("pro", 1, Arrays.asList("P001", "P003", "P002"));
        assertEquals(2, found.size());
        assertEquals("4891234500011", found.get(0).getBarCode());
        assertEquals(1, ProLookupQueriesKt.queryBarcodesByKeywords(LookupService.getInstance().getDatabase(), "pro", "500012", 20, 0).size());

        List<WmsLookupResult> locations = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            WmsLookupResult loc = new WmsLookupResult();
            loc.setStId(i);
            loc.setBeId(1);
            loc.setStCode(String.format("L%02d", i));
            loc.setStDesc("Location " + i);
            locations.add(loc);
        }
        LookupService.saveLookups("approvedLoc", locations);
        assertEquals(20, LookupService.queryByBeId("approvedLoc", 1, "", 20, 0).size());
        List<WmsLookupResult> secondPage = LookupService.queryByBeId("approvedLoc", 1, "", 20, 20);
        assertEquals(5, secondPage.size());
        assertEquals("L21", secondPage.get(0).getStCode());
        assertEquals(0, LookupService.queryByBeId("approvedLoc", 2, "", 20, 0).size());

        LookupService.clearQueryData();
        assertTrue(LookupService.query("approvedLoc", "", 20, 0).isEmpty());
        assertNull(LookupService.getSourceIdProId("SO0001"));
    }
}
