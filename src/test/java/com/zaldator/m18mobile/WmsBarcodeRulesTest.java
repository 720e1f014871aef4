/*
 * Checks how WmsScanUtils reads scanned text into barcodes, turns a barcode into a group of rows,
 * merges further scans and maps upload results back to groups. WmsScanUtils keeps the current
 * format, its id, a scanned-code array and product lookup results in static fields. Every test
 * therefore clears them before and after it runs, so one test's format cannot reach the next. A
 * format parsed from JSON goes through initFormatFields, which fills field roles such as the
 * product field. setCurrentFormat comes before parsing whenever the code must be linked to that
 * format. Both upload cases call toSaveMaps on the groups before buildUploadResultGroups.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.WmsBarCode;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsUploadResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How a scanned text is read by its barcode format and merged into its group (WmsScanUtils). */
@RunWith(RobolectricTestRunner.class)
public class WmsBarcodeRulesTest {

    /**
     * Format 101 maps three barcode fields to pro.proId, pro.qty and pro.unitId and scans in
     * groups. It is package-visible so WmsLocalStoreTest can reuse it.
     */
    static final String FORMAT_101 = "{\"id\":101,\"code\":\"F1\",\"beId\":1,\"groupScanned\":true,\"action\":\"saveRecord\","
            + "\"includedFields\":[{\"barcodeField\":\"proId\",\"tarField\":\"pro.proId\"},{\"barcodeField\":\"qty\",\"tarField\":\"pro.qty\"},"
            + "{\"barcodeField\":\"unitId\",\"tarField\":\"pro.unitId\"}],\"displayFields\":[],\"inputFields\":[],\"basicFields\":[]}";

    /**
     * A JSON scan of format 101 with unique code U1, for 2 PCS of product P001.
     */
    static final String SCAN_U1 = "{\"formatId\":101,\"uniqueCode\":\"U1\",\"data\":{\"proId\":\"P001\",\"qty\":\"2\",\"unitId\":\"PCS\"}}";

    static BarcodeFormat format101() {
        BarcodeFormat format = JSON.parseObject(FORMAT_101, BarcodeFormat.class);
        // Fills the field roles from the included fields, such as the product field read in the
        // first test.
        WmsScanUtils.initFormatFields(format);
        return format;
    }

    @Before
    public void setUp() {
        // These static fields outlive a test, so they are reset here and again in tearDown.
        WmsScanUtils.currentFormat = null;
        WmsScanUtils.currentFormatId = null;
        WmsScanUtils.scanCodeArray = null;
        WmsScanUtils.proLookupResults = new ArrayList<>();
    }

    @After
    public void tearDown() {
        setUp();
    }

    @Test
    public void theWorkedExampleBecomesOneRowOfItsFormat() {
        BarcodeFormat format = format101();
        assertEquals("pro.proId", format.getProField().getField());
        // With the format current, parseBarcode attaches the format object itself to the code,
        // unlike the next test where no format is set.
        WmsScanUtils.setCurrentFormat(format, 101);

        WmsBarCode code = WmsScanUtils.parseBarcode(SCAN_U1);
        assertEquals(101, code.getFormatId());
        assertEquals("U1", code.getUniqueCode());
        assertSame(format, code.getFormat());
        // the merge key leaves out the unique code and every quantity
        assertEquals(JSON.parseObject("{\"formatId\":101,\"data\":{\"proId\":\"P001\",\"unitId\":\"PCS\"}}"),
                JSON.parseObject(code.getBarcode()));

        // A new group starts as NIL and not a draft, with the format's business entity 1.
        WmsGroup group = WmsScanUtils.createGroupFromCode(code, null);
        assertEquals(101, group.getFormatId());
        assertEquals(1, group.getBeId());
        assertEquals(WmsGroup.Status.NIL, group.getStatus());
        assertEquals(false, group.isDraft());
        WmsData row = group.getWmsData().get(0);
        assertEquals("P001", row.getProCode());
        assertEquals("PCS", row.getUnitCode());
        // The quantity is parsed from the text "2", while the data map keeps the raw text under
        // each target field.
        assertEquals(2.0, row.getQty(), 0);
        assertEquals("P001", row.getData().get("pro.proId"));
        assertEquals("2", row.getData().get("pro.qty"));
        assertEquals("PCS", row.getData().get("pro.unitId"));
        // uniqueCodeInfo lists each unique code with its quantity as code,qty pairs; merged scans
        // append more pairs.
        assertEquals("U1,2", row.getData().get("uniqueCodeInfo"));
    }

