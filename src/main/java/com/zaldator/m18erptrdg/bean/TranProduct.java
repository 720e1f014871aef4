/*
 * Holds a product offered for a trade document: ids and codes, a default discount, separate sale
 * and purchase unit ids and codes, and lists of its units and photos. Neither list has an
 * initializer, so proUnit and proPhoto stay null until set and callers iterating them must allow
 * for null. PurchaseOrderFooter carries lists of the same two element types.
 */
package com.zaldator.m18erptrdg.bean;

import com.zaldator.m18erpcore.model.client.ProPhoto;
import java.util.List;

/**
 * A product picked for a trade document (getTranPro): its units, default discount and photos.
 */
public class TranProduct {
    private long id;
    private String code;
    private String desc;
    private String refCode;
    private String saleUnitCode;
    private String purUnitCode;
    private double disc;
    /**
     * saleUnitId and purUnitId are plain ids kept apart from proUnit. Nothing here checks that
     * either of them appears in that list.
     */
    private long saleUnitId;
    private long purUnitId;
    private List<ProductUnit> proUnit;
    private List<ProPhoto> proPhoto;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getSaleUnitCode() {
        return saleUnitCode;
    }

    public void setSaleUnitCode(String saleUnitCode) {
        this.saleUnitCode = saleUnitCode;
    }

    public String getPurUnitCode() {
        return purUnitCode;
    }

    public void setPurUnitCode(String purUnitCode) {
        this.purUnitCode = purUnitCode;
    }

    public double getDisc() {
        return disc;
    }

    public void setDisc(double disc) {
        this.disc = disc;
    }

    public long getSaleUnitId() {
        return saleUnitId;
    }

    public void setSaleUnitId(long saleUnitId) {
        this.saleUnitId = saleUnitId;
    }

    public long getPurUnitId() {
        return purUnitId;
    }

    public void setPurUnitId(long purUnitId) {
        this.purUnitId = purUnitId;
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

}
