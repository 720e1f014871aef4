/*
 * Records one packed parcel: a reference to its Parcel type plus its own dimensions, total
 * quantity and weight. These dimensions are separate fields from those on Parcel, so changing one
 * does not update the other. The parcel reference stays null until set.
 */
package com.zaldator.m18erptrdg.bean.pickinglist;

/**
 * One parcel packed for a picking list: its type, size, quantity and weight.
 */
public class PickingParcel {
    private Parcel parcel;
    private double lengthCm;
    private double widthCm;
    private double heightCm;
    private double ttlQty;
    private double ttlWeightKG;

    public Parcel getParcel() {
        return parcel;
    }

    public void setParcel(Parcel parcel) {
        this.parcel = parcel;
    }

    public double getLengthCm() {
        return lengthCm;
    }

    public void setLengthCm(double lengthCm) {
        this.lengthCm = lengthCm;
    }

    public double getWidthCm() {
        return widthCm;
    }

    public void setWidthCm(double widthCm) {
        this.widthCm = widthCm;
    }

    public double getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(double heightCm) {
        this.heightCm = heightCm;
    }

    public double getTtlQty() {
        return ttlQty;
    }

    public void setTtlQty(double ttlQty) {
        this.ttlQty = ttlQty;
    }

    public double getTtlWeightKG() {
        return ttlWeightKG;
    }

    public void setTtlWeightKG(double ttlWeightKG) {
        this.ttlWeightKG = ttlWeightKG;
    }

}
