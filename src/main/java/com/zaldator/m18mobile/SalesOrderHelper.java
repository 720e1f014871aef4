/*
 * Static helpers that build, edit and save a sales order held in a SalesOrder: its main record,
 * its product lines (footers), its charge lines, and a remark map keyed by "table.field" names.
 * Lines are created from a product and an optional default price. They are then edited by unit,
 * price, VAT and discount setters, which recompute the line's amounts through recalcFooterAmounts.
 * recalcOrderTotals sums the lines and charges into the main record, and updateDeposit derives the
 * deposit from that total, so it must run after the totals. toJsonMap writes the order as four
 * JSON strings, and restoreFromJson and copyFromQuotation read the same keys back.
 * applyRemarkValues sends customer, salesman, currency and rate keys to the main record and passes
 * the rest to FooterValueUpdater.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.Client;
import com.zaldator.m18erptrdg.bean.ProductUnit;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.TranProduct;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrder;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderCharge;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SalesOrderHelper {
    /**
     * New charges are tagged "charge" so that recalcOrderTotals adds them; they take the order's
     * VAT percent and keep default amounts.
     */
    public static void addCharge(@NonNull SalesOrder order, LookupResult lookupResult) {
        SalesOrderCharge charge = new SalesOrderCharge();
        charge.setAccId(lookupResult.getKeyId());
        charge.setAccCode(lookupResult.getStCode());
        charge.setAccDesc(DescFormat.defaultIfEmpty(lookupResult.getStDesc(), lookupResult.getStCode()));
        charge.setC_d("charge");
        charge.setVatPer(order.getOrderMain().getVatPer());

        // A new order may have no charge list yet, so one is created and attached to the order
        // before the first add.
        List<SalesOrderCharge> orderCharge = order.getOrderCharge();
        if (orderCharge == null) {
            orderCharge = new ArrayList<>();
            order.setOrderCharge(orderCharge);
        }
        orderCharge.add(charge);
    }

    /**
     * A null or empty list adds nothing; otherwise each lookup result becomes one charge, in list
     * order.
     */
    public static void addCharges(@NonNull SalesOrder order, List<LookupResult> lookupResults) {
        if (lookupResults != null && !lookupResults.isEmpty()) {
            for (LookupResult lookupResult : lookupResults) {
                addCharge(order, lookupResult);
            }
        }
    }

    /**
     * The keys jsonMain, jsonFooter, jsonCharge and jsonRemark are the ones that restoreFromJson
     * and copyFromQuotation read back. The footers go through footersToJson so that each line's
     * extra keyValue fields sit in the same JSON object as its bean fields.
     */
    public static Map<String, String> toJsonMap(@NonNull SalesOrder order) {
        Map<String, String> map = new HashMap<>();
        map.put("jsonMain", JSON.toJSONString(order.getOrderMain()));
        String footers = SalesOrderHelper.footersToJson(order.getOrderFooter());
        map.put("jsonFooter", footers);
        map.put("jsonCharge", JSON.toJSONString(order.getOrderCharge()));
        map.put("jsonRemark", JSON.toJSONString(order.getOrderRemark()));
        return map;
    }

    /**
     * All three unit slots start at the product's sale unit and the line's VAT comes from the
     * order. When defPrice is given, its quantities, units, prices, amounts and cartons replace
     * those values.
     */
    public static SalesOrderFooter createFooter(@NonNull SalesOrderMain orderMain, @NonNull TranProduct p, @Nullable TranPrice defPrice, String currDate) {
        SalesOrderFooter tf = new SalesOrderFooter();
        // A product without a unit list gets an empty list, so the findUnitCode calls below loop
        // over nothing and return "" instead of failing.
        List<ProductUnit> productUnits = new ArrayList<>();
        if (p.getProUnit() != null) {
            productUnits = p.getProUnit();
        }
        tf.setSourceType("pro");
        tf.setProId(p.getId());
        tf.setProCode(p.getCode());
        tf.setRefCode(p.getRefCode());
        tf.setProPhoto(p.getProPhoto());
        // The unit list must be set before the defPrice block, because findUnitCode reads it back
        // from tf.
        tf.setProUnit(productUnits);
        tf.setBDesc(p.getDesc());
        tf.setUnitId(p.getSaleUnitId());
        tf.setUnitCode(p.getSaleUnitCode());
        tf.setUnit1Id(p.getSaleUnitId());
        tf.setUnit1Code(p.getSaleUnitCode());
        tf.setUnit2Id(p.getSaleUnitId());
        tf.setUnit2Code(p.getSaleUnitCode());
        tf.setDisc(p.getDisc());
        tf.setVatPer(orderMain.getVatPer());
        tf.setDDate(currDate);
        tf.setCusDDate(currDate);
        if (defPrice != null) {
            tf.setBDesc(defPrice.getBDesc());
            tf.setDDesc(defPrice.getDDesc());
            tf.setQty(defPrice.getQty());
            tf.setUnitId(defPrice.getUnitId());
            tf.setUnitCode(findUnitCode(tf, defPrice.getUnitId()));
            tf.setQty1(defPrice.getQty1());
            tf.setUnit1Id(defPrice.getUnit1Id());
            tf.setUnit1Code(findUnitCode(tf, defPrice.getUnit1Id()));
            tf.setQty2(defPrice.getQty2());
            tf.setUnit2Id(defPrice.getUnit2Id());
            tf.setUnit2Code(findUnitCode(tf, defPrice.getUnit2Id()));
            tf.setDisc(defPrice.getDisc());
            tf.setVatPer(defPrice.getVatPer());
            tf.setUp(defPrice.getUp());
            tf.setPreTaxUp(defPrice.getPreTaxUp());
            tf.setAmt(defPrice.getAmt());
            tf.setPreTaxAmt(defPrice.getPreTaxAmt());
            tf.setTaxAmt(defPrice.getTaxAmt());
            tf.setPerCtn(defPrice.getPerCtn());
            tf.setCtn(defPrice.getCtn());
            // A new footer may have no keyValue map; the price's extra values are merged in, and
            // keys the price shares with the footer are overwritten.
            if (tf.getKeyValue() == null) {
                tf.setKeyValue(new HashMap<>());
            }
            tf.getKeyValue().putAll(defPrice.getKeyValue());
        }
        return tf;
    }

    /**
     * Null footers are skipped. When a footer has a keyValue map, that map itself is filled and
     * added to the output, so the bean's serialised fields are also written into the footer's own
     * keyValue. A bean field beats an extra key with the same name. For example, keyValue
     * {"udf1":5} plus the bean's fields becomes one JSON object holding both.
     */
    public static String footersToJson(List<SalesOrderFooter> list) {
        List<Map<String, Object>> dataList = new ArrayList<>();

        for (SalesOrderFooter bean : list) {
            if (bean == null)
                continue;
            Map<String, Object> data = bean.getKeyValue();
            if (data == null) {
                data = new HashMap<>();
            }
            data.putAll(JSON.parseObject(JSON.toJSONString(bean)));

            dataList.add(data);
        }
        return JSON.toJSONString(dataList);
    }

    /**
     * The search is linear and stops at the first unit whose id matches; when no unit matches, ""
     * is returned. The footer's unit list must already be set, as createFooter does.
     */
    public static String findUnitCode(SalesOrderFooter footer, long unitId) {
        String code = "";
        List<ProductUnit> units = footer.getProUnit();
        for (ProductUnit unit : units) {
            if (unit.getUnitId() == unitId) {
                code = unit.getUnitCode();
                break;
            }
        }
        return code;
    }

    /**
     * The same four keys are parsed as in restoreFromJson. In the remark JSON, every occurrence of
     * "mainqu." and "remqu." is replaced with "mainso." and "remso.", so quotation field names
     * land on sales-order fields. The replace works on the whole text, so matching text inside
     * values changes too.
     */
    public static void copyFromQuotation(ModuleSetting setting, List<AppSettingFooter> remarks, @NonNull SalesOrder order, LookupResult quotation, Map<String, Object> maps) {
        order.setOrderMain(JSON.parseObject(String.valueOf(maps.get("jsonMain")), SalesOrderMain.class));
        order.setOrderFooter(JSON.parseArray(String.valueOf(maps.get("jsonFooter")), SalesOrderFooter.class));
        order.setOrderCharge(JSON.parseArray(String.valueOf(maps.get("jsonCharge")), SalesOrderCharge.class));
        String remarkJson = String.valueOf(maps.get("jsonRemark"))
                .replace("mainqu.", "mainso.").replace("remqu.", "remso.");
        Map<String, Object> allMaps = JSON.parseObject(remarkJson, new TypeReference<Map<String, Object>>() {
        });


        // Only keys that split into exactly two parts and have a non-null value are kept as the
        // order's remarks. For example, "mainso.cusId" stays, but "mainso.cusId.code" splits into
        // three parts and is dropped. applyRemarkValues still receives the full map, so it can
        // read the code and desc keys.
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : allMaps.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            String[] names = key.split("\\.");
            if (names.length != 2 || value == null) {
                continue;
            }
            map.put(key, value);
        }
        order.setOrderRemark(map);
        applyRemarkValues(remarks, order, allMaps);

        // Each copied line is tagged "oldqu" with the quotation's code, id and customer. Its lot
        // moves to sourceLot and the lot is cleared. setCustomerFromClient later removes exactly
        // these "oldqu" lines.
        for (SalesOrderFooter item : order.getOrderFooter()) {
            item.setSourceType("oldqu");
            item.setSourceCode(quotation.getStCode());
            item.setSourceId(quotation.getKeyId());
            item.setSourceLot(item.getLot());
            item.setSourceCliId(order.getOrderMain().getCusId());
            item.setLot("");
        }

        // qty2 is zeroed and qty becomes qty1. The pre-tax unit price is derived from the
        // tax-inclusive price. Example: up 110 with VAT 10 gives preTaxUp 100. With qty1 3 and
        // disc 10 this gives amt 297, preTaxAmt 270 and taxAmt 27, before rounding.
        for (SalesOrderFooter item : order.getOrderFooter()) {
            item.setQty2(0.0);
            item.setQty(item.getQty1() + item.getQty2());
            item.setPreTaxUp(NumberRounding.roundUnitPrice(setting, item.getUp() / (1 + (item.getVatPer() / 100d))));
            item.setAmt(NumberRounding.roundAmount(setting, item.getUp() * item.getQty1() * (1 - (item.getDisc() / 100d))));
            item.setPreTaxAmt(NumberRounding.roundAmount(setting, item.getPreTaxUp() * item.getQty1() * (1 - (item.getDisc() / 100d))));
            item.setTaxAmt(item.getAmt() - item.getPreTaxAmt());
        }
        // The deposit reads the order amount, so the totals must be recomputed first.
        recalcOrderTotals(order);
        updateDeposit(remarks, order);
    }

    /**
     * Each key handled here is removed from the caller's map, so FooterValueUpdater does not apply
     * it a second time. Code and desc values are taken only when the resulting id is above zero;
     * otherwise they are blanked.
     */
    public static void applyRemarkValues(List<AppSettingFooter> remarks, @NonNull SalesOrder order, Map<String, Object> map) {
        SalesOrderMain orderMain = order.getOrderMain();
        if (map != null) {
            //cus
            if (map.containsKey("mainso.cusId")) {
                // String.valueOf accepts both numbers and numeric strings from the parsed JSON;
                // any other value makes parseLong throw NumberFormatException.
                orderMain.setCusId(Long.parseLong(String.valueOf(map.get("mainso.cusId"))));
                map.remove("mainso.cusId");
            }
            if (orderMain.getCusId() > 0L) {
                if (map.containsKey("mainso.cusId.code")) {
                    orderMain.setCliCode(String.valueOf(map.get("mainso.cusId.code")));
                    map.remove("mainso.cusId.code");
                }
                if (map.containsKey("mainso.cusId.desc")) {
                    orderMain.setCliDesc(String.valueOf(map.get("mainso.cusId.desc")));
                    map.remove("mainso.cusId.desc");
                }
            } else {
                orderMain.setCliCode("");
                orderMain.setCliDesc("");
            }

            //salesman
            if (map.containsKey("mainso.manId")) {
                orderMain.setManId(Long.parseLong(String.valueOf(map.get("mainso.manId"))));
                map.remove("mainso.manId");
            }
            if (orderMain.getManId() > 0L) {
                if (map.containsKey("mainso.manId.code")) {
                    orderMain.setManCode(String.valueOf(map.get("mainso.manId.code")));
                    map.remove("mainso.manId.code");
                }
                if (map.containsKey("mainso.manId.desc")) {
                    orderMain.setManDesc(String.valueOf(map.get("mainso.manId.desc")));
                    map.remove("mainso.manId.desc");
                }
            } else {
                orderMain.setManCode("");
                orderMain.setManDesc("");
            }
            if (map.containsKey("mainso.curId")) {
                // map.remove returns the removed value, so the value is read and removed in one
                // step.
                orderMain.setCurId(Long.parseLong(String.valueOf(map.remove("mainso.curId"))));
            }
            if (map.containsKey("mainso.rate")) {
                orderMain.setRate(Double.parseDouble(String.valueOf(map.remove("mainso.rate"))));
            }
        }
        // The map may still be null here, because the null check above only guards the main-record
        // keys.
        FooterValueUpdater.applyValues(remarks, order.getOrderRemark(), map);
        Map<String, Object> remark = order.getOrderRemark();
        AppSettingFooter fpsOffSetIdItem = null;
        // The first remark setting named mainso.fpsOffSetId is used, if there is one.
        for (AppSettingFooter settingFooter : remarks) {
            if ("mainso.fpsOffSetId".equals(settingFooter.getFieldName())) {
                fpsOffSetIdItem = settingFooter;
                break;
            }
        }
        Object prtFpsQrCode = remark.get("mainso.prtFpsQrCode");
        // Only a real Boolean true counts; a missing key, or a string such as "true", takes the
        // else branch.
        if (prtFpsQrCode instanceof Boolean && (boolean) prtFpsQrCode) {
            if (fpsOffSetIdItem != null) {
                fpsOffSetIdItem.setFieldRequired(true);
                fpsOffSetIdItem.setEdit(true);
            }
        } else {
            // When the QR flag is off, the offset field becomes optional and read-only, its value
            // and desc are reset, and its key is removed from the remarks.
            if (fpsOffSetIdItem != null) {
                fpsOffSetIdItem.setFieldRequired(false);
                fpsOffSetIdItem.setEdit(false);
                fpsOffSetIdItem.setValue(0.0);
                fpsOffSetIdItem.setdDesc("");
            }
            remark.remove("mainso.fpsOffSetId");
        }
    }

    /**
     * Unlike copyFromQuotation, this keeps the existing remark map and gives the full parsed
     * remark JSON to applyRemarkValues. It does not recompute the deposit.
     */
    public static void restoreFromJson(ModuleSetting setting, List<AppSettingFooter> remarks, @NonNull SalesOrder order, Map<String, Object> maps) {
        order.setOrderMain(JSON.parseObject(String.valueOf(maps.get("jsonMain")), SalesOrderMain.class));
        order.setOrderFooter(JSON.parseArray(String.valueOf(maps.get("jsonFooter")), SalesOrderFooter.class));
        order.setOrderCharge(JSON.parseArray(String.valueOf(maps.get("jsonCharge")), SalesOrderCharge.class));
        // Lines without a product id (0 or below) are dropped. The removal goes through the
        // iterator, so the list is not changed under a running for-each loop.
        Iterator<SalesOrderFooter> iterFooter = order.getOrderFooter().iterator();
        while (iterFooter.hasNext()) {
            SalesOrderFooter footer = iterFooter.next();
            if (footer.getProId() <= 0L) {
                iterFooter.remove();
            }
        }
        // In the same way, charges without an account id (0 or below) are dropped.
        Iterator<SalesOrderCharge> iterCharge = order.getOrderCharge().iterator();
        while (iterCharge.hasNext()) {
            SalesOrderCharge charge = iterCharge.next();
            if (charge.getAccId() <= 0L) {
                iterCharge.remove();
            }
        }
        applyRemarkValues(remarks, order,
                JSON.parseObject(String.valueOf(maps.get("jsonRemark")), new TypeReference<Map<String, Object>>() {
                }));
        // This is the same recalculation as in copyFromQuotation: qty2 is cleared, and the pre-tax
        // price and amounts are rebuilt from up, VAT, qty1 and disc.
        for (SalesOrderFooter item : order.getOrderFooter()) {
            item.setQty2(0.0);
            item.setQty(item.getQty1() + item.getQty2());
            item.setPreTaxUp(NumberRounding.roundUnitPrice(setting, item.getUp() / (1 + (item.getVatPer() / 100d))));
            item.setAmt(NumberRounding.roundAmount(setting, item.getUp() * item.getQty1() * (1 - (item.getDisc() / 100d))));
            item.setPreTaxAmt(NumberRounding.roundAmount(setting, item.getPreTaxUp() * item.getQty1() * (1 - (item.getDisc() / 100d))));
            item.setTaxAmt(item.getAmt() - item.getPreTaxAmt());
        }
        recalcOrderTotals(order);
    }

    /**
     * The customer is replaced, the salesman is reset to id 0 with a blank code and desc, and the
     * shipping code and address remarks are cleared through FooterValueUpdater.
     */
    public static void setCustomer(List<AppSettingFooter> remarks, SalesOrder order, LookupResult customer) {
        SalesOrderMain orderMain = order.getOrderMain();
        orderMain.setCusId(customer.getKeyId());
        orderMain.setCliCode(customer.getStCode());
        orderMain.setCliDesc(customer.getStDesc());
        orderMain.setManId(0L);
        orderMain.setManCode("");
        orderMain.setManDesc("");

        Map<String, Object> map = new HashMap<>();
        map.put("remso.shipCodeId", 0);
        map.put("remso.shipAd1", "");
        map.put("remso.shipAd2", "");
        map.put("remso.shipAd3", "");
        map.put("remso.shipAd4", "");
        FooterValueUpdater.applyValues(remarks, order.getOrderRemark(), map);
        // Lines whose source type is set to anything other than "pro" are removed, for example
        // "oldqu". Product lines and lines without a source type stay, with their ref code
        // cleared.
        Iterator<SalesOrderFooter> iter = order.getOrderFooter().iterator();
        while (iter.hasNext()) {
            SalesOrderFooter tf = iter.next();
            if (!TextUtils.isEmpty(tf.getSourceType())
                    && !tf.getSourceType().equals("pro")) {
                iter.remove();
                continue;
            }
            tf.setRefCode("");
        }
        recalcOrderTotals(order);
        updateDeposit(remarks, order);
    }

    /**
     * This matches setCustomer, but takes a Client and removes only lines whose source type is
     * "oldqu", so other non-product lines are kept.
     */
    public static void setCustomerFromClient(List<AppSettingFooter> remarks, SalesOrder order, Client customer) {
        SalesOrderMain orderMain = order.getOrderMain();
        orderMain.setCusId(customer.getId());
        orderMain.setCliCode(customer.getCode());
        orderMain.setCliDesc(customer.getDesc());
        orderMain.setManId(0L);
        orderMain.setManCode("");
        orderMain.setManDesc("");

        Map<String, Object> map = new HashMap<>();
        map.put("remso.shipCodeId", 0);
        map.put("remso.shipAd1", "");
        map.put("remso.shipAd2", "");
        map.put("remso.shipAd3", "");
        map.put("remso.shipAd4", "");
        FooterValueUpdater.applyValues(remarks, order.getOrderRemark(), map);
        Iterator<SalesOrderFooter> iter = order.getOrderFooter().iterator();
        while (iter.hasNext()) {
            SalesOrderFooter tf = iter.next();
            if (!TextUtils.isEmpty(tf.getSourceType())
                    && tf.getSourceType().equals("oldqu")) {
                iter.remove();
                continue;
            }
            tf.setRefCode("");
        }
        // The totals are recomputed before the deposit, because the deposit is a percentage of the
        // new amount.
        recalcOrderTotals(order);
        updateDeposit(remarks, order);
    }

    /**
     * The deposit is the order amount times the mainso.depoRate remark divided by 100. For
     * example, amount 500 at rate 20 gives 100. A missing or null rate, or a zero total, gives 0.
     * A rate that is not numeric makes parseDouble throw.
     */
    public static void updateDeposit(@NonNull List<AppSettingFooter> remarks, @NonNull SalesOrder order) {
        double deposit = 0D;
        double depositRate = 0D;

        double totalSales = order.getOrderMain().getAmount();
        Map<String, Object> remark = order.getOrderRemark();
        if (remark.containsKey("mainso.depoRate")) {
            Object depositRateObj = remark.get("mainso.depoRate");
            if (depositRateObj != null) {
                depositRate = Double.parseDouble(String.valueOf(depositRateObj));
            }
        }
        if (totalSales != 0D) {
            deposit = (totalSales * depositRate) / 100D;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mainso.deposit", deposit);
        // The deposit goes through applyRemarkValues, so it is applied by FooterValueUpdater and
        // the FPS offset rules are checked again.
        applyRemarkValues(remarks, order, map);
    }

    /**
     * The amounts use qty1 and the line's current preTaxUp, so preTaxUp must already be current.
     * If up or qty1 is zero, all three amounts become zero. Example: up 50, preTaxUp 40, qty1 2,
     * disc 25 gives amt 75, preTaxAmt 60 and taxAmt 15.
     */
    public static void recalcFooterAmounts(@NonNull ModuleSetting setting, @NonNull SalesOrderFooter footer) {
        if (footer.getUp() != 0.00 && footer.getQty1() != 0.00) {
            footer.setAmt(NumberRounding.roundAmount(setting, footer.getUp() * footer.getQty1() * (1 - footer.getDisc() / 100D)));
            footer.setPreTaxAmt(NumberRounding.roundAmount(setting, footer.getPreTaxUp() * footer.getQty1() * (1 - footer.getDisc() / 100D)));
            footer.setTaxAmt(footer.getAmt() - footer.getPreTaxAmt());
        } else {
            footer.setAmt(0.0D);
            footer.setPreTaxAmt(0.0D);
            footer.setTaxAmt(0.0D);
        }
    }

    /**
     * A zero quantity gives 0 cartons and a zero per-carton count gives 1. Otherwise the count
     * rounds up: qty 25 with perCtn 12 gives ceil(2.08), which is 3.
     */
    public static void calcCtn(@NonNull SalesOrderFooter footer) {
        int ctn = 1;
        if (footer.getQty() == 0.00D) {
            ctn = 0;
        } else if (footer.getPerCtn() == 0.00D) {
            ctn = 1;
        } else {
            ctn = (int) Math.ceil(footer.getQty() / footer.getPerCtn());
        }
        footer.setCtn(ctn);
    }

    /**
     * The discount is rounded before the amounts are recomputed from it.
     */
    public static void setDiscount(@NonNull ModuleSetting setting, @NonNull SalesOrderFooter footer, double value) {
        footer.setDisc(NumberRounding.roundDiscount(value));
        recalcFooterAmounts(setting, footer);
    }

    /**
     * A null price, or a price for another product, leaves the line unchanged. Unit codes come
     * from the line's own unit list.
     */
    public static void applyPrice(@NonNull ModuleSetting setting, @NonNull SalesOrderFooter footer, TranPrice price, String priceSource, String discSource) {
        if (price == null || footer.getProId() != price.getProId()) {
            return;
        }
        footer.setQty(price.getQty());
        footer.setUnitId(price.getUnitId());
        footer.setUnitCode(SalesOrderHelper.findUnitCode(footer, price.getUnitId()));
        footer.setQty1(price.getQty1());
        footer.setUnit1Id(price.getUnit1Id());
        footer.setUnit1Code(SalesOrderHelper.findUnitCode(footer, price.getUnit1Id()));
        footer.setQty2(price.getQty2());
        footer.setUnit2Id(price.getUnit2Id());
        footer.setUnit2Code(SalesOrderHelper.findUnitCode(footer, price.getUnit2Id()));
        footer.setDisc(price.getDisc());
        // Descriptions are copied only when discSource is non-empty and not "PRO".
        if (!TextUtils.isEmpty(discSource) && !discSource.equals("PRO")) {
            footer.setBDesc(price.getBDesc());
            footer.setDDesc(price.getDDesc());
        }
        // Price and amount fields are copied only when priceSource is non-empty and not "PRO".
        // Otherwise the line keeps its own up and preTaxUp, and the amounts are recomputed with
        // the new quantity and discount.
        if (!TextUtils.isEmpty(priceSource) && !priceSource.equals("PRO")) {
            footer.setUp(price.getUp());
            footer.setPreTaxUp(price.getPreTaxUp());
            footer.setVatPer(price.getVatPer());
            footer.setAmt(price.getAmt());
            footer.setTaxAmt(price.getTaxAmt());
            footer.setPreTaxAmt(price.getPreTaxAmt());
        } else {
            recalcFooterAmounts(setting, footer);
        }
        footer.setPerCtn(price.getPerCtn());
        footer.setCtn(price.getCtn());
        if (footer.getKeyValue() == null) {
            footer.setKeyValue(new HashMap<>());
        }
        footer.getKeyValue().putAll(price.getKeyValue());
    }

    /**
     * The first unit whose code matches sets the id for all three unit slots. When no code
     * matches, the id is 0 but the given code is still stored.
     */
    public static void setUnitByCode(@NonNull SalesOrderFooter footer, String unitCode) {
        long unitId = 0;
        for (ProductUnit unit : footer.getProUnit()) {
            if (unit.getUnitCode().equals(unitCode)) {
                unitId = unit.getUnitId();
                break;
            }
        }
        footer.setUnitId(unitId);
        footer.setUnitCode(unitCode);

        footer.setUnit1Id(unitId);
        footer.setUnit1Code(unitCode);

        footer.setUnit2Id(unitId);
        footer.setUnit2Code(unitCode);
    }

    /**
     * The value is treated as tax-inclusive, and the pre-tax price is derived from the unrounded
     * value. Example: 21.5 at VAT 7.5 gives a preTaxUp of 20.
     */
    public static void setUnitPrice(@NonNull ModuleSetting setting, @NonNull SalesOrderFooter footer, double value) {
        double vatPer = footer.getVatPer();
        footer.setUp(NumberRounding.roundUnitPrice(setting, value));
        footer.setPreTaxUp(NumberRounding.roundUnitPrice(setting, value / (1 + (vatPer / 100d))));
        recalcFooterAmounts(setting, footer);
    }

    /**
     * The tax-inclusive unit price stays fixed, and only the pre-tax price and the amounts follow
     * the new VAT percent.
     */
    public static void setVatPercent(@NonNull ModuleSetting setting, @NonNull SalesOrderFooter footer, double value) {
        double up = footer.getUp();
        footer.setVatPer(value);
        footer.setPreTaxUp(NumberRounding.roundUnitPrice(setting, up / (1 + (value / 100d))));
        recalcFooterAmounts(setting, footer);
    }

    /**
     * The line amounts are summed. Charges tagged "charge" are added and those tagged "discount"
     * are subtracted, case-insensitively; any other tag is ignored. Example: a line of 297, a
     * charge of 20 and a discount of 17 give 300.
     */
    public static void recalcOrderTotals(SalesOrder order) {
        double amount = 0D;
        double preTaxAmt = 0D;

        for (SalesOrderFooter f : order.getOrderFooter()) {
            amount += f.getAmt();
            preTaxAmt += f.getPreTaxAmt();
        }
        for (SalesOrderCharge c : order.getOrderCharge()) {
            if ("charge".equalsIgnoreCase(c.getC_d())) {
                amount += c.getAmt();
                preTaxAmt += c.getPreTaxAmt();
            } else if ("discount".equalsIgnoreCase(c.getC_d())) {
                amount -= c.getAmt();
                preTaxAmt -= c.getPreTaxAmt();
            }
        }
        order.getOrderMain().setAmount(amount);
        order.getOrderMain().setPreTaxAmount(preTaxAmt);
    }

    /**
     * The VAT is rounded once and applied to the main record and to every line. The order totals
     * are not recomputed here.
     */
    public static void setVatRate(@NonNull ModuleSetting setting, @NonNull SalesOrder order, double value) {
        double vat = NumberRounding.roundVatPer(value);
        order.getOrderMain().setVatPer(vat);

        for (SalesOrderFooter footer : order.getOrderFooter()) {
            SalesOrderHelper.setVatPercent(setting, footer, vat);
        }
    }

    /**
     * The salesman's id, code and desc are copied straight from the lookup result.
     */
    public static void setSalesman(SalesOrder order, LookupResult salesman) {
        SalesOrderMain orderMain = order.getOrderMain();
        orderMain.setManId(salesman.getKeyId());
        orderMain.setManCode(salesman.getStCode());
        orderMain.setManDesc(salesman.getStDesc());
    }
}