    @Test
    public void aJsonBarcodeKeepsItsOwnFormatBeforeAnyFormatIsApplied() {
        // With no current format, the code keeps the formatId from its own JSON but has no format
        // object.
        WmsBarCode code = WmsScanUtils.parseBarcode(SCAN_U1);
        assertEquals(101, code.getFormatId());
        assertNull(code.getFormat());
        assertEquals("P001", code.getData().get("proId"));
    }

    @Test
    public void aPlainBarcodeIsReadFromTheUsersBarcodeTable() {
        // Text that is not JSON gives null while no format and no barcode table are loaded.
        assertNull(WmsScanUtils.parseBarcode("4891234500017"));

        BarcodeFormat format = format101();
        WmsScanUtils.setCurrentFormat(format, 101);
        // Loads the user's barcode table from a reply in the server's shape: code "0" and one
        // entry for this barcode, qty 1, unit PCS.
        WmsScanUtils.setQueryInfo("{\"code\":\"0\",\"data\":[{\"code\":\"4891234500017\",\"barCodeQty\":1,\"barCodeUnitCode\":\"PCS\",\"lotNoId\":0,\"lotno\":\"\",\"lotnoLot\":\"\"}]}");
        // A barcode absent from the table still gives null.
        assertNull(WmsScanUtils.parseBarcode("0000000000000"));
        WmsBarCode code = WmsScanUtils.parseBarcode("4891234500017");
        assertEquals(101, code.getFormatId());
        // The table's unit code lands in the unitId field of the current format 101, and a plain
        // barcode carries no unique code.
        assertEquals("PCS", code.getData().get("unitId"));
        assertNull(code.getUniqueCode());
    }

    @Test
    public void aFormatWithoutAProductFieldStillMakesARow() {
        // Format 103 has only a quantity field and is not group-scanned.
        BarcodeFormat format = JSON.parseObject("{\"id\":103,\"beId\":1,\"groupScanned\":false,\"action\":\"saveRecord\","
                + "\"includedFields\":[{\"barcodeField\":\"qty\",\"tarField\":\"pro.qty\"}],\"displayFields\":[],\"inputFields\":[]}", BarcodeFormat.class);
        WmsScanUtils.initFormatFields(format);
        WmsScanUtils.setCurrentFormat(format, 103);
        WmsBarCode code = WmsScanUtils.parseBarcode("{\"formatId\":103,\"uniqueCode\":\"X1\",\"data\":{\"qty\":\"4\"}}");
        WmsData row = WmsScanUtils.createGroupFromCode(code, null).getWmsData().get(0);
        assertEquals(4.0, row.getQty(), 0);
        // With no product field, proId stays at 0, yet the row still exists with quantity 4.
        assertEquals(0, row.getProId());
    }

