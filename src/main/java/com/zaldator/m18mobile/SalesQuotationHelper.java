/*
 * Builds and edits a sales quotation held in one SalesQuotation object: its main header, product
 * footers, charge lines and remark. Lookups and products fill header fields, footers and charges.
 * Edits to a line's price, VAT or discount end in recalculateFooterByQty1, while header totals
 * change only when recalculateTotals is called. toJsonParts writes the four parts as JSON strings
 * under jsonMain, jsonFooter, jsonCharge and jsonRemark. restoreFromJson reads those same keys
 * back, drops empty lines, moves remark keys onto the header, and recomputes every footer and then
 * the totals.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.Client;
import com.zaldator.m18erptrdg.bean.ProductUnit;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.TranProduct;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotation;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationCharge;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SalesQuotationHelper {

    /**
     * Builds a charge line from a lookup: the lookup key becomes the account id and its code the
     * account code, with the code passed as the default when the description is empty.
     */
    public static void addChargeFromLookup(@NonNull SalesQuotation orderSq, @NonNull LookupResult chargeLr) {
        SalesQuotationCharge soc = new SalesQuotationCharge();
        soc.setAccId(chargeLr.getKeyId());
        soc.setAccCode(chargeLr.getStCode());
        soc.setAccDesc(DescFormat.defaultIfEmpty(chargeLr.getStDesc(), chargeLr.getStCode()));

        // recalculateTotals adds lines marked "charge" and subtracts those marked "discount", so
        // this line raises the total.
        soc.setC_d("charge");

        SalesQuotationMain orderMain = orderSq.getOrderMain();
        // vat per mặc định = với cả phiếu
        soc.setVatPer(orderMain.getVatPer());
        orderSq.getOrderCharge().add(soc);
    }

    /**
     * A null or empty list adds nothing; otherwise one charge is added per lookup, in list order.
     */
    public static void addChargesFromLookups(@NonNull SalesQuotation orderSq, List<LookupResult> chargeLrs) {
        if (!ListUtils2.isEmpty(chargeLrs)) {
            for (LookupResult chargeLr : chargeLrs) {
                addChargeFromLookup(orderSq, chargeLr);
            }
        }
    }

    /**
     * These four keys are the ones restoreFromJson reads, so renaming one side breaks the round
     * trip; the remark comes back there as a key map.
     */
    public static Map<String, String> toJsonParts(SalesQuotation inputSQ) {
        Map<String, String> outputMap = new HashMap<>();
        outputMap.put("jsonMain", JSON.toJSONString(inputSQ.getOrderMain()));
        // jsonFooter requires custom footer to JSON.
        outputMap.put("jsonFooter", footersToJson(inputSQ.getOrderFooter()));
        outputMap.put("jsonCharge", JSON.toJSONString(inputSQ.getOrderCharge()));
        outputMap.put("jsonRemark", JSON.toJSONString(inputSQ.getOrderRemark()));
        return outputMap;
    }

    /**
     * The new footer starts with all three unit slots on the product's sales unit, the product's
     * discount and the header's VAT. A missing product unit list becomes an empty list, so
     * findUnitCode can always scan it.
     */
    public static SalesQuotationFooter createFooterFromProduct(@NonNull SalesQuotationMain main,
                                                               @NonNull TranProduct product, @Nullable TranPrice tp) {
        SalesQuotationFooter invSQFt = new SalesQuotationFooter();
        List<ProductUnit> productUnits = new ArrayList<>();
        if (product.getProUnit() != null) {
            productUnits = product.getProUnit();
        }
        invSQFt.setProId(product.getId());
        invSQFt.setProCode(product.getCode());
        invSQFt.setRefCode(product.getRefCode());
        invSQFt.setProPhoto(product.getProPhoto());
        invSQFt.setProUnit(productUnits);
        invSQFt.setBDesc(product.getDesc());

        invSQFt.setUnitId(product.getSaleUnitId());
        invSQFt.setUnitCode(product.getSaleUnitCode());
        invSQFt.setUnit1Id(product.getSaleUnitId());
        invSQFt.setUnit1Code(product.getSaleUnitCode());
        invSQFt.setUnit2Id(product.getSaleUnitId());
        invSQFt.setUnit2Code(product.getSaleUnitCode());
        invSQFt.setDisc(product.getDisc());

        invSQFt.setVatPer(main.getVatPer());

        // nếu có TranPrice
        if (tp != null) {
            // A given TranPrice overrides quantities, units, discount, VAT, prices, amounts and
            // cartons. Unit codes are looked up in the unit list set above, so an id absent from
            // it gets "" as its code.
            invSQFt.setBDesc(tp.getBDesc());
            invSQFt.setDDesc(tp.getDDesc());
            invSQFt.setQty(tp.getQty());
            invSQFt.setUnitId(tp.getUnitId());
            invSQFt.setUnitCode(findUnitCode(invSQFt, tp.getUnitId()));

            invSQFt.setQty1(tp.getQty1());
            invSQFt.setUnit1Id(tp.getUnit1Id());
            invSQFt.setUnit1Code(findUnitCode(invSQFt, tp.getUnit1Id()));

            invSQFt.setQty2(tp.getQty2());
            invSQFt.setUnit2Id(tp.getUnit2Id());
            invSQFt.setUnit2Code(findUnitCode(invSQFt, tp.getUnit2Id()));

            invSQFt.setDisc(tp.getDisc());
            invSQFt.setVatPer(tp.getVatPer());

            invSQFt.setUp(tp.getUp());
            invSQFt.setPreTaxUp(tp.getPreTaxUp());

            invSQFt.setAmt(tp.getAmt());
            invSQFt.setPreTaxAmt(tp.getPreTaxAmt());
            invSQFt.setTaxAmt(tp.getTaxAmt());

            invSQFt.setPerCtn(tp.getPerCtn());
            invSQFt.setCtn(tp.getCtn());

            if (invSQFt.getKeyValue() == null) {
                invSQFt.setKeyValue(new HashMap<String, Object>());
            }
            // The price's extra keys are merged over any already on the footer, and the price's
            // value wins for a shared key.
            invSQFt.getKeyValue().putAll(tp.getKeyValue());
        }
        return invSQFt;
    }

    /**
     * Each footer becomes one map: its extra key values first, then all of its serialized fields
     * on top, so a field wins over an extra key of the same name. A null or empty list gives "[]".
     */
    public static String footersToJson(List<SalesQuotationFooter> footerList) {
        List<Map<String, Object>> maps = new ArrayList<>();

        if (!ListUtils2.isEmpty(footerList)) {
            for (SalesQuotationFooter footer : footerList) {
                // ensure key value map exists.
                Map<String, Object> fv = footer.getKeyValue();
                if (fv == null) {
                    fv = new HashMap<>();
                }
                String jsonStr = JSON.toJSONString(footer);
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                fv.putAll(jsonObject);
                maps.add(fv);
            }
        }
        return JSON.toJSONString(maps);
    }

    /**
     * The first unit with a matching id wins; no match, or an empty unit list, gives "". Expects
     * the unit list to be non-null.
     */
    public static String findUnitCode(SalesQuotationFooter invSQFt, long unitId) {
        // find code back by unit id.
        for (ProductUnit pu : invSQFt.getProUnit()) {
            if (pu.getUnitId() == unitId) {
                return pu.getUnitCode();
            }
        }
        return "";
    }


    /**
     * Copies the customer, salesman, currency and rate keys from the remark map onto the header
     * and removes each one it uses, so only the rest reach FooterValueUpdater for the remark. Ids
     * and the rate are parsed from their string form, so a non-numeric value throws
     * NumberFormatException. A null map leaves the header untouched and is still passed on.
     */
    public static void applyMainFields(List<AppSettingFooter> appSettingFooters, SalesQuotation outputSQ,
                                       Map<String, Object> keyValues)
    {
        SalesQuotationMain orderMain = outputSQ.getOrderMain();
        if (keyValues != null) {
            String key;
            key = "mainqu.cusId";
            if (keyValues.containsKey(key)) {
                orderMain.setCusId(Long.parseLong(String.valueOf(keyValues.get(key))));
                keyValues.remove(key);
            }
            // Code and description keys are read only while the customer id is positive; otherwise
            // both are cleared and any such keys stay in the map for the remark. Example: a cusId
            // of "0" empties cliCode and cliDesc.
            if (orderMain.getCusId() > 0) {
                key = "mainqu.cusId.code";
                if (keyValues.containsKey(key)) {
                    orderMain.setCliCode(String.valueOf(keyValues.get(key)));
                    keyValues.remove(key);
                }
                key = "mainqu.cusId.desc";
                if (keyValues.containsKey(key)) {
                    orderMain.setCliDesc(String.valueOf(keyValues.get(key)));
                    keyValues.remove(key);
                }
            } else {
                orderMain.setCliCode("");
                orderMain.setCliDesc("");
            }

            key = "mainqu.manId";
            if (keyValues.containsKey(key)) {
                orderMain.setManId(Long.parseLong(String.valueOf(keyValues.get(key))));
                keyValues.remove(key);
            }
            // The salesman follows the same rule as the customer: a positive id keeps its code and
            // description, otherwise they are cleared.
            if (orderMain.getManId() > 0) {
                key = "mainqu.manId.code";
                if (keyValues.containsKey(key)) {
                    orderMain.setManCode(String.valueOf(keyValues.get(key)));
                    keyValues.remove(key);
                }
                key = "mainqu.manId.desc";
                if (keyValues.containsKey(key)) {
                    orderMain.setManDesc(String.valueOf(keyValues.get(key)));
                    keyValues.remove(key);
                }
            } else {
                orderMain.setManCode("");
                orderMain.setManDesc("");
            }
            key = "mainqu.curId";
            if (keyValues.containsKey(key)) {
                // remove returns the stored value, so reading and consuming the key happen in one
                // step.
                orderMain.setCurId(Long.parseLong(String.valueOf(keyValues.remove(key))));
            }
            key = "mainqu.rate";
            if (keyValues.containsKey(key)) {
                orderMain.setRate(Double.parseDouble(String.valueOf(keyValues.remove(key))));
            }
        }
        // remark also uses the remaining keyValues
        FooterValueUpdater.applyValues(appSettingFooters, outputSQ.getOrderRemark(),
                keyValues);
    }

    /**
     * Order matters: the parts are parsed, footers whose product id is not positive and charges
     * whose account id is not positive are dropped, the remark keys are applied to the header, and
     * only then are footers and totals recomputed, so the totals cover just the kept lines.
     */
    public static void restoreFromJson(ModuleSetting moduleSetting, List<AppSettingFooter> appSettingFooters,
                                       @NonNull SalesQuotation outputSQ, Map<String, Object> soParts)
    {
        outputSQ.setOrderMain(JSON.parseObject(String.valueOf(soParts.get("jsonMain")), SalesQuotationMain.class));
        outputSQ.setOrderFooter(JSON.parseArray(String.valueOf(soParts.get("jsonFooter")), SalesQuotationFooter.class));
        outputSQ.setOrderCharge(JSON.parseArray(String.valueOf(soParts.get("jsonCharge")), SalesQuotationCharge.class));

        // remove those dead footers.
        for (Iterator<SalesQuotationFooter> it = outputSQ.getOrderFooter().iterator(); it.hasNext();) {
            if (it.next().getProId() <= 0L) {
                it.remove();
            }
        }

        // remove those dead charges.
        for (Iterator<SalesQuotationCharge> it = outputSQ.getOrderCharge().iterator(); it.hasNext();) {
            if (it.next().getAccId() <= 0L) {
                it.remove();
            }
        }

        Map<String, Object> dataMap = JSON.parseObject(String.valueOf(soParts.get("jsonRemark")),
                new TypeReference<Map<String, Object>>(){});
        applyMainFields(appSettingFooters, outputSQ, dataMap);

        // recalculate footers
        for (SalesQuotationFooter invSQFt : outputSQ.getOrderFooter()) {
            // Restored footers keep only the first-unit quantity: qty2 is zeroed and qty becomes
            // qty1.
            invSQFt.setQty2(0f);
            invSQFt.setQty(invSQFt.getQty1() + invSQFt.getQty2());

            // Worked example before rounding: up 110, VAT 10, qty 2 and disc 10 give preTaxUp 100,
            // amt 110×2×0.9 = 198, preTaxAmt 100×2×0.9 = 180 and taxAmt 18.
            double tax = 1 + (invSQFt.getVatPer() / 100f);
            invSQFt.setPreTaxUp(NumberRounding.roundUnitPrice(moduleSetting, invSQFt.getUp() / tax));

            double grossAmt = invSQFt.getUp() * invSQFt.getQty() * (1 - invSQFt.getDisc() / 100f);
            invSQFt.setAmt(NumberRounding.roundAmount(moduleSetting, grossAmt));

            double preTaxAmt = invSQFt.getPreTaxUp() * invSQFt.getQty() * (1 - invSQFt.getDisc() / 100f);
            invSQFt.setPreTaxAmt(NumberRounding.roundAmount(moduleSetting, preTaxAmt));
            // Tax is the difference of the two rounded amounts, so the three amounts stay
            // consistent with each other.
            invSQFt.setTaxAmt(invSQFt.getAmt() - invSQFt.getPreTaxAmt());
        }
        recalculateTotals(outputSQ);
    }

    /**
     * Besides the customer fields, it clears the salesman and every footer's reference code; VAT
     * and prices are left as they are.
     */
    public static void setCustomerFromLookup(@NonNull SalesQuotation orderSq, @NonNull LookupResult lookupCb) {
        SalesQuotationMain orderMain = orderSq.getOrderMain();
        orderMain.setCusId(lookupCb.getKeyId());
        orderMain.setCliCode(lookupCb.getStCode());
        orderMain.setCliDesc(lookupCb.getStDesc());

        // reset salesman and cus ref code.
        orderMain.setManId(0L);
        orderMain.setManCode("");
        orderMain.setManDesc("");

        for (SalesQuotationFooter ft : orderSq.getOrderFooter()) {
            ft.setRefCode("");
        }
    }

    /**
     * Has the same effect as setCustomerFromLookup, with the fields taken from a Client bean.
     */
    public static void setCustomerFromClient(@NonNull SalesQuotation orderSq, @NonNull Client cb) {
        SalesQuotationMain orderMain = orderSq.getOrderMain();
        orderMain.setCusId(cb.getId());
        orderMain.setCliCode(cb.getCode());
        orderMain.setCliDesc(cb.getDesc());

        // reset salesman and cus ref code.
        orderMain.setManId(0L);
        orderMain.setManCode("");
        orderMain.setManDesc("");

        for (SalesQuotationFooter ft : orderSq.getOrderFooter()) {
            ft.setRefCode("");
        }
    }

    /**
     * Uses qty1, not qty, as the quantity, and the footer's current up and preTaxUp as they stand.
     * A zero unit price or zero qty1 sets all three amounts to 0. Example: up 50, preTaxUp 45,
     * qty1 4 and disc 0 give amt 200, preTaxAmt 180 and taxAmt 20.
     */
    public static void recalculateFooterByQty1(ModuleSetting moduleSetting, SalesQuotationFooter invSqFt) {
        if (invSqFt.getUp() != 0 && invSqFt.getQty1() != 0) {
            double grossAmt = invSqFt.getUp() * invSqFt.getQty1() * (1 - invSqFt.getDisc() / 100f);
            invSqFt.setAmt(NumberRounding.roundAmount(moduleSetting, grossAmt));

            double preTaxAmt = invSqFt.getPreTaxUp() * invSqFt.getQty1() * (1 - invSqFt.getDisc() / 100f);
            invSqFt.setPreTaxAmt(NumberRounding.roundAmount(moduleSetting, preTaxAmt));
            // tax amt = gross amt - pre tax amt.
            invSqFt.setTaxAmt(invSqFt.getAmt() - invSqFt.getPreTaxAmt());
        } else {
            invSqFt.setAmt(0D);
            invSqFt.setPreTaxAmt(0D);
            invSqFt.setTaxAmt(0D);
        }
    }

    /**
     *
     * @param invSqFt: current sales quotation footer.
     * @param disc: discount percentage.
     */
    public static void setFooterDiscount(@NonNull ModuleSetting moduleSetting,
                                         @NonNull  SalesQuotationFooter invSqFt, double disc) {
        // The discount is rounded first, so the amounts below use the stored value, not the raw
        // argument.
        invSqFt.setDisc(NumberRounding.roundDiscount(disc));

        // recalculate amount.
        recalculateFooterByQty1(moduleSetting, invSqFt);
    }

    /**
     *
     * @param invSQFt: current sales quotation footer.
     * @param agreePrice: price from TranPrice.
     */
    public static void applyPrice(@NonNull ModuleSetting moduleSetting, @NonNull SalesQuotationFooter invSQFt,
                                  @NonNull TranPrice agreePrice, String tpUpMode, String tpDescMode)
    {
        // only apply to the same product
        if (invSQFt.getProId() != agreePrice.getProId()) {
            return;
        }

        // Quantities and units are taken from the price, and each unit code is looked up in the
        // footer's own unit list.
        invSQFt.setQty(agreePrice.getQty());
        invSQFt.setUnitId(agreePrice.getUnitId());
        invSQFt.setUnitCode(findUnitCode(invSQFt, agreePrice.getUnitId()));

        invSQFt.setQty1(agreePrice.getQty1());
        invSQFt.setUnit1Id(agreePrice.getUnit1Id());
        invSQFt.setUnit1Code(findUnitCode(invSQFt, agreePrice.getUnit1Id()));

        invSQFt.setQty2(agreePrice.getQty2());
        invSQFt.setUnit2Id(agreePrice.getUnit2Id());
        invSQFt.setUnit2Code(findUnitCode(invSQFt, agreePrice.getUnit2Id()));

        invSQFt.setDisc(agreePrice.getDisc());
        invSQFt.setVatPer(agreePrice.getVatPer());
        // Descriptions are copied only under a description mode that is non-empty and not "PRO";
        // otherwise the footer keeps its own.
        if (! TextUtils.isEmpty(tpDescMode) && ! tpDescMode.equals("PRO")) {
            invSQFt.setBDesc(agreePrice.getBDesc());
            invSQFt.setDDesc(agreePrice.getDDesc());
        }

        // Under any mode other than empty or "PRO", the price's unit prices and amounts are copied
        // as-is. Otherwise the pre-tax price follows the price's VAT and amounts are recomputed
        // from the footer's own unit price with the price's qty1 and discount.
        if (! TextUtils.isEmpty(tpUpMode) && ! tpUpMode.equals("PRO")) {
            invSQFt.setUp(agreePrice.getUp());
            invSQFt.setPreTaxUp(agreePrice.getPreTaxUp());
            invSQFt.setVatPer(agreePrice.getVatPer());

            invSQFt.setAmt(agreePrice.getAmt());
            invSQFt.setTaxAmt(agreePrice.getTaxAmt());
            invSQFt.setPreTaxAmt(agreePrice.getPreTaxAmt());
        } else {
            // VAT was set from the price just above, so this recomputes preTaxUp from the footer's
            // own up and then the amounts from qty1. Example: up 220, VAT 10, qty1 1 and disc 0
            // give preTaxUp 200, amt 220 and preTaxAmt 200 before rounding.
            setFooterVatPer(moduleSetting, invSQFt, invSQFt.getVatPer());
        }

        // per-carton qty and carton qty, copied from the transaction price
        invSQFt.setPerCtn(agreePrice.getPerCtn());
        invSQFt.setCtn(agreePrice.getCtn());

        if (invSQFt.getKeyValue() == null) {
            invSQFt.setKeyValue(new HashMap<String, Object>());
        }
        // As in createFooterFromProduct, the price's extra keys overwrite same-named ones on the
        // footer.
        invSQFt.getKeyValue().putAll(agreePrice.getKeyValue());
    }

    /**
     * The first unit whose code equals the given code supplies the id for all three unit slots.
     * With no match the ids become 0 while the codes still take the given text. Expects a non-null
     * unit list with non-null codes.
     */
    public static void setUnitByCode(SalesQuotationFooter sqf, String unitCode) {
        long keyId = 0L;
        for (ProductUnit pu : sqf.getProUnit()) {
            if (pu.getUnitCode().equals(unitCode)) {
                keyId = pu.getUnitId();
                break;
            }
        }
        sqf.setUnitId(keyId);
        sqf.setUnitCode(unitCode);

        // 1st unit
        sqf.setUnit1Id(keyId);
        sqf.setUnit1Code(unitCode);

        // 2nd unit
        sqf.setUnit2Id(keyId);
        sqf.setUnit2Code(unitCode);
    }

    public static void setFooterUnitPrice(@NonNull ModuleSetting moduleSetting, @NonNull SalesQuotationFooter sqf,
                                          double inputVal) {
        double vatPer = sqf.getVatPer();
        // VAT is read before the price changes, and preTaxUp comes from the raw input, not the
        // rounded up. Example: input 110 at VAT 10 gives up 110 and preTaxUp 100, both rounded,
        // and then amounts from qty1.
        sqf.setUp(NumberRounding.roundUnitPrice(moduleSetting, inputVal));

        // update pre tax unit price.
        sqf.setPreTaxUp(NumberRounding.roundUnitPrice(moduleSetting, inputVal / ( 1 + (vatPer / 100f) )));

        // reset Footer Amount.
        recalculateFooterByQty1(moduleSetting, sqf);
    }

    public static void setFooterVatPer(@NonNull ModuleSetting moduleSetting, @NonNull SalesQuotationFooter sqf,
                                       double vatPer) {
        // set vat per
        sqf.setVatPer(vatPer);

        // update pre tax unit price.
        sqf.setPreTaxUp(NumberRounding.roundUnitPrice(moduleSetting, sqf.getUp() / ( 1 + (vatPer / 100f) )));
        // The recomputed amounts reflect the new pre-tax price; header totals wait for
        // recalculateTotals.
        recalculateFooterByQty1(moduleSetting, sqf);
    }

    /**
     * The header amount and pre-tax amount are the sums of the footer amounts, plus lines marked
     * "charge" and minus lines marked "discount", compared case-insensitively; lines with any
     * other marker are ignored. Example: footers of 198 and 100, a charge of 20 and a discount of
     * 10 give 308.
     */
    public static void recalculateTotals(@NonNull SalesQuotation sq) {
        double amt = 0f;
        double preTaxAmt = 0f;
        for (SalesQuotationFooter soFt : sq.getOrderFooter()) {
            // trust footer calculated background.
            amt += soFt.getAmt();
            preTaxAmt += soFt.getPreTaxAmt();
        }

        for (SalesQuotationCharge soc : sq.getOrderCharge()) {
            if ("charge".equalsIgnoreCase(soc.getC_d())) {
                amt += soc.getAmt();
                preTaxAmt += soc.getPreTaxAmt();
            } else if ("discount".equalsIgnoreCase(soc.getC_d())) {
                amt -= soc.getAmt();
                preTaxAmt -= soc.getPreTaxAmt();
            }
        }

        SalesQuotationMain soM = sq.getOrderMain();
        soM.setAmount(amt);
        soM.setPreTaxAmount(preTaxAmt);
        // assume do not recalculate tax amount
    }

    public static void setQuotationVatPer(@NonNull ModuleSetting moduleSetting, @NonNull SalesQuotation sq, double vatPer) {
        // Rounds once and applies the same rounded rate to the header and to every footer,
        // recomputing each footer's amounts; totals are not recomputed here.
        double per = NumberRounding.roundVatPer(vatPer);
        sq.getOrderMain().setVatPer(per);
        for (SalesQuotationFooter invSQFt : sq.getOrderFooter()) {
            setFooterVatPer(moduleSetting, invSQFt, per);
        }
    }

    public static void setQuotationVatPerText(@NonNull ModuleSetting moduleSetting, @NonNull SalesQuotation sq, String vatPerRef) {
        // An empty or null string means 0% VAT; non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(vatPerRef)) {
            double vatPer = Double.parseDouble(vatPerRef);
            setQuotationVatPer(moduleSetting, sq, vatPer);
        } else {
            setQuotationVatPer(moduleSetting, sq, 0);
        }
    }

    /**
     * Unlike the customer setters, nothing else on the quotation is reset.
     */
    public static void setSalesmanFromLookup(@NonNull SalesQuotation sqObj, @NonNull LookupResult lookupCb) {
        SalesQuotationMain orderMain = sqObj.getOrderMain();
        orderMain.setManId(lookupCb.getKeyId());
        orderMain.setManCode(lookupCb.getStCode());
        orderMain.setManDesc(lookupCb.getStDesc());
    }
}
