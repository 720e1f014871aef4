/*
 * Turns scanned barcode text into grouped data rows ready for upload, and turns the server's
 * upload answer back into result groups. Static state set by setCurrentFormat, setQueryInfo and
 * cacheProducts is read by parseBarcode and createWmsDataFromCode, so those setters must run
 * before scanning. Formats first pass through initFormatFields so that their product, quantity and
 * unit fields are known. A scan then goes through parseBarcode and createWmsDataFromCode into
 * addDataToGroup or createGroupFromCode, and updateGroup and mergeOrAddGroup fold groups together.
 * toSaveMaps numbers each row, and buildUploadResultGroups uses those numbers to split rows into
 * fail, tick and draft copies.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.FormatField;
import com.zaldator.m18erptrdg.bean.wms.WmsBarCode;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsUploadResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members, so the scan state below is shared by every caller in the process, and
 * a new format or lookup result replaces what earlier scans saw.
 */
public class WmsScanUtils {
    /**
     * currentFormat and currentFormatId are set together by setCurrentFormat. parseBarcode
     * compares a JSON barcode's formatId with currentFormatId to decide whether to keep its keys
     * and attach currentFormat; while the id is null, every JSON barcode takes the renaming path
     * and gets no format.
     */
    public static BarcodeFormat currentFormat;
    public static Long currentFormatId;
    /**
     * Filled by setQueryInfo and searched by parseBarcode for text that has no "formatId". While
     * it is null, such text parses to null.
     */
    public static JSONArray scanCodeArray;
    /**
     * Searched by createWmsDataFromCode to turn a barcode's product code into a product id.
     * cacheProducts swaps in the caller's list, so an empty list leaves every new row's product id
     * at its default.
     */
    public static List<WmsProLookupResult> proLookupResults = new ArrayList<>();

    /**
     * Merges data into another group of the same format only when the two groups' basic-field
     * texts are equal and neither group is ticked or a draft. The basicKey test keeps data from
     * matching itself when it already sits in the list.
     */
    public static void updateGroup(@NonNull List<WmsGroup> groups, @Nullable WmsGroup data) {
        if (data == null) {
            return;
        }
        WmsGroup mergeGroup = null;
        for (WmsGroup g : groups) {
            if (g.getFormatId() == data.getFormatId()
                    && data.getStatus() != WmsGroup.Status.TICK
                    && data.getStatus() != WmsGroup.Status.DRAFT
                    && g.getStatus() != WmsGroup.Status.TICK
                    && g.getStatus() != WmsGroup.Status.DRAFT
                    && g.getBasicFieldsData().toString().equals(data.getBasicFieldsData().toString())
                    && g.getBasicKey() != data.getBasicKey()) {
                mergeGroup = g;
                break;
            }
        }
        // The absorbing group moves to the front, where the newest groups are kept, and data
        // leaves the list because its rows now live in mergeGroup.
        if (mergeGroup != null) {
            addDataListToGroup(mergeGroup, data.getWmsData());
            groups.remove(mergeGroup);
            groups.add(0, mergeGroup);
            groups.remove(data);
        }
        // Runs whether or not a merge happened, so a group with no basic fields and no rows is
        // dropped even when no other group matched it.
        if (data.getBasicFieldsData().isEmpty()
                && data.getWmsData().isEmpty()) {
            groups.remove(data);
        }
    }

    /**
     * Does no matching or null check. The group simply goes to index 0 so that it shows first, as
     * merged groups do.
     */
    public static void appendGroup(@NonNull List<WmsGroup> groups, @Nullable WmsGroup data) {
        groups.add(0, data);
    }

