/*
 * Exercises LookupService, which opens the offline databases with init and shuts them with close.
 * Between those calls it holds them in shared state, reached through static methods. Each test
 * calls init itself, and tearDown closes the service and clears the WmsScanUtils format fields. A
 * reopen inside a test therefore shows what survived on disk. Cases cover groups, formats and
 * source product ids written, closed and read back. They also cover downloaded product and
 * location tables queried by code, keyword, business entity and page, clearing query data, and a
 * hand-built version 1 store being upgraded when init opens it.
 */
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

import android.database.sqlite.SQLiteDatabase;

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
        // Closing lets the next test's init open the databases afresh; the format fields are
        // cleared as in WmsBarcodeRulesTest.
        LookupService.close();
        WmsScanUtils.currentFormat = null;
        WmsScanUtils.currentFormatId = null;
    }

    @Test
    public void groupsAndFormatsAreRestoredAfterAReopen() {
        LookupService.init(RuntimeEnvironment.getApplication());
        // Gives format 101 one input field whose pattern has a label and scale 2, so nested
        // pattern objects can be checked after storage.
        BarcodeFormat format = JSON.parseObject(WmsBarcodeRulesTest.FORMAT_101.replace("\"inputFields\":[]",
                "\"inputFields\":[{\"barcodeField\":\"pro.barCode\",\"tarField\":\"pro.barCode\",\"inputField\":true,"
                        + "\"pattern\":{\"fieldLabel\":\"Bar code\",\"displayAs\":\"text\",\"scale\":2}}]"), BarcodeFormat.class);
        WmsScanUtils.initFormatFields(format);
        Mess module = new Mess();
        module.put("en", "Stock Take");
        // The module name is a Mess map from language to text, here English only.
        format.setTarModuleMess(module);
        LookupService.saveFormats(Collections.singletonList(format));
        WmsScanUtils.setCurrentFormat(format, 101);
        List<WmsGroup> groups = new ArrayList<>();
        WmsScanUtils.mergeOrAddGroup(groups, WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(WmsBarcodeRulesTest.SCAN_U1), null));
        groups.get(0).getBasicFieldsData().put("sourceCode", "SO0001");
        LookupService.saveGroups(groups);
        // The product ids are stored as text, brackets and spaces included, and must come back
        // unchanged.
        LookupService.saveSourceProIds(Collections.singletonList(new SourceIdProId("SO0001", "[1, 2]")));
        // Closing before the second init makes every read below come from storage, not from
        // objects still held in memory.
        LookupService.close();

        LookupService.init(RuntimeEnvironment.getApplication());
        List<WmsGroup> saved = LookupService.getSavedGroups();
        assertEquals(1, saved.size());
        WmsGroup group = saved.get(0);
        assertEquals(101, group.getFormatId());
        assertEquals(WmsGroup.Status.NIL, group.getStatus());
        // LanguageProvider picks the text out of the restored Mess map.
        assertEquals("Stock Take", LanguageProvider.getMessage(group.getTarModuleMess()));
        assertEquals("SO0001", group.getBasicFieldsData().get("sourceCode"));
        assertEquals("P001", group.getWmsData().get(0).getProCode());
        assertEquals("U1,2", group.getWmsData().get(0).getData().get("uniqueCodeInfo"));
        assertEquals("[1, 2]", LookupService.getSourceIdProId("SO0001").getProId());

        BarcodeFormat restored = LookupService.getFormats(101).get(0);
        assertEquals("F1", restored.getCode());
        // Field roles filled by initFormatFields come back with the stored format: the quantity
        // role targets pro.qty.
        assertEquals("pro.qty", restored.getQtyField().getTarField());
        assertEquals(3, restored.getIncludedFields().size());
        // The format JSON gives no pattern for the barcode field, yet it comes back with display
        // lookup.
        assertEquals("lookup", restored.getBarcodeField().getPattern().getDisplayAs());
        assertEquals("Bar code", restored.getInputFields().get(0).getPattern().getFieldLabel());
        assertEquals(2, restored.getInputFields().get(0).getPattern().getScale());
        // An unknown format id gives an empty list, not null.
        assertTrue(LookupService.getFormats(999).isEmpty());

        // saving again replaces the saved groups
        LookupService.saveGroups(new ArrayList<>());
        assertTrue(LookupService.getSavedGroups().isEmpty());
    }

    @Test
    public void downloadedLookupTablesAnswerProductsAndPages() {
        LookupService.init(RuntimeEnvironment.getApplication());
        // Before any table is saved, a query returns an empty list.
        assertTrue(LookupService.queryProducts("pro", 1, Arrays.asList("P001")).isEmpty());

        List<WmsProLookupResult> products = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            WmsProLookupResult pro = new WmsProLookupResult("489123450001" + i);
            pro.setStId(i);
            // Products 1 and 2 have entity 0 and are still found for entity 1; product 3 has
            // entity 2 and is not.
            pro.setBeId(i == 3 ? 2 : 0);
            pro.setStCode("P00" + i);
            pro.setStDesc("Product " + i);
            products.add(pro);
        }
        LookupService.saveProLookups("pro", products);
        List<WmsProLookupResult> found = LookupService.queryProducts("pro", 1, Arrays.asList("P001", "P003", "P002"));
        assertEquals(2, found.size());
        // Each product's bar code is the text given to its constructor.
        assertEquals("4891234500011", found.get(0).getBarCode());
        // Keyword 500012 matches inside product 2's bar code only; 20 and 0 are a page size and
        // offset, as in queryByBeId below.
        assertEquals(1, ProLookupQueriesKt.queryBarcodesByKeywords(LookupService.getInstance().getDatabase(), "pro", "500012", 20, 0).size());

        List<WmsLookupResult> locations = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            WmsLookupResult loc = new WmsLookupResult();
            loc.setStId(i);
            loc.setBeId(1);
            // Zero-padded codes L01 to L25, all for entity 1.
            loc.setStCode(String.format("L%02d", i));
            loc.setStDesc("Location " + i);
            locations.add(loc);
        }
        LookupService.saveLookups("approvedLoc", locations);
        assertEquals(20, LookupService.queryByBeId("approvedLoc", 1, "", 20, 0).size());
        // Offset 20 skips the first page of 20, so 25 rows leave 5, starting at L21.
        List<WmsLookupResult> secondPage = LookupService.queryByBeId("approvedLoc", 1, "", 20, 20);
        assertEquals(5, secondPage.size());
        assertEquals("L21", secondPage.get(0).getStCode());
        // Every location belongs to entity 1, so entity 2 gets none.
        assertEquals(0, LookupService.queryByBeId("approvedLoc", 2, "", 20, 0).size());

        LookupService.clearQueryData();
        assertTrue(LookupService.query("approvedLoc", "", 20, 0).isEmpty());
        assertNull(LookupService.getSourceIdProId("SO0001"));
    }

    @Test
    public void aVersionOneStoreIsUpgradedWithItsGroups() {
        // the first released schema: formats without their field roles, groups without basic fields
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(LookupService.OFFLINE_DATABASE_NAME), null);
        old.execSQL("CREATE TABLE `barcode_format` (`id` INTEGER NOT NULL, `code` TEXT, `desc` TEXT, `be_id` INTEGER NOT NULL, `tar_module` TEXT, `tar_module_mess` TEXT, `source_type` TEXT, `source_type_mess` TEXT, `group_scanned` INTEGER NOT NULL, `action` TEXT, `included_fields` TEXT, `display_fields` TEXT, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `wms_group` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `format_id` INTEGER NOT NULL, `format_code` TEXT, `format_desc` TEXT, `t_date` TEXT, `loc_id` INTEGER NOT NULL, `loc_code` TEXT, `loc_desc` TEXT, `update_time` TEXT, `group_scanned` INTEGER NOT NULL, `draft` INTEGER NOT NULL, `wms_data` TEXT, `status` TEXT, `message` TEXT, `be_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_name` TEXT, `auto_copy_fields` TEXT, `tar_module` TEXT, `tar_module_mess` TEXT)");
        // One group of format 101 with an empty row list.
        old.execSQL("INSERT INTO wms_group (format_id, loc_id, group_scanned, draft, wms_data, status, be_id, user_id) VALUES (?, 1, 1, 0, '[]', 'NIL', 1, 1)",
                new Object[]{101});
        // Stamping version 1 on the file makes init upgrade it.
        old.setVersion(1);
        // Closed so that LookupService can open the file itself.
        old.close();

        LookupService.init(RuntimeEnvironment.getApplication());
        List<WmsGroup> saved = LookupService.getSavedGroups();
        assertEquals(1, saved.size());
        assertEquals(101, saved.get(0).getFormatId());
        // The basic key has no column in the version 1 table and reads as 0 after the upgrade.
        assertEquals(0, saved.get(0).getBasicKey());
        // Saving a full format after the upgrade shows the barcode_format table accepts every
        // field the format now carries.
        LookupService.saveFormats(Collections.singletonList(WmsBarcodeRulesTest.format101()));
        assertEquals("F1", LookupService.getFormats(101).get(0).getCode());
    }
}
