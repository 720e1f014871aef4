package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.stocktake.ProBarCode;
import com.zaldator.m18erptrdg.bean.stocktake.StockTake;
import com.zaldator.m18erptrdg.bean.stocktake.StockTakeFooter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The stock take form's values to and from the server's four JSON parts: the main part holds the
 * location counted (locId) and whether the count adjusts the stock (adjust); the lines are the
 * counted products; the remark part the other-info fields.
 */
public class StockTakeFormHelper {

    private static final String LOCATION = "mainstlot.locId";

    /**
     * Defaults of the module setting or of a changed field (valueChange): the location with its
     * code and description, other "mainstlot." fields into the main part, the rest into the
     * other-info fields.
     */
    public static void fillDefaults(StockTake stockTake, StockTakeViewModel form, Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Map<String, Object> rest = new HashMap<>(map);
        long locId = toLong(rest.remove(LOCATION));
        Object code = rest.remove(LOCATION + ".code");
        Object desc = rest.remove(LOCATION + ".desc");
        if (locId > 0) {
            LookupResult location = new LookupResult();
            location.setStId(locId);
            location.setStCode(code == null ? "" : String.valueOf(code));
            location.setStDesc(desc == null ? "" : String.valueOf(desc));
            applyLocation(form, location);
        }
        // The adjust choice follows a default only when one came: the user's own choice stays.
        boolean adjustGiven = rest.containsKey("mainstlot.adjust");
        Iterator<Map.Entry<String, Object>> entries = rest.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            if (entry.getKey().startsWith("mainstlot.")) {
                stockTake.getOrderMain().put(entry.getKey().substring("mainstlot.".length()), entry.getValue());
                entries.remove();
            }
        }
        if (adjustGiven) {
            form.setAdjust(Boolean.parseBoolean(String.valueOf(stockTake.getOrderMain().get("adjust"))));
        }
        FooterValueUpdater.applyValues(form.getFooters(), stockTake.getOrderRemark(), rest);
    }

    /** A template's or an opened stock take's parts (each JSON text) into the form. */
    public static void fillFields(List<AppSettingFooter> fieldConfig, StockTake stockTake, StockTakeViewModel form, Map<String, Object> maps) {
        JSONObject main = parse(maps.get("jsonMain"));
        stockTake.setOrderMain(new HashMap<>(main));
        if (main.containsKey("adjust")) {
            form.setAdjust(main.getBooleanValue("adjust"));
        }
        if (main.getLongValue("locId") > 0) {
            LookupResult location = new LookupResult();
            location.setStId(main.getLongValue("locId"));
            location.setStCode(main.getString("locCode"));
            location.setStDesc(main.getString("locDesc"));
            form.setLocation(location);
        }
        Object footer = maps.get("jsonFooter");
        if (footer != null && !TextUtils.isEmpty(String.valueOf(footer))) {
            List<StockTakeFooter> lines = JSON.parseArray(String.valueOf(footer), StockTakeFooter.class);
            lines.removeIf(line -> line.getProId() <= 0);
            // The server keeps the counts alone: the adjustment follows from them, the codes and
            // ratio come from the barcode of the line's product, unit and lot, as when counted.
            for (StockTakeFooter line : lines) {
                line.setAdjustQty(line.getQtyCount() - line.getQtyScan());
                for (ProBarCode code : form.getBarCodeMap().values()) {
                    if (STFooterPresenter.counts(line, code)) {
                        STFooterPresenter.applyBarCode(line, code);
                    }
                }
            }
            stockTake.setOrderFooter(lines);
        }
        Object remark = maps.get("jsonRemark");
        if (remark != null && !TextUtils.isEmpty(String.valueOf(remark))) {
            FooterValueUpdater.applyValues(fieldConfig, stockTake.getOrderRemark(),
                    JSON.parseObject(String.valueOf(remark), new TypeReference<Map<String, Object>>() {
                    }));
        }
    }

    /**
     * The four parts a save sends. The opened stock take (if any) is the one updated: its id goes
     * in the main part, none for a new one (or one saved as new).
     */
    public static Map<String, String> toValueMap(StockTakeViewModel form) {
        StockTake stockTake = form.getStockTake();
        JSONObject main = new JSONObject(new HashMap<>(stockTake.getOrderMain()));
        main.remove("id");
        main.remove("code");
        if (form.getLookupResult() != null && form.getLookupResult().getKeyId() > 0) {
            main.put("id", form.getLookupResult().getKeyId());
        }
        main.put("adjust", form.isAdjust());
        main.put("locId", form.getLocId());
        if (form.getLocation() != null) {
            main.put("locCode", form.getLocation().getStCode());
            main.put("locDesc", form.getLocation().getStDesc());
        }
        Map<String, String> map = new HashMap<>();
        map.put("jsonMain", main.toJSONString());
        map.put("jsonFooter", JSON.toJSONString(stockTake.getOrderFooter()));
        map.put("jsonCharge", "[]");
        map.put("jsonRemark", JSON.toJSONString(stockTake.getOrderRemark()));
        return map;
    }

    /** The location counted; lines counted from now on are at it. */
    public static void applyLocation(StockTakeViewModel form, LookupResult location) {
        form.setLocation(location);
    }

    private static JSONObject parse(Object json) {
        if (json == null || TextUtils.isEmpty(String.valueOf(json))) {
            return new JSONObject();
        }
        JSONObject object = JSON.parseObject(String.valueOf(json));
        return object == null ? new JSONObject() : object;
    }

    private static long toLong(Object value) {
        if (value == null) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
