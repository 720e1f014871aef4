/*
 * Holds one barcode's product, unit, lot and quantity values as a plain bean that fastjson can map
 * and Java can serialize, with a shallow clone. Only two kinds of getter carry logic. The
 * finalized quantity falls back to the barcode quantity until one is set. The ratioN/ratioD pair
 * never reads as 0, so it can serve as a numerator and denominator without a zero.
 */
package com.zaldator.m18erptrdg.bean.stocktake;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ProBarCode implements Serializable, Cloneable {
    private int id;
    private String code;
    private String bDesc;
    @NonNull
    private String barCode;
    private int basicUnitId;
    private String basicUnitCode;
    private int barCodeUnitId;
    private String barCodeUnitCode;
    private int stkUnitId;
    private String stkUnitCode;
    private int lotNoId;
    /**
     * Both ratio fields start at 1, and the setters and getters turn 0 into 1, so a value read
     * through this class is never 0.
     */
    private int ratioN = 1;
    private int ratioD = 1;
    @Ignore
    private Double finalizedQty = null;
    /**
     * Unlike ratioN/ratioD, these have no default and no zero guard, so they read 0 until they are
     * set.
     */
    private int stkRatioN;
    private int stkRatioD;
    private double barCodeQty;
    private String lotNo;
    private long beId;
    private String lotnoLot;
    /**
     * When fastjson parses, it fills this field from either the stockQty key or the qtyPhy key.
     */
    @JSONField(alternateNames = "qtyPhy")
    private double stockQty;


    @Override
    public Object clone() {
        // Shallow copy through Object.clone. All fields are primitives, Strings or a boxed Double,
        // which are immutable, so the copy shares nothing mutable. Because the class implements
        // Cloneable, the catch branch and its null return are not reached.
        ProBarCode stu = null;
        try{
            stu = (ProBarCode) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    public String getBDesc() {
        return bDesc;
    }

    public String getBarCode() {
        return barCode;
    }

    public double getBarCodeQty() {
        return barCodeQty;
    }

    public String getBarCodeUnitCode() {
        return barCodeUnitCode;
    }

    public int getBarCodeUnitId() {
        return barCodeUnitId;
    }

    public String getBasicUnitCode() {
        return basicUnitCode;
    }

    public int getBasicUnitId() {
        return basicUnitId;
    }

    public long getBeId() {
        return beId;
    }

    public String getCode() {
        return code;
    }

    public double getFinalizedQty() {
        // Example: with barCodeQty 12 and finalizedQty never set, this returns 12.0. After
        // setFinalizedQty(10.0) it returns 10.0, and setFinalizedQty(null) brings it back to 12.0.
        return finalizedQty == null ? barCodeQty : (double) finalizedQty;
    }

    public int getId() {
        return id;
    }

    public String getLotNo() {
        return lotNo;
    }

    public int getLotNoId() {
        return lotNoId;
    }

    public String getLotnoLot() {
        return lotnoLot;
    }

    public int getRatioD() {
        // Repeats the setter's 0-to-1 mapping, so a 0 stored without going through setRatioD still
        // reads as 1.
        return ratioD == 0 ? 1 : ratioD;
    }

    public int getRatioN() {
        return ratioN == 0 ? 1 : ratioN;
    }

    public int getStkRatioD() {
        return stkRatioD;
    }

    public int getStkRatioN() {
        return stkRatioN;
    }

    public String getStkUnitCode() {
        return stkUnitCode;
    }

    public int getStkUnitId() {
        return stkUnitId;
    }

    public double getStockQty() {
        return stockQty;
    }

    public void setBDesc(String bDesc) {
        this.bDesc = bDesc;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setBarCodeQty(double barCodeQty) {
        this.barCodeQty = barCodeQty;
    }

    public void setBarCodeUnitCode(String barCodeUnitCode) {
        this.barCodeUnitCode = barCodeUnitCode;
    }

    public void setBarCodeUnitId(int barCodeUnitId) {
        this.barCodeUnitId = barCodeUnitId;
    }

    public void setBasicUnitCode(String basicUnitCode) {
        this.basicUnitCode = basicUnitCode;
    }

    public void setBasicUnitId(int basicUnitId) {
        this.basicUnitId = basicUnitId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFinalizedQty(Double finalizedQty) {
        this.finalizedQty = finalizedQty;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLotNo(String lotNo) {
        this.lotNo = lotNo;
    }

    public void setLotNoId(int lotNoId) {
        this.lotNoId = lotNoId;
    }

    public void setLotnoLot(String lotnoLot) {
        this.lotnoLot = lotnoLot;
    }

    public void setRatioD(int ratioD) {
        // An argument of 0 is stored as 1. Negative values are stored unchanged.
        this.ratioD = ratioD == 0 ? 1 : ratioD;
    }

    public void setRatioN(int ratioN) {
        this.ratioN = ratioN == 0 ? 1 : ratioN;
    }

    public void setStkRatioD(int stkRatioD) {
        this.stkRatioD = stkRatioD;
    }

    public void setStkRatioN(int stkRatioN) {
        this.stkRatioN = stkRatioN;
    }

    public void setStkUnitCode(String stkUnitCode) {
        this.stkUnitCode = stkUnitCode;
    }

    public void setStkUnitId(int stkUnitId) {
        this.stkUnitId = stkUnitId;
    }

    public void setStockQty(double stockQty) {
        this.stockQty = stockQty;
    }
}
