/*
 * Holds one product from the enquiry: codes, descriptions, unit, two stock quantities and a photo
 * list. Only getUrlLink does work, picking the first photo's address, and fastjson leaves it out
 * when serializing, so the derived value is not written out as a separate urlLink property.
 */
package com.zaldator.m18erpcore.model.product;

import com.zaldator.m18erpcore.model.client.ProPhoto;
import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * A product found by the product enquiry, with its stock on hand (phyQty) and available (mrpQty).
 */
public class Product {
    private long id;
    private long beId;
    private String code;
    private String desc;
    private String beDesc;
    private String seriesCode;
    private String seriesDesc;
    private String unitCode;
    /**
     * Both are doubles read as sent and 0 when unset; nothing here relates one to the other.
     */
    private double phyQty;
    private double mrpQty;
    /**
     * Carried for callers; no method in this class applies it.
     */
    private int qtyDeci;
    /**
     * Can be null, empty or hold null elements; getUrlLink copes with all three.
     */
    private List<ProPhoto> proPhoto;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBeDesc() {
        return beDesc;
    }

    public void setBeDesc(String beDesc) {
        this.beDesc = beDesc;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        this.seriesDesc = seriesDesc;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public double getPhyQty() {
        return phyQty;
    }

    public void setPhyQty(double phyQty) {
        this.phyQty = phyQty;
    }

    public double getMrpQty() {
        return mrpQty;
    }

    public void setMrpQty(double mrpQty) {
        this.mrpQty = mrpQty;
    }

    public int getQtyDeci() {
        return qtyDeci;
    }

    public void setQtyDeci(int qtyDeci) {
        this.qtyDeci = qtyDeci;
    }

    public List<ProPhoto> getProPhoto() {
        return proPhoto;
    }

    public void setProPhoto(List<ProPhoto> proPhoto) {
        this.proPhoto = proPhoto;
    }

    /**
     * The first photo's address, or "" when the product has none.
     */
    @JSONField(serialize = false)
    public String getUrlLink() {
        // The checks run left to right, so get(0) is reached only on a non-empty list; [null,
        // photoB] gives "" without looking at photoB, and a first photo whose urlLink is null
        // gives null, not "".
        return proPhoto == null || proPhoto.isEmpty() || proPhoto.get(0) == null ? "" : proPhoto.get(0).getUrlLink();
    }

}
