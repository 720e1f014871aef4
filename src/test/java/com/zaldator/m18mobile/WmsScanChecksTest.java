package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.WmsBarCode;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsUploadResult;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * What the scan checks read from the capture state: the unique codes scanned or uploaded (duplicate),
 * the entity of the format (entity) and the formats known (unknown format).
 */
@RunWith(RobolectricTestRunner.class)
public class WmsScanChecksTest {

    @After
    public void tearDown() {
        LookupService.close();
        WmsScanUtils.currentFormat = null;
        WmsScanUtils.currentFormatId = null;
        WmsScanUtils.scanCodeArray = null;
    }

    @Test
    public void theCapturedStateAnswersTheThreeChecks() {
        ActivityCleaner.init(RuntimeEnvironment.getApplication());
        LookupService.init(RuntimeEnvironment.getApplication());
        WmsDataRepository repository = new WmsDataRepository();
        BusinessEntity hk = new BusinessEntity();
        hk.setId(1);
        repository.setBusinessEntity(hk);

        // a plain barcode carries no unique code: nothing is noted, so later scans compare against codes only
        BarcodeFormat format = WmsBarcodeRulesTest.format101();
        WmsScanUtils.setCurrentFormat(format, 101);
        WmsScanUtils.setQueryInfo("{\"data\":[{\"code\":\"4891234500017\",\"barCodeQty\":1,\"barCodeUnitCode\":\"PCS\"}]}");
        repository.addScannedCode(WmsScanUtils.parseBarcode("4891234500017").getUniqueCode());
        WmsBarCode scanned = WmsScanUtils.parseBarcode(WmsBarcodeRulesTest.SCAN_U1);
        repository.addScannedCode(scanned.getUniqueCode());
        assertEquals(Collections.singletonList("U1"), repository.getScannedCodes());

        // an uploaded code stays refused after its group left the list
        WmsGroup group = WmsScanUtils.createGroupFromCode(scanned, null);
        List<WmsUploadResult> results = JSON.parseArray("[{\"formatId\":101,\"details\":[{\"id\":1,\"code\":\"WMSHK00001\","
                + "\"formatId\":101,\"dataIds\":[0],\"pass\":true,\"draft\":false,\"msgs\":[]}]}]", WmsUploadResult.class);
        WmsScanUtils.toSaveMaps(Collections.singletonList(group), null, false);
        WmsScanUtils.buildUploadResultGroups(RuntimeEnvironment.getApplication(), null, Collections.singletonList(group), results);
        repository.removeScannedCode("U1");
        assertTrue(repository.getUploadedCodes().contains("U1"));

        // entity: the format's entity against the chosen one
        assertEquals(repository.getBeId(), scanned.getFormat().getBeId());
        BusinessEntity sg = new BusinessEntity();
        sg.setId(2);
        repository.setBusinessEntity(sg);
        assertTrue(repository.getBeId() != scanned.getFormat().getBeId());

        // unknown format: neither met on this screen nor downloaded
        repository.addFormat(format);
        assertEquals(format, repository.findFormat(101));
        assertNull(repository.findFormat(999));
        assertTrue(LookupService.getFormats(999).isEmpty());
    }
}
