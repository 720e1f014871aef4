/*
 * Holds one picking-list product with four quantity fields, a lot-number flag, its base unit and a
 * list of lots. The bean neither derives nor checks any quantity: toBePicked, scanned, finalQty
 * and adjQty are set independently. Each lot also carries its own qty and scanned, and nothing
 * here sums them into the product's figures. Both nested classes are static, so lots and base
 * units can be created without a product.
 */
package com.zaldator.m18erptrdg.bean.pickinglist;

import java.util.List;

/**
 * One product of a picking list: how many to pick, scanned and finalised, its unit and lot numbers.
 */
public class PickingProduct {
    private long id;
    private long proId;
    private String code;
    private String desc;
    private List<String> photos;
    /**
     * The quantities are doubles, so fractional amounts are kept. Because of floating-point
     * rounding, comparing scanned with toBePicked for exact equality can give false, for example
     * after adding 0.1 ten times.
     */
    private double toBePicked;
    private double scanned;
    private double finalQty;
    private double adjQty;
    /**
     * useLotno is a separate flag from lotNos and nothing ties them together, so the flag can be
     * off while the list holds entries, or the reverse.
     */
    private boolean useLotno;
    private BaseUnit baseUnit;
    /**
     * lotNos, photos and baseUnit have no initializer and stay null until set, so iterating or
     * reading them needs a null check.
     */
    private List<LotNo> lotNos;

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

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public double getToBePicked() {
        return toBePicked;
    }

    public void setToBePicked(double toBePicked) {
        this.toBePicked = toBePicked;
    }

    public double getScanned() {
        return scanned;
    }

    public void setScanned(double scanned) {
        this.scanned = scanned;
    }

    public double getFinalQty() {
        return finalQty;
    }

    public void setFinalQty(double finalQty) {
        this.finalQty = finalQty;
    }

    public double getAdjQty() {
        return adjQty;
    }

    public void setAdjQty(double adjQty) {
        this.adjQty = adjQty;
    }

    public boolean isUseLotno() {
        return useLotno;
    }

    public void setUseLotno(boolean useLotno) {
        this.useLotno = useLotno;
    }

    public BaseUnit getBaseUnit() {
        return baseUnit;
    }

    public void setBaseUnit(BaseUnit baseUnit) {
        this.baseUnit = baseUnit;
    }

    public List<LotNo> getLotNos() {
        return lotNos;
    }

    public void setLotNos(List<LotNo> lotNos) {
        this.lotNos = lotNos;
    }

    /**
     * One lot number of a product and the quantity picked from it.
     */
    public static class LotNo {
        private String code;
        private String lot;
        /**
         * A lot's qty and scanned are independent of each other and of the product's own
         * quantities. Updating one does not change any of the others.
         */
        private double qty;
        private double scanned;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLot() {
            return lot;
        }

        public void setLot(String lot) {
            this.lot = lot;
        }

        public double getQty() {
            return qty;
        }

        public void setQty(double qty) {
            this.qty = qty;
        }

        public double getScanned() {
            return scanned;
        }

        public void setScanned(double scanned) {
            this.scanned = scanned;
        }
    }

    /**
     * The product's base unit.
     */
    public static class BaseUnit {
        private long id;
        private String code;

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
    }

}