    @Test
    public void aSecondScanOfTheProductIsSummedIntoItsOpenGroup() {
        BarcodeFormat format = format101();
        WmsScanUtils.setCurrentFormat(format, 101);
        List<WmsGroup> groups = new ArrayList<>();
        // U1 and U2 share product and unit, so their merge keys match; U3 is product P002.
        WmsScanUtils.mergeOrAddGroup(groups, WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(SCAN_U1), null));
        WmsScanUtils.mergeOrAddGroup(groups, WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(
                "{\"formatId\":101,\"uniqueCode\":\"U2\",\"data\":{\"proId\":\"P001\",\"qty\":\"3\",\"unitId\":\"PCS\"}}"), null));
        WmsScanUtils.mergeOrAddGroup(groups, WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(
                "{\"formatId\":101,\"uniqueCode\":\"U3\",\"data\":{\"proId\":\"P002\",\"qty\":\"1\",\"unitId\":\"PCS\"}}"), null));

        // All three scans go into the one open group of format 101, with one row per merge key.
        assertEquals(1, groups.size());
        List<WmsData> rows = groups.get(0).getWmsData();
        assertEquals(2, rows.size());
        // The quantities add up, 2 + 3 = 5, over two scans, and both codes' pairs are kept in scan
        // order.
        assertEquals(5.0, rows.get(0).getQty(), 0);
        assertEquals(2, rows.get(0).getScanned());
        assertEquals("U1,2,U2,3", rows.get(0).getData().get("uniqueCodeInfo"));
        assertEquals("P002", rows.get(1).getProCode());

        // an uploaded group takes no more scans: the next one opens a new group
        groups.get(0).setStatus(WmsGroup.Status.TICK);
        WmsScanUtils.mergeOrAddGroup(groups, WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(
                "{\"formatId\":101,\"uniqueCode\":\"U4\",\"data\":{\"proId\":\"P001\",\"qty\":\"1\",\"unitId\":\"PCS\"}}"), null));
        assertEquals(2, groups.size());
        // The new group is inserted at the head of the list, so index 0 is now the fresh NIL
        // group.
        assertEquals(WmsGroup.Status.NIL, groups.get(0).getStatus());
    }

    @Test
    public void uploadResultsGoToTheirOwnGroupsWhenTwoShareAFormat() {
        BarcodeFormat format = format101();
        WmsScanUtils.setCurrentFormat(format, 101);
        WmsGroup first = WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(SCAN_U1), null);
        WmsGroup second = WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(
                "{\"formatId\":101,\"uniqueCode\":\"U9\",\"data\":{\"proId\":\"P002\",\"qty\":\"1\",\"unitId\":\"PCS\"}}"), null);
        // A fixed-size list is enough, since nothing is added to the groups in this test.
        List<WmsGroup> groups = Arrays.asList(first, second);
        // Two groups of the same format still make two save maps.
        assertEquals(2, WmsScanUtils.toSaveMaps(groups, null, false).size());

        // Results come in group order: the first passes P001's row as WMSHK00001, and the second
        // fails P002's row with a missing-product message.
        List<WmsUploadResult> results = JSON.parseArray("[{\"formatId\":101,\"details\":[{\"id\":1,\"code\":\"WMSHK00001\",\"formatId\":101,\"dataIds\":[0],\"pass\":true,\"draft\":false,\"msgs\":[]}]},"
                + "{\"formatId\":101,\"details\":[{\"id\":0,\"code\":\"\",\"formatId\":101,\"dataIds\":[0],\"pass\":false,\"draft\":false,"
                + "\"msgs\":[{\"errorDesc\":\"Product P002 not found\",\"pass\":false}]}]}]", WmsUploadResult.class);
        List<WmsGroup> done = WmsScanUtils.buildUploadResultGroups(RuntimeEnvironment.getApplication(), null, groups, results);

        // The returned list puts the failed group before the passed one.
        assertEquals(2, done.size());
        assertEquals(WmsGroup.Status.FAIL, done.get(0).getStatus());
        assertEquals("P002", done.get(0).getWmsData().get(0).getProCode());
        assertEquals(WmsGroup.Status.TICK, done.get(1).getStatus());
        assertEquals("P001", done.get(1).getWmsData().get(0).getProCode());
        // The passed row carries a message too, not only failed rows.
        assertNotNull(done.get(1).getWmsData().get(0).getMessage());
        // the uploaded unique code joins the cache that refuses it next time
        assertTrue(Arrays.asList(ScanCacheUtils.getCache(RuntimeEnvironment.getApplication()).split(",")).contains("U1"));
    }

    // when the server passes one row of a group and fails the other, only the passed row's code is cached
    @Test
    public void onlyTheUploadedRowsCodesJoinTheCache() {
        WmsScanUtils.setCurrentFormat(format101(), 101);
        List<WmsGroup> groups = new ArrayList<>();
        WmsScanUtils.mergeOrAddGroup(groups, WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(SCAN_U1), null));
        WmsScanUtils.mergeOrAddGroup(groups, WmsScanUtils.createGroupFromCode(WmsScanUtils.parseBarcode(
                "{\"formatId\":101,\"uniqueCode\":\"U3\",\"data\":{\"proId\":\"P002\",\"qty\":\"1\",\"unitId\":\"PCS\"}}"), null));
        // The return value is ignored; the call keeps the same order of steps as the previous test
        // before results are applied.
        WmsScanUtils.toSaveMaps(groups, null, false);

        // One group with two rows: data id 0 (U1, P001) passes and data id 1 (U3, P002) fails.
        List<WmsUploadResult> results = JSON.parseArray("[{\"formatId\":101,\"details\":["
                + "{\"id\":1,\"code\":\"WMSHK00001\",\"formatId\":101,\"dataIds\":[0],\"pass\":true,\"draft\":false,\"msgs\":[]},"
                + "{\"id\":0,\"code\":\"\",\"formatId\":101,\"dataIds\":[1],\"pass\":false,\"draft\":false,"
                + "\"msgs\":[{\"errorDesc\":\"Product P002 not found\",\"pass\":false}]}]}]", WmsUploadResult.class);
        WmsScanUtils.buildUploadResultGroups(RuntimeEnvironment.getApplication(), null, groups, results);

        List<String> cached = Arrays.asList(ScanCacheUtils.getCache(RuntimeEnvironment.getApplication()).split(","));
        assertTrue(cached.contains("U1"));
        // U3's row failed, so its code stays out of the cache.
        assertFalse(cached.contains("U3"));
    }
}
