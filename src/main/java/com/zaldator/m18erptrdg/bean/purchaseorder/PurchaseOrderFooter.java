/*
 * Holds one product line of a document in the shape fastjson reads and writes, plus three fields
 * kept only in memory. Named fields cover the product, the source it came from, three unit slots
 * with matching quantity slots, pricing, tax and carton counts. proUnit and proPhoto carry the
 * product's units and photos. bDescTemp, dDescTemp and keyValue are skipped when fastjson writes
 * the line, so values in the temp fields reach the output only if they are copied into bDesc or
 * dDesc. getUnitCodeList derives a list of codes from proUnit.
 */
package com.zaldator.m18erptrdg.bean.purchaseorder;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.m18erpcore.model.client.ProPhoto;
import com.zaldator.m18erptrdg.bean.ProductUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One product line of a document. bDescTemp and dDescTemp hold descriptions being edited;
 * keyValue keeps the line's other columns as the server sent them.
 */
public class PurchaseOrderFooter {
    private long id;
    private long proId;
    /**
     * The four source fields are independent values. An unset id reads 0 and unset text reads
     * null, and nothing here checks that they describe one consistent source.
     */
    private long sourceId;
    private long sourceCliId;
    /**
     * There are three unit id and code pairs, matched by name to qty, qty1 and qty2. Ids and codes
     * are set separately, so changing unitId leaves unitCode as it was and nothing checks either
     * against proUnit.
     */
    private long unitId;
    private long unit1Id;
    private long unit2Id;
    private String sourceType;
    private String sourceCode;
    private String sourceLot;
    private String proCode;
    private String refCode;
    private String bDesc;
    private String dDesc;
    private String unitCode;
    private String unit1Code;
    private String unit2Code;
    /**
     * dDate is kept as a raw string, so its format is whatever the server or caller supplies.
     * Nothing here parses or checks it.
     */
    private String dDate;
    private double qty;
    private double qty1;
    private double qty2;
    private double up;
    private double preTaxUp;
    private double disc;
    private double vatPer;
    private double amt;
    private double preTaxAmt;
    private double taxAmt;
    private double perCtn;
    /**
     * ctn is an int while perCtn and the quantities are doubles, so a fractional carton count
     * cannot be held here.
     */
    private int ctn;
    /**
     * proUnit and proPhoto start null. getUnitCodeList treats a null proUnit as empty, but these
     * plain getters return the null as is.
     */
    private List<ProductUnit> proUnit;
    private List<ProPhoto> proPhoto;
    /**
     * serialize=false affects output only. fastjson's default still lets this field be read from
     * input, and both temp fields start null.
     */
    @JSONField(serialize = false)
    private String bDescTemp;
    @JSONField(serialize = false)
    private String dDescTemp;
    /**
     * keyValue is likewise left out of fastjson output. It stays null until set, so lookups in it
     * need a null check.
     */
    @JSONField(serialize = false)
    private Map<String, Object> keyValue;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProId() {
        return proId;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getSourceCliId() {
        return sourceCliId;
    }

    public void setSourceCliId(long sourceCliId) {
        this.sourceCliId = sourceCliId;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public long getUnit1Id() {
        return unit1Id;
    }

    public void setUnit1Id(long unit1Id) {
        this.unit1Id = unit1Id;
    }

    public long getUnit2Id() {
        return unit2Id;
    }

    public void setUnit2Id(long unit2Id) {
        this.unit2Id = unit2Id;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSourceLot() {
        return sourceLot;
    }

    public void setSourceLot(String sourceLot) {
        this.sourceLot = sourceLot;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getBDesc() {
        return bDesc;
    }

    public void setBDesc(String bDesc) {
        this.bDesc = bDesc;
    }

    public String getDDesc() {
        return dDesc;
    }

    public void setDDesc(String dDesc) {
        this.dDesc = dDesc;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnit1Code() {
        return unit1Code;
    }

    public void setUnit1Code(String unit1Code) {
        this.unit1Code = unit1Code;
    }

    public String getUnit2Code() {
        return unit2Code;
    }

    public void setUnit2Code(String unit2Code) {
        this.unit2Code = unit2Code;
    }

    public String getDDate() {
        return dDate;
    }

    public void setDDate(String dDate) {
        this.dDate = dDate;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getQty1() {
        return qty1;
    }

    public void setQty1(double qty1) {
        this.qty1 = qty1;
    }

    public double getQty2() {
        return qty2;
    }

    public void setQty2(double qty2) {
        this.qty2 = qty2;
    }

    public double getUp() {
        return up;
    }

    public void setUp(double up) {
        this.up = up;
    }

    public double getPreTaxUp() {
        return preTaxUp;
    }

    public void setPreTaxUp(double preTaxUp) {
        this.preTaxUp = preTaxUp;
    }

    public double getDisc() {
        return disc;
    }

    public void setDisc(double disc) {
        this.disc = disc;
    }

    public double getVatPer() {
        return vatPer;
    }

    public void setVatPer(double vatPer) {
        this.vatPer = vatPer;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public double getPreTaxAmt() {
        return preTaxAmt;
    }

    public void setPreTaxAmt(double preTaxAmt) {
        this.preTaxAmt = preTaxAmt;
    }

    public double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public double getPerCtn() {
        return perCtn;
    }

    public void setPerCtn(double perCtn) {
        this.perCtn = perCtn;
    }

    public int getCtn() {
        return ctn;
    }

    public void setCtn(int ctn) {
        this.ctn = ctn;
    }

    public List<ProductUnit> getProUnit() {
        return proUnit;
    }

    public void setProUnit(List<ProductUnit> proUnit) {
        this.proUnit = proUnit;
    }

    public List<ProPhoto> getProPhoto() {
        return proPhoto;
    }

    public void setProPhoto(List<ProPhoto> proPhoto) {
        this.proPhoto = proPhoto;
    }

    public String getBDescTemp() {
        return bDescTemp;
    }

    public void setBDescTemp(String bDescTemp) {
        this.bDescTemp = bDescTemp;
    }

    public String getDDescTemp() {
        return dDescTemp;
    }

    public void setDDescTemp(String dDescTemp) {
        this.dDescTemp = dDescTemp;
    }

    public Map<String, Object> getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(Map<String, Object> keyValue) {
        this.keyValue = keyValue;
    }

    /**
     * The codes of the product's units, in the order of proUnit.
     */
    @JSONField(serialize = false)
    public List<String> getUnitCodeList() {
        // A fresh list is built on each call, so adding to or clearing the result never changes
        // proUnit. The serialize=false annotation stops fastjson from writing this derived list as
        // a unitCodeList property.
        List<String> codes = new ArrayList<>();
        // A null proUnit yields an empty list rather than null, so callers can iterate the result
        // without a check.
        if (proUnit != null) {
            for (ProductUnit unit : proUnit) {
                // A unit with a null code adds null rather than being skipped, so each position
                // still matches proUnit. For example, units coded BOX, null and PCS give [BOX,
                // null, PCS].
                codes.add(unit.getUnitCode());
            }
        }
        return codes;
    }

}
