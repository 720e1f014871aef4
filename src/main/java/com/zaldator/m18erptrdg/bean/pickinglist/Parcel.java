/*
 * Describes a parcel type as a search row that can cross Android component boundaries. It extends
 * SearchBean, flattens itself into an android.os.Parcel and is rebuilt through CREATOR. Because
 * the class name clashes with android.os.Parcel, that type is written fully qualified wherever it
 * appears here. Search support comes from getKeyId, which returns the id, and from initKeyDescMap,
 * which fills the inherited column map.
 */
package com.zaldator.m18erptrdg.bean.pickinglist;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.util.LinkedHashMap;

/**
 * A parcel type a logistics service provider offers.
 */
public class Parcel extends SearchBean {
    private long id;
    private String code;
    private String desc;
    private double lengthCm;
    private double widthCm;
    private double heightCm;
    private double maxWeightKg;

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

    public double getMaxWeightKg() {
        return maxWeightKg;
    }

    public void setMaxWeightKg(double maxWeightKg) {
        this.maxWeightKg = maxWeightKg;
    }


    public Parcel() {
    }

    /**
     * Reads the superclass's part first, then the seven fields in exactly the order writeToParcel
     * writes them. Reordering either side alone would shift every later value onto the wrong
     * field.
     */
    protected Parcel(android.os.Parcel in) {
        super(in);
        id = in.readLong();
        code = in.readString();
        desc = in.readString();
        lengthCm = in.readDouble();
        widthCm = in.readDouble();
        heightCm = in.readDouble();
        maxWeightKg = in.readDouble();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(code);
        dest.writeString(desc);
        dest.writeDouble(lengthCm);
        dest.writeDouble(widthCm);
        dest.writeDouble(heightCm);
        dest.writeDouble(maxWeightKg);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds instances, so it has to stay
     * public, static and named this way.
     */
    public static final Creator<Parcel> CREATOR = new Creator<Parcel>() {
        @Override
        public Parcel createFromParcel(android.os.Parcel in) {
            return new Parcel(in);
        }

        @Override
        public Parcel[] newArray(int size) {
            return new Parcel[size];
        }
    };

    @Override
    public long getKeyId() {
        return id;
    }

    /** A search row shows the type's code and description. */
    @Override
    public void initKeyDescMap() {
        // Fills the map only while it is null, so repeated calls keep the first map. LinkedHashMap
        // keeps code ahead of desc in insertion order.
        if (keyDescMap == null) {
            keyDescMap = new LinkedHashMap<>();
            keyDescMap.put("code", "Code");
            keyDescMap.put("desc", "Description");
        }
    }
}
