/*
 * Static helpers that build and edit a PurchaseOrder's header, product lines (footers), charge
 * lines and remark map. Line amounts come from unit price, first quantity and discount, rounded by
 * NumberRounding under a ModuleSetting. recalcOrderTotals folds lines and charges into the header,
 * and applyDeposit derives a deposit from that total. toJsonMap and restoreFromJson carry an order
 * through four JSON strings, and restoring recomputes line amounts and totals. Header fields
 * arrive in a string-keyed map that applyMainFromMap consumes, handing what is left, with the
 * remark map, to FooterValueUpdater.applyValues.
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
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrder;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderCharge;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PurchaseOrderUtils {
    /**
     * Charge-type values for a charge line's c_d; recalcOrderTotals adds "charge" lines and
     * subtracts "discount" lines, ignoring case.
     */
    private static final String CHARGE = "charge";
    private static final String DISCOUNT = "discount";
    /**
     * In applyPrice a source type of "PRO", or an empty one, keeps the line's own description or
     * unit price.
     */
    private static final String PRO = "PRO";
    /**
     * Keys into the header map read by applyMainFromMap; each .code and .desc key is only used
     * when the matching id is positive.
     */
    private static final String VEN_ID = "mainpo.venId";
    private static final String VEN_CODE = "mainpo.venId.code";
    private static final String VEN_DESC = "mainpo.venId.desc";
    private static final String MAN_ID = "mainpo.manId";
    private static final String MAN_CODE = "mainpo.manId.code";
    private static final String MAN_DESC = "mainpo.manId.desc";
    /**
     * Remark key holding the deposit percentage, and the key applyDeposit writes its result under.
     */
    private static final String DEPO_RATE = "mainpo.depoRate";
    private static final String DEPOSIT = "mainpo.deposit";

    /**
     * Appends a charge line for the looked-up account, typed "charge" and carrying the header's
     * VAT; no amounts are set here.
     */
    public static void addChargeFromLookup(@NonNull PurchaseOrder order,
                                           @NonNull LookupResult lookupItem) {
        PurchaseOrderCharge charge = new PurchaseOrderCharge();
        charge.setAccId(lookupItem.getKeyId());
        charge.setAccCode(lookupItem.getStCode());
        charge.setAccDesc(DescFormat.format(lookupItem.getStDesc(), lookupItem.getStCode()));
        charge.setC_d(CHARGE);
        charge.setVatPer(order.getOrderMain().getVatPer());
        List<PurchaseOrderCharge> chargeList = order.getOrderCharge();
        if (chargeList == null) {
            chargeList = new ArrayList<>();
            order.setOrderCharge(chargeList);
        }
        chargeList.add(charge);
    }

    /**
     * Null or empty input is a no-op and null entries are skipped; each remaining lookup becomes
     * one appended charge, duplicates included.
     */
    public static void addChargesFromLookups(@NonNull PurchaseOrder order, List<LookupResult> lookupItems) {
        if (lookupItems == null || lookupItems.isEmpty()) return;
        for (LookupResult lookupResult : lookupItems) {
            if (lookupResult == null) continue;
            addChargeFromLookup(order, lookupResult);
        }
    }

    /**
     * Footers go through footersToJson so each line's extra key/values travel with it; the four
     * keys are the ones restoreFromJson reads back.
     */
    public static Map<String, String> toJsonMap(@NonNull PurchaseOrder order) {
        Map<String, String> map = new HashMap<>();
        map.put("jsonMain", JSON.toJSONString(order.getOrderMain()));
        map.put("jsonFooter", footersToJson(order.getOrderFooter()));
        map.put("jsonCharge", JSON.toJSONString(order.getOrderCharge()));
        map.put("jsonRemark", JSON.toJSONString(order.getOrderRemark()));
        return map;
    }

    /**
     * Builds a line from the product's defaults: all three unit slots on its purchase unit, its
     * discount and the header's VAT. A price record, when given, then overrides descriptions,
     * quantities, units, prices, amounts and cartons and merges its key/values.
     */
    public static PurchaseOrderFooter createFooter(@NonNull PurchaseOrderMain main,
                                                   @NonNull TranProduct product,
                                                   @Nullable TranPrice tranPrice,
                                                   String currDate) {
        PurchaseOrderFooter footer = new PurchaseOrderFooter();
        List<ProductUnit> units = new ArrayList<>();
        // A product without units gets an empty list, so findUnitCode has a list to scan.
        List<ProductUnit> productUnits = product.getProUnit() != null ? product.getProUnit() : units;
        footer.setProId(product.getId());
        footer.setProCode(product.getCode());
        footer.setRefCode(product.getRefCode());
        footer.setProPhoto(product.getProPhoto());
        footer.setProUnit(productUnits);
        footer.setBDesc(product.getDesc());
        footer.setUnitId(product.getPurUnitId());
        footer.setUnitCode(product.getPurUnitCode());
        footer.setUnit1Id(product.getPurUnitId());
        footer.setUnit1Code(product.getPurUnitCode());
        footer.setUnit2Id(product.getPurUnitId());
        footer.setUnit2Code(product.getPurUnitCode());
        footer.setDisc(product.getDisc());
        footer.setVatPer(main.getVatPer());
        footer.setDDate(currDate);
        if (tranPrice != null) {
            footer.setBDesc(tranPrice.getBDesc());
            footer.setDDesc(tranPrice.getDDesc());
            footer.setQty(tranPrice.getQty());
            footer.setUnitId(tranPrice.getUnitId());
            // Unit codes are looked up only after setProUnit above, because findUnitCode reads the
            // footer's unit list; an id not in it yields an empty code.
            footer.setUnitCode(findUnitCode(footer, tranPrice.getUnitId()));
            footer.setQty1(tranPrice.getQty1());
            footer.setUnit1Id(tranPrice.getUnit1Id());
            footer.setUnit1Code(findUnitCode(footer, tranPrice.getUnit1Id()));
            footer.setQty2(tranPrice.getQty2());
            footer.setUnit2Id(tranPrice.getUnit2Id());
            footer.setUnit2Code(findUnitCode(footer, tranPrice.getUnit2Id()));
            footer.setDisc(tranPrice.getDisc());
            footer.setVatPer(tranPrice.getVatPer());
            footer.setUp(tranPrice.getUp());
            footer.setPreTaxUp(tranPrice.getPreTaxUp());
            footer.setAmt(tranPrice.getAmt());
            footer.setPreTaxAmt(tranPrice.getPreTaxAmt());
            footer.setTaxAmt(tranPrice.getTaxAmt());
            footer.setPerCtn(tranPrice.getPerCtn());
            footer.setCtn(tranPrice.getCtn());
            if (footer.getKeyValue() == null) {
                footer.setKeyValue(new HashMap<>());
            }
            footer.getKeyValue().putAll(tranPrice.getKeyValue());
        }
        return footer;
    }

    // Merges each footer's own fields into its extra key/value map before serializing.
    public static String footersToJson(List<PurchaseOrderFooter> footers) {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (PurchaseOrderFooter footer : footers) {
            Map<String, Object> keyValue = footer.getKeyValue();
            if (keyValue == null) {
                keyValue = new HashMap<>();
            }
            // The footer is serialized, then parsed back into a map of its JSON fields; because
            // putAll runs after the extras, a footer field wins over an extra entry with the same
            // key.
            String json = JSON.toJSONString(footer);
            Map<String, Object> jsonMap = JSON.parseObject(json);
            keyValue.putAll(jsonMap);
            maps.add(keyValue);
        }
        return JSON.toJSONString(maps);
    }

    /**
     * Linear scan returning the first unit with this id, or "" when none matches; the footer's
     * unit list must already be set.
     */
    public static String findUnitCode(PurchaseOrderFooter orderFooter,
                                      long unitId) {
        List<ProductUnit> productUnitList = orderFooter.getProUnit();
        for (ProductUnit productUnit : productUnitList) {
            if (productUnit.getUnitId() == unitId) {
                return productUnit.getUnitCode();
            }
        }
        return "";
    }

    /**
     * Copies header fields from the map and removes each key it uses, so only unhandled entries
     * reach FooterValueUpdater; the caller's map is changed. Ids go through Long.parseLong on
     * String.valueOf, so 12 or "12" works but 12.0 throws NumberFormatException. A null map is
     * still passed on.
     */
    public static void applyMainFromMap(@NonNull List<AppSettingFooter> footerItems,
                                        @NonNull PurchaseOrder order,
                                        Map<String, Object> map) {
        PurchaseOrderMain main = order.getOrderMain();
        if (map != null) {
            if (map.containsKey(VEN_ID)) {
                main.setVenId(Long.parseLong(String.valueOf(map.get(VEN_ID))));
                map.remove(VEN_ID);
            }
            // Tested against the header's current vendor id, which may predate this call when the
            // map had no id; with no positive id, code and description are blanked and their keys
            // stay in the map.
            if (main.getVenId() > 0) {
                if (map.containsKey(VEN_CODE)) {
                    main.setCliCode(String.valueOf(map.get(VEN_CODE)));
                    map.remove(VEN_CODE);
                }
                if (map.containsKey(VEN_DESC)) {
                    main.setCliDesc(String.valueOf(map.get(VEN_DESC)));
                    map.remove(VEN_DESC);
                }
            } else {
                main.setCliCode("");
                main.setCliDesc("");
            }
            if (map.containsKey(MAN_ID)) {
                main.setManId(Long.parseLong(String.valueOf(map.get(MAN_ID))));
                map.remove(MAN_ID);
            }
            if (main.getManId() > 0) {
                if (map.containsKey(MAN_CODE)) {
                    main.setManCode(String.valueOf(map.get(MAN_CODE)));
                    map.remove(MAN_CODE);
                }
                if (map.containsKey(MAN_DESC)) {
                    main.setManDesc(String.valueOf(map.get(MAN_DESC)));
                    map.remove(MAN_DESC);
                }
            } else {
                main.setManCode("");
                main.setManDesc("");
            }
            if (map.containsKey("mainpo.curId")) {
                // remove returns the removed value, so the key is read and consumed in one step.
                main.setCurId(Long.parseLong(String.valueOf(map.remove("mainpo.curId"))));
            }
            if (map.containsKey("mainpo.rate")) {
                main.setRate(Double.parseDouble(String.valueOf(map.remove("mainpo.rate"))));
            }
        }
        FooterValueUpdater.applyValues(footerItems, order.getOrderRemark(), map);
    }

    /**
     * Inverse of toJsonMap: parses header, lines and charges, and drops lines without a product
     * and charges without an account. It then applies header fields from the remark JSON and
     * recomputes every line and the totals.
     */
    public static void restoreFromJson(@NonNull ModuleSetting moduleSetting,
                                       List<AppSettingFooter> footerItems,
                                       @NonNull PurchaseOrder order,
                                       Map<String, Object> map) {
        order.setOrderMain(JSON.parseObject(String.valueOf(map.get("jsonMain")), PurchaseOrderMain.class));
        order.setOrderFooter(JSON.parseArray(String.valueOf(map.get("jsonFooter")), PurchaseOrderFooter.class));
        order.setOrderCharge(JSON.parseArray(String.valueOf(map.get("jsonCharge")), PurchaseOrderCharge.class));
        Iterator<PurchaseOrderFooter> iterator = order.getOrderFooter().iterator();
        while (iterator.hasNext()) {
            PurchaseOrderFooter footer = iterator.next();
            if (footer.getProId() <= 0) {
                iterator.remove();
            }
        }
        Iterator<PurchaseOrderCharge> chargeIterator = order.getOrderCharge().iterator();
        while (chargeIterator.hasNext()) {
            PurchaseOrderCharge pc = chargeIterator.next();
            if (pc.getAccId() <= 0) {
                chargeIterator.remove();
            }
        }
        String json = String.valueOf(map.get("jsonRemark"));
        Map<String, Object> remark = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
        });
        // Only header fields come from the stored remark here; its other entries go to
        // FooterValueUpdater with the order's current remark map.
        applyMainFromMap(footerItems, order, remark);
        for (PurchaseOrderFooter footer : order.getOrderFooter()) {
            // The second quantity is dropped so qty equals qty1. Example: up 110, VAT 10, qty1 2,
            // disc 5 give preTaxUp 100, amt 209, preTaxAmt 190 and taxAmt 19, before rounding.
            footer.setQty2(0);
            footer.setQty(footer.getQty1() + footer.getQty2());
            footer.setPreTaxUp(NumberRounding.roundUnitPrice(moduleSetting, footer.getUp() / (1 + footer.getVatPer() / 100)));
            footer.setAmt(NumberRounding.roundAmount(moduleSetting, footer.getUp() * footer.getQty1() * (1 - footer.getDisc() / 100)));
            footer.setPreTaxAmt(NumberRounding.roundAmount(moduleSetting, footer.getPreTaxUp() * footer.getQty1() * (1 - footer.getDisc() / 100)));
            footer.setTaxAmt(footer.getAmt() - footer.getPreTaxAmt());
        }
        recalcOrderTotals(order);
    }

    /**
     * Deposit is the header amount times the remark's rate percent, so 2000 at 30 gives 600; a
     * missing or null rate gives 0. The header amount must be current, so recalcOrderTotals runs
     * first.
     */
    public static void applyDeposit(@NonNull List<AppSettingFooter> footerItems,
                                    @NonNull PurchaseOrder order) {
        double amount = order.getOrderMain().getAmount();
        Map<String, Object> remark = order.getOrderRemark();
        double depoRate = 0;
        if (remark.containsKey(DEPO_RATE)) {
            Object obj = remark.get(DEPO_RATE);
            if (obj != null) {
                // A rate that is not numeric throws NumberFormatException.
                depoRate = Double.parseDouble(String.valueOf(obj));
            }
        }
        double deposit = amount == 0 ?
                0 :
                amount * depoRate / 100;
        Map<String, Object> map = new HashMap<>();
        map.put(DEPOSIT, deposit);
        // The deposit key is none of the header keys applyMainFromMap consumes, so it passes
        // through to FooterValueUpdater along with the remark map.
        applyMainFromMap(footerItems, order, map);
    }

    /**
     * Amount and pre-tax amount are unit price (or pre-tax price) times qty1 times (1 - disc/100),
     * each rounded by roundAmount, with tax as their difference; preTaxUp must already match up
     * and VAT. Example: up 50, qty1 4 and disc 10 give 180.
     */
    public static void recalcFooterAmounts(@NonNull ModuleSetting moduleSetting,
                                           @NonNull PurchaseOrderFooter footer) {
        if (footer.getUp() == 0 || footer.getQty1() == 0) {
            footer.setAmt(0);
            footer.setPreTaxAmt(0);
            footer.setTaxAmt(0);
        } else {
            footer.setAmt(NumberRounding.roundAmount(moduleSetting, footer.getUp() * footer.getQty1() * (1 - footer.getDisc() / 100)));
            footer.setPreTaxAmt(NumberRounding.roundAmount(moduleSetting, footer.getPreTaxUp() * footer.getQty1() * (1 - footer.getDisc() / 100)));
            footer.setTaxAmt(footer.getAmt() - footer.getPreTaxAmt());
        }
    }

    /**
     * Rounds qty / perCtn up to whole cartons; a perCtn of 0 returns 1 instead of dividing by
     * zero.
     */
    public static void updateCartons(@NonNull PurchaseOrderFooter footer) {
        int carton = footer.getQty() == 0 ? 0 :
                footer.getPerCtn() == 0 ? 1 :
                        (int) Math.ceil(footer.getQty() / footer.getPerCtn());
        footer.setCtn(carton);
    }

    /**
     * Only the discount changes; preTaxUp and VAT stay, so recalcFooterAmounts works from the
     * current prices.
     */
    public static void setDiscountAndRecalc(@NonNull ModuleSetting moduleSetting,
                                            @NonNull PurchaseOrderFooter footer,
                                            double discount) {
        footer.setDisc(NumberRounding.roundDiscount(discount));
        recalcFooterAmounts(moduleSetting, footer);
    }

    /**
     * For a record of the same product: copies quantities, units, discount and VAT, descriptions
     * unless descSourceType is empty or "PRO", and prices and amounts unless upSourceType is.
     * Otherwise amounts are recomputed from the kept price. Cartons come from the record, not
     * updateCartons.
     */
    public static void applyPrice(@NonNull ModuleSetting moduleSetting,
                                  @NonNull PurchaseOrderFooter footer,
                                  TranPrice tranPrice,
                                  String upSourceType,
                                  String descSourceType) {

        if(tranPrice != null && footer.getProId() == tranPrice.getProId()) {

            footer.setQty(tranPrice.getQty());
            footer.setUnitId(tranPrice.getUnitId());
            footer.setUnitCode(findUnitCode(footer, tranPrice.getUnitId()));
            footer.setQty1(tranPrice.getQty1());
            footer.setUnit1Id(tranPrice.getUnit1Id());
            footer.setUnit1Code(findUnitCode(footer, tranPrice.getUnit1Id()));
            footer.setQty2(tranPrice.getQty2());
            footer.setUnit2Id(tranPrice.getUnit2Id());
            footer.setUnit2Code(findUnitCode(footer, tranPrice.getUnit2Id()));

            footer.setDisc(tranPrice.getDisc());
            footer.setVatPer(tranPrice.getVatPer());

            if (!TextUtils.isEmpty(descSourceType) && !descSourceType.equals(PRO)) {
                footer.setBDesc(tranPrice.getBDesc());
                footer.setDDesc(tranPrice.getDDesc());
            }

            if (!TextUtils.isEmpty(upSourceType) && !upSourceType.equals(PRO)) {
                footer.setUp(tranPrice.getUp());
                footer.setPreTaxUp(tranPrice.getPreTaxUp());
                footer.setVatPer(tranPrice.getVatPer());
                footer.setAmt(tranPrice.getAmt());
                footer.setTaxAmt(tranPrice.getTaxAmt());
                footer.setPreTaxAmt(tranPrice.getPreTaxAmt());
            } else {
                // The existing up is kept; preTaxUp follows the price's VAT, and qty and discount
                // changes reach the amounts.
                setVatAndRecalc(moduleSetting, footer, footer.getVatPer());
            }

            footer.setPerCtn(tranPrice.getPerCtn());
            footer.setCtn(tranPrice.getCtn());
            if (footer.getKeyValue() == null) {
                footer.setKeyValue(new HashMap<>());
            }
            footer.getKeyValue().putAll(tranPrice.getKeyValue());
        }
    }

    /**
     * Sets all three unit slots to the first unit whose code equals unitCode; an unmatched code is
     * still stored, with unit id 0.
     */
    public static void setUnitByCode(@NonNull PurchaseOrderFooter footer,
                                     String unitCode) {
        long unitId = 0;
        for (ProductUnit productUnit : footer.getProUnit()) {
            if (productUnit.getUnitCode().equals(unitCode)) {
                unitId = productUnit.getUnitId();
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
     * Rounds the new price but derives preTaxUp from the unrounded input, so 11.5 at VAT 15 gives
     * 10; amounts then follow the new prices.
     */
    public static void setUnitPriceAndRecalc(@NonNull ModuleSetting moduleSetting,
                                             @NonNull PurchaseOrderFooter footer,
                                             double up) {
        double vatPer = footer.getVatPer();
        footer.setUp(NumberRounding.roundUnitPrice(moduleSetting, up));
        footer.setPreTaxUp(NumberRounding.roundUnitPrice(moduleSetting, up / (1 + vatPer / 100)));
        recalcFooterAmounts(moduleSetting, footer);
    }

    /**
     * Keeps the unit price and splits it by the new VAT, so up 105 at 5 gives preTaxUp 100, then
     * recomputes amounts; VAT is stored unrounded.
     */
    public static void setVatAndRecalc(@NonNull ModuleSetting moduleSetting,
                                       @NonNull PurchaseOrderFooter footer,
                                       double vatPer) {
        double up = footer.getUp();
        footer.setVatPer(vatPer);
        footer.setPreTaxUp(NumberRounding.roundUnitPrice(moduleSetting, up / (1 + vatPer / 100)));
        recalcFooterAmounts(moduleSetting, footer);
    }

    public static void recalcOrderTotals(@NonNull PurchaseOrder order) {
        double amount = 0;
        double preTaxAmount = 0;

        for (PurchaseOrderFooter footer : order.getOrderFooter()) {
            amount += footer.getAmt();
            preTaxAmount += footer.getPreTaxAmt();
        }

        for (PurchaseOrderCharge charge : order.getOrderCharge()) {
            if (CHARGE.equalsIgnoreCase(charge.getC_d())) {
                amount += charge.getAmt();
                preTaxAmount += charge.getPreTaxAmt();
            } else if (DISCOUNT.equalsIgnoreCase(charge.getC_d())) {
                amount -= charge.getAmt();
                preTaxAmount -= charge.getPreTaxAmt();
            }
        }

        order.getOrderMain().setAmount(amount);
        order.getOrderMain().setPreTaxAmount(preTaxAmount);
    }

    /**
     * Rounds the VAT once, stores it on the header and reapplies it to every line; header totals
     * stay as they were until recalcOrderTotals runs.
     */
    public static void setVatForOrder(@NonNull ModuleSetting moduleSetting,
                                      @NonNull PurchaseOrder order,
                                      double vatPer) {
        vatPer = NumberRounding.roundVatPer(vatPer);
        order.getOrderMain().setVatPer(vatPer);
        for (PurchaseOrderFooter footer : order.getOrderFooter()) {
            setVatAndRecalc(moduleSetting, footer, vatPer);
        }
    }

    public static void setManagerFromLookup(@NonNull PurchaseOrder order,
                                            @NonNull LookupResult lookupItem) {
        PurchaseOrderMain main = order.getOrderMain();
        main.setManId(lookupItem.getKeyId());
        main.setManCode(lookupItem.getStCode());
        main.setManDesc(lookupItem.getStDesc());
    }

    /**
     * A new vendor clears the manager and every line's reference code but keeps all lines; totals
     * and deposit are not recomputed here.
     */
    public static void setVendorFromClient(@NonNull PurchaseOrder order,
                                           @NonNull Client client) {
        PurchaseOrderMain main = order.getOrderMain();
        main.setVenId(client.getId());
        main.setCliCode(client.getCode());
        main.setCliDesc(client.getDesc());
        main.setManId(0);
        main.setManCode("");
        main.setManDesc("");
        for (PurchaseOrderFooter footer : order.getOrderFooter()) {
            footer.setRefCode("");
        }
    }

    /**
     * Same header change as setVendorFromClient. Lines whose source type is neither empty nor
     * exactly "pro" are removed, the rest lose their reference code, and totals, then the deposit,
     * are recomputed.
     */
    public static void setVendorFromLookup(List<AppSettingFooter> footerItems,
                                           @NonNull PurchaseOrder order,
                                           @NonNull LookupResult lookupItem) {
        PurchaseOrderMain main = order.getOrderMain();
        main.setVenId(lookupItem.getKeyId());
        main.setCliCode(lookupItem.getStCode());
        main.setCliDesc(lookupItem.getStDesc());
        main.setManId(0);
        main.setManCode("");
        main.setManDesc("");
        Iterator<PurchaseOrderFooter> iterator = order.getOrderFooter().iterator();
        while (iterator.hasNext()) {
            PurchaseOrderFooter footer = iterator.next();
            if (TextUtils.isEmpty(footer.getSourceType()) || footer.getSourceType().equals("pro")) {
                footer.setRefCode("");
            } else {
                iterator.remove();
            }
        }
        // Totals come before the deposit because applyDeposit reads the header amount.
        PurchaseOrderUtils.recalcOrderTotals(order);
        PurchaseOrderUtils.applyDeposit(footerItems, order);
    }
}