    /**
     * Re-stamps the group's date and update time on every added row. A group-scanned group sums a
     * repeat scan into the row with the same proBarCode. Any other group always gets a new row,
     * pre-filled with the auto-copy fields of the latest row that has the same barcode.
     */
    public static void addDataToGroup(@NonNull WmsGroup group, @NonNull WmsData data) {
        group.settDate(DateUtil.getCurrentDate("yyyy-MM-dd"));
        group.setUpdateTime(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        if (group.getWmsData() == null) {
            group.setWmsData(new ArrayList<>());
        }
        final List<WmsData> dataList = group.getWmsData();
        WmsData mergeData = null;
        if (group.isGroupScanned()) {
            for (WmsData wmsData : dataList) {
                if (wmsData.getProBarCode() != null && wmsData.getProBarCode().equals(data.getProBarCode())) {
                    mergeData = wmsData;
                    break;
                }
            }
            if (mergeData != null) {
                // For example, an existing row with scanned 2 that meets a new row with scanned 1
                // ends with scanned 3; finalized is summed the same way. Both counts start at 1
                // for a scanned row.
                mergeData.setScanned(mergeData.getScanned() + data.getScanned());
                mergeData.setFinalized(mergeData.getFinalized() + data.getFinalized());
                final HashMap<String, Object> oldData = mergeData.getData();
                // Pairs are joined with a comma, so "U1,2" and "U2,1" become "U1,2,U2,1".
                // buildUploadResultGroups later reads the even positions, U1 and U2, as the unique
                // codes.
                if (data.getData().get("uniqueCodeInfo") != null) {
                    oldData.put("uniqueCodeInfo", oldData.get("uniqueCodeInfo") + "," + data.getData().get("uniqueCodeInfo"));
                }
                Set<String> keys = oldData.keySet();
                // Only the first data key containing "qty" in key-set order is updated, whereas
                // every display key containing "qty" is updated below. For example, qty 2 plus qty
                // 3 writes 5 into both maps.
                for (String key : keys) {
                    if (key.contains("qty")) {
                        oldData.put(key, mergeData.getQty() + data.getQty());
                        break;
                    }
                }
                final LinkedHashMap<String, String> oldDisplayData = mergeData.getDisplayData();
                Set<String> displayKeys = oldDisplayData.keySet();
                for (String key : displayKeys) {
                    if (key.contains("qty")) {
                        oldDisplayData.put(key, String.valueOf(mergeData.getQty() + data.getQty()));
                    }
                }

                // The two map updates above read mergeData.getQty() before it changes here, so
                // moving this line above them would add the new quantity twice.
                mergeData.setQty(mergeData.getQty() + data.getQty());
                mergeData.setData(oldData);
            } else {
                dataList.add(data);
            }
        } else {
            for (WmsData wmsData : dataList) {
                if (wmsData.getProBarCode() != null && wmsData.getProBarCode().equals(data.getProBarCode())) {
                    if (mergeData == null
                            || wmsData.getLastModified() > mergeData.getLastModified()) {
                        mergeData = wmsData;
                    }
                }
            }
            if (mergeData != null) {
                // copy the auto-copy fields from the latest data with the same barcode
                Map areadyData = data.getData();
                Map oldData = mergeData.getData();
                final List<String> fieldNames = group.getAutoCopyFields();
                // Each auto-copy field is copied from the latest row, or removed from the new row
                // when the latest row lacks it, so the new row repeats what was last entered for
                // that barcode instead of the barcode's own value.
                for (String fieldName : fieldNames) {
                    if (oldData.containsKey(fieldName)) {
                        areadyData.put(fieldName, oldData.get(fieldName));
                    } else {
                        areadyData.remove(fieldName);
                    }

                    // When the copied field is the product, quantity or unit field, the typed
                    // values follow the map: a missing value resets them to 0 or an empty code. A
                    // copied quantity of 2 becomes "2" and then 2.0, and a non-numeric text makes
                    // parseDouble throw NumberFormatException.
                    if (fieldName.equals(data.getProIdFieldName())) {//proId
                        if (areadyData.containsKey(fieldName)) {
                            data.setProId(mergeData.getProId());
                            data.setProCode((String) areadyData.get(fieldName));
                        } else {
                            data.setProId(0L);
                            data.setProCode("");
                        }
                    } else if (fieldName.equals(data.getUnitIdFieldName())) {//unitId
                        if (areadyData.containsKey(fieldName)) {
                            data.setUnitCode((String) areadyData.get(fieldName));
                        } else {
                            data.setUnitCode("");
                        }
                    } else if (fieldName.equals(data.getQtyFieldName())) {//qty
                        if (areadyData.containsKey(fieldName)) {
                            data.setQty(Double.parseDouble(String.valueOf(areadyData.get(fieldName))));
                        } else {
                            data.setQty(0);
                        }
                    }
                }
            }
            data.setLastModified(System.currentTimeMillis());
            dataList.add(data);
        }
    }

    /**
     * A null or empty list does nothing, and null rows are skipped. Each row goes through
     * addDataToGroup in list order, so later rows can merge into or copy from earlier ones.
     */
    public static void addDataListToGroup(@NonNull WmsGroup group, @Nullable List<WmsData> dataList) {
        if (ListUtils2.isEmpty(dataList)) {
            return;
        }
        for (WmsData data : dataList) {
            if (data != null) {
                addDataToGroup(group, data);
            }
        }
    }

    /**
     * Unlike updateGroup, this ignores basic fields: the first open group of the same
     * format absorbs data's rows, and data itself is not added. It returns -1 only for null data,
     * otherwise 0.
     */
    public static int mergeOrAddGroup(@NonNull List<WmsGroup> groups, @Nullable WmsGroup data) {
        if (data == null) {
            return -1;
        }
        WmsGroup mergeGroup = null;
        // Any group of the same format that is neither ticked nor a draft counts as open. Because
        // groups are put at index 0, the first match in list order is the one most recently moved
        // to the front.
        for (WmsGroup g : groups) {
            if (g.getFormatId() == data.getFormatId()
                    && g.getStatus() != WmsGroup.Status.TICK
                    && g.getStatus() != WmsGroup.Status.DRAFT) {
                mergeGroup = g;
                break;
            }
        }
        // The target moves to index 0. Its rows pass through addDataToGroup one by one, so the
        // target's group-scanned and auto-copy rules apply to data's rows.
        if (mergeGroup != null) {
            addDataListToGroup(mergeGroup, data.getWmsData());
            groups.remove(mergeGroup);
            groups.add(0, mergeGroup);
        } else {
            groups.add(0, data);
        }
        return 0;
    }

    /**
     * An empty number field's start value: a positive min; otherwise, in an all-negative range,
     * min, or max when min is null; otherwise 0. So min 5 gives 5, min null with max -3 gives -3,
     * min -10 with max -3 gives -10, and min -2 with max 8 gives 0.
     */
    public static double defaultNumber(AppSettingFooter footer) {
        BigDecimal min = footer.getMin();
        BigDecimal max = footer.getMax();
        if (min != null && min.doubleValue() > 0) {
            return min.doubleValue();
        }
        if (max != null && max.doubleValue() < 0) {
            return min != null ? min.doubleValue() : max.doubleValue();
        }
        return 0;
    }

    /**
     * Returns null for empty text and for plain text with no matching entry in scanCodeArray. JSON
     * that fails to parse gives an empty WmsBarCode, not null, so callers must handle both
     * results.
     */
    public static WmsBarCode parseBarcode(String barCode) {
        if (!TextUtils.isEmpty(barCode)) {
            WmsBarCode wmsBarCode;
            // Text containing "formatId" is treated as a JSON barcode. Anything else is looked up
            // by its "code" in scanCodeArray (setQueryInfo), and takes the current format
            // (setCurrentFormat); without that array it is not a barcode.
            if (barCode.contains("formatId")) {
                try {
                    wmsBarCode = JSON.parseObject(barCode, WmsBarCode.class);
                    Map<String, Object> tempMap = new HashMap<>();
                    Map<String, Object> rawData = wmsBarCode.getData();
                    // For a barcode of another format, every key containing one of these names is
                    // cut down to that name and all other keys are dropped. For example, "a.qty"
                    // with value 3 becomes "qty" with value "3". "lotnoLot" is tested before
                    // "lotno" because it contains it. When two keys reduce to the same name, the
                    // one iterated last wins.
                    if (currentFormatId != null && currentFormatId != wmsBarCode.getFormatId()) {
                        for (String key : rawData.keySet()) {
                            if (key.contains("proId")) {
                                tempMap.put("proId", rawData.get(key));
                            } else if (key.contains("sourceLot")) {
                                tempMap.put("sourceLot", rawData.get(key));
                            } else if (key.contains("qty")) {
                                tempMap.put("qty", String.valueOf(rawData.get(key)));
                            } else if (key.contains("unitId")) {
                                tempMap.put("unitId", rawData.get(key));
                            } else if (key.contains("dualQty")) {
                                tempMap.put("dualQty", rawData.get(key));
                            } else if (key.contains("dualUnitId")) {
                                tempMap.put("dualUnitId", rawData.get(key));
                            } else if (key.contains("lotnoLot")) {
                                tempMap.put("lotnoLot", rawData.get(key));
                            } else if (key.contains("lotno")) {
                                tempMap.put("lotno", rawData.get(key));
                            }
                        }
                        wmsBarCode.setData(tempMap);
                    } else {
                        // For the current format, all original keys stay. Keys containing dualQty
                        // or dualUnitId are also copied under those plain names, so "x.dualQty": 2
                        // adds "dualQty": 2 for createWmsDataFromCode and buildDisplayData.
                        for (String key : rawData.keySet()) {
                            if (key.contains("dualQty")) {
                                tempMap.put("dualQty", rawData.get(key));
                            }
                            if (key.contains("dualUnitId")) {
                                tempMap.put("dualUnitId", rawData.get(key));
                            }
                        }
                        rawData.putAll(tempMap);
                        wmsBarCode.setData(rawData);
                    }
                    // The stored barcode text is rebuilt without uniqueCode and without any data
                    // key containing "qty". Scans of the same item that differ only in quantity or
                    // unique code therefore share one proBarCode, which addDataToGroup uses to
                    // merge rows. The parsed object keeps its unique code for
                    // createWmsDataFromCode.
                    JSONObject barJsonObj = JSON.parseObject(barCode);
                    barJsonObj.remove("uniqueCode");
                    JSONObject barDataObj = barJsonObj.getJSONObject("data");
                    Iterator<String> it = barDataObj.keySet().iterator();
                    while (it.hasNext()) {
                        if (it.next().contains("qty")) {
                            it.remove();
                        }
                    }
                    wmsBarCode.setBarcode(barJsonObj.toJSONString());
                    // The barcode keeps its own formatId; it gets the current format only when that
                    // is its own, else the caller loads the format by the id.
                    if (currentFormatId != null && currentFormatId == wmsBarCode.getFormatId()) {
                        wmsBarCode.setFormat(currentFormat);
                    }
                } catch (JSONException e) {
                    wmsBarCode = new WmsBarCode();
                }
            } else {
                JSONObject jsonObject;
                // The first entry whose "code" equals the scanned text wins. Its keys are renamed
                // to the names createWmsDataFromCode reads: code to proId, barCodeQty to qty and
                // barCodeUnitCode to unitId.
                for (int i = 0; scanCodeArray != null && i < scanCodeArray.size(); i++) {// barCode -> code
                    jsonObject = scanCodeArray.getJSONObject(i);
                    if (barCode.equals(jsonObject.getString("code"))) {
                        String barCodeObj = scanCodeArray.get(i).toString();
                        Map map = JSON.parseObject(barCodeObj, Map.class);
                        map.put("proId", map.remove("code"));
                        map.put("qty", map.remove("barCodeQty"));
                        map.put("unitId", map.remove("barCodeUnitCode"));
                        map.put("lotNoId", map.remove("lotNoId"));
                        map.put("lotno", map.remove("lotno"));
                        map.put("lotnoLot", map.remove("lotnoLot"));
                        wmsBarCode = new WmsBarCode();
                        // Here the stored barcode is the raw scanned text. Without a current
                        // format id the formatId is 0, and the row builder copies lotNoId for this
                        // kind of barcode because the text has no "formatId".
                        wmsBarCode.setBarcode(barCode);
                        wmsBarCode.setData(map);
                        wmsBarCode.setFormat(currentFormat);
                        wmsBarCode.setFormatId(currentFormatId == null ? 0 : currentFormatId);
                        return wmsBarCode;
                    }
                }
                return null;
            }
            return wmsBarCode;
        } else {
            return null;
        }
    }

    /**
     * Works like the JSON path of parseBarcode, but it always keeps the barcode's own keys and
     * assigns no format.
     */
    public static WmsBarCode parseBarCodeJson(String barcodeJson) {
        WmsBarCode wmsBarCode = null;
        if (!TextUtils.isEmpty(barcodeJson)) {
            // Writes the whole scanned text to the log at error level under the tag "scan" on
            // every call.
            Log.e("scan", barcodeJson);
            try {
                wmsBarCode = JSON.parseObject(barcodeJson, WmsBarCode.class);
                Map<String, Object> tempMap = new HashMap<>();
                Map<String, Object> rawData = wmsBarCode.getData();
                for (String key : rawData.keySet()) {
                    if (key.contains("dualQty")) {
                        tempMap.put("dualQty", rawData.get(key));
                    }
                    if (key.contains("dualUnitId")) {
                        tempMap.put("dualUnitId", rawData.get(key));
                    }
                }
                rawData.putAll(tempMap);
                wmsBarCode.setData(rawData);
                JSONObject barJsonObj = JSON.parseObject(barcodeJson);
                barJsonObj.remove("uniqueCode");
                JSONObject barDataObj = barJsonObj.getJSONObject("data");
                Iterator<String> it = barDataObj.keySet().iterator();
                while (it.hasNext()) {
                    if (it.next().contains("qty")) {
                        it.remove();
                    }
                }
                wmsBarCode.setBarcode(barJsonObj.toJSONString());
                return wmsBarCode;
            } catch (JSONException e) {
                wmsBarCode = new WmsBarCode();
            }
        }
        return wmsBarCode;
    }

    /**
     * Builds an empty row with no barcode. It names the product, quantity and unit keys by each
     * field's target field, sets scanned to 1 and leaves finalized unset. The row's data and
     * display maps start empty for entry by the caller.
     */
    public static WmsData createWmsData(@NonNull BarcodeFormat format) {
        final FormatField proField = format.getProField();
        final FormatField qtyField = format.getQtyField();
        final FormatField unitIdField = format.getUnitField();
        String sourceType = format.getSourceType();

        final WmsData data = new WmsData();
        if (proField != null) {
            data.setProIdFieldName(proField.getTarField());
        }
        if (qtyField != null) {
            data.setQtyFieldName(qtyField.getTarField());
        }
        if (unitIdField != null) {
            data.setUnitIdFieldName(unitIdField.getTarField());
        }
        if (sourceType != null && !sourceType.isEmpty()) {
            data.setSourceType(sourceType);
        }
        data.setData(new HashMap<>());
        data.setDisplayData(new LinkedHashMap<>());
        data.setScanned(1);
        return data;
    }

    /**
     * Reads the product, quantity and unit fields that initFormatFields recorded on the format, so
     * the format must have passed through it first. The barcode's data keys must already be in the
     * form parseBarcode leaves them.
     */
    public static WmsData createWmsDataFromCode(@NonNull BarcodeFormat format, @NonNull WmsBarCode code) {
        final FormatField proField = format.getProField();
        final FormatField qtyField = format.getQtyField();
        final FormatField unitIdField = format.getUnitField();

        final WmsData data = new WmsData();
        final HashMap<String, Object> map = new HashMap<>();
        final Map<String, Object> barcodeDataMap = code.getData();
        final Object proValue = proField == null ? null : barcodeDataMap.get(proField.getBarcodeField());
        // Runs only when the barcode carries a product value. The value is compared as text with
        // each cached product code, and the first match supplies the id; with no match, the row
        // keeps its default id.
        for (int i = 0; proValue != null && i < proLookupResults.size(); i++) {// barCode -> code
            WmsProLookupResult lookupResult = proLookupResults.get(i);
            if (String.valueOf(proValue).equals(lookupResult.getStCode())) {
                data.setProId(lookupResult.getStId());
                break;
            }
        }
        if (proField != null) {
            data.setProIdFieldName(proField.getField());
            // Product and unit codes are cast to String, so a barcode carrying a number there
            // would throw ClassCastException. The quantity goes through String.valueOf and
            // parseDouble, so 3 becomes 3.0.
            if (barcodeDataMap.containsKey(proField.getBarcodeField())) {
                data.setProCode((String) barcodeDataMap.get(proField.getBarcodeField()));
            }
        }
        if (unitIdField != null) {
            data.setUnitIdFieldName(unitIdField.getField());
            if (barcodeDataMap.containsKey(unitIdField.getBarcodeField())) {
                data.setUnitCode((String) barcodeDataMap.get(unitIdField.getBarcodeField()));
            }
        }
        if (qtyField != null) {
            data.setQtyFieldName(qtyField.getField());
            if (barcodeDataMap.containsKey(qtyField.getBarcodeField())) {
                data.setQty(Double.parseDouble(String.valueOf(barcodeDataMap.get(qtyField.getBarcodeField()))));
            }
        }

        //將原始資料專為真實欄位
        final List<FormatField> fields = format.getIncludedFields();
        // Only fields with a target field are copied, and each is written under its field name,
        // which initFormatFields set to the target field. For example, barcodeField "proId" with
        // tarField "m.proId" copies the barcode's "proId" value to "m.proId". A field whose
        // barcode key is absent writes nothing.
        for (FormatField field : fields) {
            if (!TextUtils.isEmpty(field.getTarField())) {
                String tarField = field.getField();
                String barcodeField = field.getBarcodeField();
                if (barcodeField != null && barcodeDataMap.containsKey(barcodeField)) {
                    map.put(tarField, barcodeDataMap.get(barcodeField));
                }
            }
        }
        final List<FormatField> fields2 = format.getInputFields();
        for (FormatField field : fields2) {
            if (!TextUtils.isEmpty(field.getTarField())) {
                String tarField = field.getField();
                String barcodeField = field.getBarcodeField();
                if (barcodeField != null) {
                    // Input fields read the normalised dual and lot keys written by
                    // parseBarcode, not their own barcode field names. lotnoLot is checked
                    // first for the same substring reason.
                    if (barcodeField.contains("dualQty")) {
                        map.put(tarField, barcodeDataMap.get("dualQty"));
                    }
                    if (barcodeField.contains("dualUnitId")) {
                        map.put(tarField, barcodeDataMap.get("dualUnitId"));
                    }
                    if (barcodeField.contains("lotnoLot")) {
                        map.put(tarField, barcodeDataMap.get("lotnoLot"));
                    } else if (barcodeField.contains("lotno")) {
                        map.put(tarField, barcodeDataMap.get("lotno"));
                    }
                }
            }
        }
        // Only barcodes found through scanCodeArray carry lotNoId; JSON barcodes, whose text
        // contains "formatId", skip it.
        if (!code.getBarcode().contains("formatId")) {
            map.put("lotNoId", barcodeDataMap.get("lotNoId"));
        }
        // Stores the pair "uniqueCode,qty", for example "U1,3". addDataToGroup joins such pairs,
        // and buildUploadResultGroups keeps their even positions as the codes to cache.
        if (code.getUniqueCode() != null) {
            map.put("uniqueCodeInfo", code.getUniqueCode() + "," + barcodeDataMap.get("qty"));
        }
        //assign sourceType to map
        map.put("sourceType", format.getSourceType());
        // Each scan counts once as scanned and once as finalized, and group-scanned merging adds
        // these counts. The display map is built from the barcode's own keys, not from the target
        // names written to map.
        data.setScanned(1);
        data.setFinalized(1);
        data.setData(map);
        data.setDisplayData(buildDisplayData(format.getDisplayFields(), barcodeDataMap));
        data.setProBarCode(code.getBarcode());
        return data;
    }

    /**
     * The group starts with status NIL, so updateGroup and mergeOrAddGroup treat it as open. It is
     * marked as a draft unless the format's action is exactly "saveRecord". The auto-copy names
     * are taken from the format's input fields once, when the group is made.
     */
    public static WmsGroup createGroupFromFormat(@NonNull BarcodeFormat format, @Nullable LookupResult location) {
        final WmsGroup group = new WmsGroup();
        group.setBeId(format.getBeId());
        group.setFormatId(format.getId());
        group.setFormatCode(format.getCode());
        group.setFormatDesc(format.getDesc());
        group.settDate(DateUtil.getCurrentDate("yyyy-MM-dd"));
        group.setUpdateTime(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        group.setDraft(!"saveRecord".equals(format.getAction()));
        if (location != null) {
            group.setLocId(location.getStId());
            group.setLocCode(location.getStCode());
            group.setLocDesc(location.getStDesc());
        }
        group.setGroupScanned(format.isGroupScanned());
        group.setStatus(WmsGroup.Status.NIL);
        group.setAutoCopyFields(getAutoCopyFieldNames(format));
        group.setUserId(ModuleKeyUtils.getUserId());
        group.setUserName(ModuleKeyUtils.getUserName());
        group.setTarModule(format.getTarModule());
        group.setTarModuleMess(format.getTarModuleMess());
        return group;
    }

    /**
     * parseBarcode attaches a format only when the barcode matches the current format, so a
     * barcode of another format returns null here and the caller must load that format first. The
     * first row goes through addDataToGroup, which also stamps the dates.
     */
    public static WmsGroup createGroupFromCode(@NonNull WmsBarCode code, @Nullable LookupResult location) {
        final BarcodeFormat format = code.getFormat();
        if (format == null) {
            return null;
        }
        final WmsGroup wmsGroup = createGroupFromFormat(format, location);
        addDataToGroup(wmsGroup, createWmsDataFromCode(format, code));
        return wmsGroup;
    }

    /**
     * Uses each field's name, the same key createWmsDataFromCode writes into row data, so
     * addDataToGroup can find these names in earlier rows.
     */
    public static ArrayList<String> getAutoCopyFieldNames(BarcodeFormat format) {
        final ArrayList<String> fieldNames = new ArrayList<>();
        if (!ListUtils2.isEmpty(format.getInputFields())) {
            final List<FormatField> formatFields = format.getInputFields();
            for (FormatField field : formatFields) {
                if (field.isAutoCopy()) {
                    fieldNames.add(field.getField());
                }
            }
        }
        return fieldNames;
    }

    /**
     * Maps each display field to formatted text taken from the raw barcode data, keeping field
     * order. Keys containing dual quantity or dual unit names are read under the plain names that
     * parseBarcode adds. Keys containing "qty" or "unitId" are skipped, while "dualQty" passes
     * because the match is case-sensitive.
     */
    public static LinkedHashMap<String, String> buildDisplayData(List<FormatField> displayFields, Map<String, Object> data) {
        final LinkedHashMap<String, String> displayMap = new LinkedHashMap<>();

        if (!ListUtils2.isEmpty(displayFields) && data != null) {
            for (FormatField field : displayFields) {
                String barcodeField = field.getBarcodeField();
                if (barcodeField.contains("dualQty")) {
                    barcodeField = "dualQty";
                } else if (barcodeField.contains("dualUnitId")) {
                    barcodeField = "dualUnitId";
                }
                if (data.containsKey(barcodeField)
                        && !barcodeField.contains("qty")
                        && !barcodeField.contains("unitId")) {
                    AppSettingFooter pattern = field.getPattern();
                    Object rawVal = data.get(barcodeField);
                    String displayText = String.valueOf(rawVal);

                    // A null pattern makes getItemType throw, which is caught here. type then
                    // stays at Integer.MAX_VALUE and falls to the default branch, so the branches
                    // that use pattern only run when it exists.
                    int type = Integer.MAX_VALUE;
                    try {
                        type = pattern.getItemType();
                    } catch (Exception e) {
                        //ignore
                    }
                    // Type 5 shows a Boolean as ✓ or ✗. Types 8 and 9 format Double, Float or
                    // Integer values with the pattern's scale. Type 6 compares the value's text
                    // with each option value, so a raw 1 matches option "1" and shows its label.
                    // Empty results are left out of the map.
                    switch (type) {
                        case 5:
                            if (rawVal instanceof Boolean) {
                                displayText = (Boolean) rawVal ? "✓" : "✗";
                            }
                            break;
                        case 8:
                        case 9:
                            if (rawVal instanceof Double) {
                                displayText = NumberFormatUtils.formatDouble((Double) rawVal, pattern.getScale(), true);
                            } else if (rawVal instanceof Float) {
                                displayText = NumberFormatUtils.formatFloat((Float) rawVal, pattern.getScale(), true);
                            } else if (rawVal instanceof Integer) {
                                displayText = NumberFormatUtils.formatInteger((Integer) rawVal, pattern.getScale(), true);
                            }
                            break;
                        case 6:
                            displayText = String.valueOf(rawVal);
                            List<AppSettingFooter.Option> options = pattern.getOptions();
                            if (!ListUtils2.isEmpty(options)) {
                                for (AppSettingFooter.Option option : options) {
                                    String optionValue = displayText;
                                    String optionLabel = option.getValue();
                                    if (optionLabel.equals(optionValue)) {
                                        displayText = option.getLabel();
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            displayText = String.valueOf(rawVal);
                            break;
                    }

                    if (!TextUtils.isEmpty(displayText)) {
                        displayMap.put(field.getField(), displayText);
                    }
                }
            }
        }
        return displayMap;
    }

    /**
     * Maps each field's pattern name to its label, skipping fields without a pattern. With
     * duplicate names, the field that comes later wins.
     */
    public static Map<String, String> buildFieldLabelMap(List<FormatField> formatFields) {
        final Map<String, String> labelMap = new HashMap<>();
        if (formatFields != null) {
            for (FormatField field : formatFields) {
                AppSettingFooter setting = field.getPattern();
                if (setting == null) {
                    continue;
                }
                labelMap.put(setting.getFieldName(), setting.getFieldLabel());
            }
        }
        return labelMap;
    }

    /**
     * Like buildDisplayData, but driven by footers and also formatting BigDecimal values. Any
     * footer whose name contains "sourceId" reads the "sourceCode" value and stores the text under
     * "sourceId". For example, "a.sourceId" shows the code under "sourceId" instead of the id.
     */
    public static Map<String, String> buildFooterDisplayMap(List<AppSettingFooter> footers, Map<String, Object> data) {
        final Map<String, String> displayMap = new HashMap<>();

        if (!ListUtils2.isEmpty(footers) && data != null) {
            for (AppSettingFooter footer : footers) {
                String field = footer.getFieldName();
                final boolean isLookup = field.contains("sourceId");
                if (isLookup) {
                    field = "sourceCode";
                }
                if (data.containsKey(field)) {
                    Object rawVal = data.get(field);
                    String displayText = String.valueOf(rawVal);
                    int type = footer.getItemType();
                    switch (type) {
                        case 5:
                            if (rawVal instanceof Boolean) {
                                displayText = (Boolean) rawVal ? "✓" : "✗";
                            }
                            break;
                        case 8:
                        case 9:
                            if (rawVal instanceof BigDecimal) {
                                displayText = NumberFormatUtils.formatDouble(((BigDecimal) rawVal).doubleValue(), footer.getScale(), true);
                            } else if (rawVal instanceof Double) {
                                displayText = NumberFormatUtils.formatDouble((Double) rawVal, footer.getScale(), true);
                            } else if (rawVal instanceof Float) {
                                displayText = NumberFormatUtils.formatFloat((Float) rawVal, footer.getScale(), true);
                            } else if (rawVal instanceof Integer) {
                                displayText = NumberFormatUtils.formatInteger((Integer) rawVal, footer.getScale(), true);
                            }
                            break;
                        case 6:
                            displayText = String.valueOf(rawVal);
                            List<AppSettingFooter.Option> options = footer.getOptions();
                            if (!ListUtils2.isEmpty(options)) {
                                for (AppSettingFooter.Option option : options) {
                                    String optionValue = displayText;
                                    String optionLabel = option.getValue();
                                    if (optionLabel.equals(optionValue)) {
                                        displayText = option.getLabel();
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            displayText = String.valueOf(rawVal);
                            break;
                    }
                    if (!TextUtils.isEmpty(displayText)) {
                        if (field.equals("sourceCode")) {
                            displayMap.put("sourceId", displayText);
                        } else {
                            displayMap.put(field, displayText);
                        }
                    }
                }
            }
        }

        return displayMap;
    }

    /**
     * Builds one save map per group. Rows are numbered from 0 in list order, and each number is
     * written both onto the WmsData and into a copy of its data. buildUploadResultGroups matches
     * the server's dataIds against these numbers, so the same row objects must be uploaded.
     */
    public static List<Map<String, Object>> toSaveMaps(List<WmsGroup> groupList, LookupResult user, boolean draft) {
        final List<Map<String, Object>> groupMapList = new ArrayList<>();
        if (groupList != null) {
            for (WmsGroup group : groupList) {
                Map<String, Object> groupMap = new HashMap<>();
                groupMap.put("formatId", group.getFormatId());
                groupMap.put("locId", group.getLocId());
                groupMap.put("tDate", group.gettDate());
                // The draft flag comes from the argument for every group, not from the group's own
                // draft setting, and the saving user falls back to the logged-in user id.
                groupMap.put("draft", draft);
                groupMap.put("saveUserId", user != null ? user.getStId() : ModuleKeyUtils.getUserId());
                List<Map<String, Object>> maps = new ArrayList();
                int i = 0;
                for (WmsData wmsData : group.getWmsData()) {
                    wmsData.set__id(i);
                    // A new map is built from the row's data, so writing "__id" and "scannedCount"
                    // leaves the row's own data map unchanged. scannedCount comes from finalized,
                    // not scanned.
                    Map<String, Object> appData = new HashMap<>(wmsData.getData());
                    appData.put("__id", i);
                    appData.put("scannedCount", wmsData.getFinalized());
                    maps.add(appData);
                    i++;
                }
                // After the loop, i equals the row count, so three rows give ids 0, 1 and 2 and a
                // basicKey of 3.
                groupMap.put("basicKey", i);
                groupMap.put("basicFields", JSON.toJSONString(group.getBasicFieldsData()));
                groupMap.put("data", maps);
                groupMapList.add(groupMap);
            }
        }
        return groupMapList;
    }

    /**
     * Results whose group has no rows, or that carry no details, add nothing. The returned list
     * puts failure groups before tick and draft groups. The rows placed in the copies are the
     * original row objects, with their message replaced.
     */
    public static List<WmsGroup> buildUploadResultGroups(@NonNull Context context,
                                                         @Nullable LookupResult user,
                                                         @NonNull List<WmsGroup> originalGroups,
                                                         @NonNull List<WmsUploadResult> resultGroups) {
        final long defaultUserId = ModuleKeyUtils.getUserId();
        final String defaultUserName = ModuleKeyUtils.getUserName();
        final long userId = user != null ? user.getStId() : defaultUserId;
        final String userCode = user != null ? user.getStCode() : defaultUserName;
        final List<WmsGroup> convertGroups = new ArrayList<>();
        final List<WmsGroup> failGroups = new ArrayList<>();
        final List<WmsGroup> matchedGroups = new ArrayList<>();
        for (WmsUploadResult result : resultGroups) {
            WmsGroup targetGroup = null;
            for (WmsGroup group : originalGroups) {
                // The server answers one result per uploaded group, in upload order: each result
                // takes the first group of its formatId that no earlier result took.
                if (group.getFormatId() == result.getFormatId() && !matchedGroups.contains(group)) {
                    matchedGroups.add(group);
                    targetGroup = group;
                    break;
                }
            }
            if (targetGroup != null
                    && !ListUtils2.isEmpty(targetGroup.getWmsData())
                    && result.getDetails() != null) {
                // Looks up the target module's label through its message key and falls back to the
                // raw module value when that gives empty text. The label is used in the record and
                // draft messages.
                String tarModule = LanguageProvider.getMessage(targetGroup.getTarModuleMess());
                if (TextUtils.isEmpty(tarModule)) {
                    tarModule = targetGroup.getTarModule();
                }
                // Three copies of the group, each with an emptied row list, gather the rows that
                // passed as records, the rows that passed as drafts, and the rows that failed.
                // Only copies that end up holding rows are returned.
                final WmsGroup tickGroup = ParcelUtils.copy(targetGroup, WmsGroup.CREATOR);
                tickGroup.setStatus(WmsGroup.Status.TICK);
                tickGroup.setWmsData(new ArrayList<>());
                tickGroup.setUpdateTime(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                tickGroup.setUserId(userId);
                tickGroup.setUserName(userCode);

                final WmsGroup draftGroup = ParcelUtils.copy(targetGroup, WmsGroup.CREATOR);
                draftGroup.setStatus(WmsGroup.Status.DRAFT);
                draftGroup.setWmsData(new ArrayList<>());
                draftGroup.setUpdateTime(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                draftGroup.setUserId(userId);
                draftGroup.setUserName(userCode);

                final WmsGroup errorGroup = ParcelUtils.copy(targetGroup, WmsGroup.CREATOR);
                errorGroup.setStatus(WmsGroup.Status.FAIL);
                errorGroup.setWmsData(new ArrayList<>());
                errorGroup.setUpdateTime(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                errorGroup.setMessage(StringUtils.getString(R.string.m18erptrdg_message_upload_fail));//default fail
                // The fail copy keeps the logged-in user, while the tick and draft copies take the
                // user's id and code when a user is given.
                errorGroup.setUserId(defaultUserId);
                errorGroup.setUserName(defaultUserName);

                for (WmsUploadResult.ResultDetail resultDetail : result.getDetails()) {
                    final String resultMess;
                    final List<WmsData> dataList;
                    if (resultDetail.isPass()) {
                        if (resultDetail.isDraft()) {//to draft record
                            dataList = draftGroup.getWmsData();
                            resultMess = context.getString(R.string.m18erptrdg_Label_tar_module_draft_no, tarModule) + resultDetail.getCode();
                        } else {
                            dataList = tickGroup.getWmsData();
                            resultMess = context.getString(R.string.m18erptrdg_label_tar_module_record_no, tarModule) + resultDetail.getCode();
                        }
                        // append the uploaded unique codes to the scan cache
                        StringBuilder cacheBuff = new StringBuilder();
                        List<WmsData> tickCodeData = new ArrayList<>();
                        if (resultDetail.getDataIds() != null) {
                            for (long dataId : resultDetail.getDataIds()) {
                                for (WmsData wmsData : targetGroup.getWmsData()) {
                                    if (wmsData.get__id() == dataId) {
                                        tickCodeData.add(wmsData);
                                    }
                                }
                            }
                        }

                        for (int a = 0; a < tickCodeData.size(); a++) {
                            Object uniqueCodeValue = (tickCodeData.get(a)).getData().get("uniqueCodeInfo");
                            if (uniqueCodeValue == null) {
                                continue;
                            }
                            String uniqueCodeInfo = String.valueOf(uniqueCodeValue);
                            String[] uniqueCodeArray = uniqueCodeInfo.split(",");
                            for (int i = 0; i < uniqueCodeArray.length; i++) {
                                if (i % 2 == 0) {
                                    cacheBuff.append(uniqueCodeArray[i]).append(",");
                                }
                            }
                        }
                        if (cacheBuff.length() > 2) {
                            cacheBuff.delete(cacheBuff.length() - 1, cacheBuff.length());
                        }
                        String tickCacheTxtOld = ScanCacheUtils.getCache(context);
                        String tickCacheTxtNew = tickCacheTxtOld + "," + cacheBuff;
                        ScanCacheUtils.saveCache(context, tickCacheTxtNew);
                    } else {//upload error, set error message
                        dataList = errorGroup.getWmsData();
                        StringBuilder message = new StringBuilder();
                        // Each error becomes a line starting with "· ". Its description is
                        // followed by ": " and the locator text when both exist; otherwise the
                        // info description is used. For example, two errors give "· Bad qty: Bin
                        // A" and "· Locked" on separate lines.
                        if (!ListUtils2.isEmpty(resultDetail.getErrorDetails())) {
                            for (WmsUploadResult.ErrorDetail errorDetail : resultDetail.getErrorDetails()) {
                                if (message.length() > 0) {
                                    message.append("\n");
                                }
                                message.append("· ");
                                if (!TextUtils.isEmpty(errorDetail.getErrorDesc())) {
                                    message.append(errorDetail.getErrorDesc());
                                    if (!TextUtils.isEmpty(errorDetail.getLockatorMess())) {
                                        message.append(": ");
                                        message.append(errorDetail.getLockatorMess());
                                    }
                                } else {
                                    message.append(errorDetail.getInfo_desc());
                                }
                            }
                        }
                        resultMess = message.toString();
                    }
                    // Rows whose __id matches one of the detail's dataIds get the detail's message
                    // and join the chosen copy. A row named by no detail joins no copy, so it is
                    // absent from the returned groups.
                    if (resultDetail.getDataIds() != null) {
                        for (long dataId : resultDetail.getDataIds()) {
                            for (WmsData wmsData : targetGroup.getWmsData()) {
                                if (wmsData.get__id() == dataId) {
                                    wmsData.setMessage(resultMess);
                                    dataList.add(wmsData);
                                }
                            }
                        }
                    }
                }

                if (!ListUtils2.isEmpty(tickGroup.getWmsData())) {
                    convertGroups.add(tickGroup);
                }
                if (!ListUtils2.isEmpty(draftGroup.getWmsData())) {
                    convertGroups.add(draftGroup);
                }
                if (!ListUtils2.isEmpty(errorGroup.getWmsData())) {
                    failGroups.add(errorGroup);
                }
            }
        }
        final List<WmsGroup> groups = new ArrayList<>();
        groups.addAll(failGroups);
        groups.addAll(convertGroups);

        return groups;
    }

    /**
     * Sets each field's name to its target field when that is not empty, and keeps the pattern's
     * field name in step. It also records the product, quantity and unit fields by their barcode
     * names. The lists are walked as included, display, then input, so a later list overrides: an
     * input field with barcode name "proId" wins over an included one.
     */
    public static void initFormatFields(BarcodeFormat item) {
        if (item.getIncludedFields() != null) {
            for (FormatField field : item.getIncludedFields()) {
                if (!TextUtils.isEmpty(field.getTarField())) {
                    field.setField(field.getTarField());
                    if (field.getPattern() != null) {
                        field.getPattern().setFieldName(field.getTarField());
                    }
                }
                if (field.getBarcodeField().equals("proId")) {
                    item.setProField(field);
                }
                if (field.getBarcodeField().equals("qty")) {
                    item.setQtyField(field);
                }
                if (field.getBarcodeField().equals("unitId")) {
                    item.setUnitField(field);
                }
            }
        }

        if (item.getDisplayFields() != null) {// display fields
            // Display fields are sorted by ascending order before their names are set, so
            // buildDisplayData emits them in that order.
            Collections.sort(item.getDisplayFields(), (o1, o2) -> o1.getOrder() - o2.getOrder());

            for (FormatField field : item.getDisplayFields()) {
                if (!TextUtils.isEmpty(field.getTarField())) {
                    field.setField(field.getTarField());
                    if (field.getPattern() != null) {
                        field.getPattern().setFieldName(field.getTarField());
                    }
                }
                if (field.getBarcodeField().equals("proId")) {
                    item.setProField(field);
                }
                if (field.getBarcodeField().equals("qty")) {
                    item.setQtyField(field);
                }
                if (field.getBarcodeField().equals("unitId")) {
                    item.setUnitField(field);
                }
            }
        }

        if (item.getInputFields() != null) {// input fields
            for (FormatField field : item.getInputFields()) {
                if (!TextUtils.isEmpty(field.getTarField())) {
                    field.setField(field.getTarField());
                    if (field.getPattern() != null) {
                        field.getPattern().setFieldName(field.getTarField());
                    }
                }
                if (field.getBarcodeField().equals("proId")) {
                    item.setProField(field);
                }
                if (field.getBarcodeField().equals("qty")) {
                    item.setQtyField(field);
                }
                if (field.getBarcodeField().equals("unitId")) {
                    item.setUnitField(field);
                }
                if (field.getBarcodeField().equals("pro.barCode")) {
                    item.setBarcodeField(field);
                }
            }
        }

        AppSettingFooter barCodePattern = null;
        if (item.getBarcodeField() != null) {
            barCodePattern = item.getBarcodeField().getPattern();
        }

        AppSettingFooter proPattern = null;
        if (item.getProField() != null) {
            proPattern = item.getProField().getPattern();
        }
        // The input field for the product barcode is turned into a product lookup. It takes the
        // product field's lookup type when the product field has a pattern, and "pro" otherwise.
        if (barCodePattern != null) {// fix barcode control from text to lookup
            barCodePattern.setDisplayAs("lookup");
            barCodePattern.setLookupType("pro");
            if (proPattern != null) {// use the product field's lookup type when present
                barCodePattern.setLookupType(proPattern.getLookupType());
            }
        }
    }

    /**
     * Runs initFormatFields on each format in list order; the list must not be null.
     */
    public static void initAllFormatFields(List<BarcodeFormat> data) {
        for (BarcodeFormat format : data) {
            initFormatFields(format);
        }
    }

    /**
     * Replaces both values at once, so parseBarcode's format check and the format it attaches
     * always refer to the same scan.
     */
    public static void setCurrentFormat(BarcodeFormat scannedFormat, long scannedFormatId) {
        currentFormat = scannedFormat;
        currentFormatId = scannedFormatId;
    }

    /**
     * Expects a JSON object holding a "data" array of code entries. Any exception is swallowed and
     * leaves the previous array in place.
     */
    public static void setQueryInfo(String result) {
        try {
            scanCodeArray = JSON.parseObject(result).getJSONArray("data");
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show in product id
     * lookups.
     */
    public static void cacheProducts(List<WmsProLookupResult> data) {
        proLookupResults = data;
    }
}
