/*
 * Parcelable holder of a business entity's id, code and desc, so it can be put into an Intent or
 * Bundle; CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.zaldator.m18erptrdg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business entity a trade document belongs to. Its parcel holds code, id and desc, in that order.
 */
public class BusinessEntity implements Parcelable {
    /**
     * Android looks up this public static CREATOR field by name when reading the parcel, so
     * renaming or removing it breaks unparcelling at runtime.
     */
    public static final Creator<BusinessEntity> CREATOR = new Creator<BusinessEntity>() {
        @Override
        public BusinessEntity createFromParcel(Parcel in) {
            return new BusinessEntity(in);
        }

        @Override
        public BusinessEntity[] newArray(int size) {
            return new BusinessEntity[size];
        }
    };

    private long id;
    private String code;
    private String desc;

    public BusinessEntity() {
    }

    /**
     * Reads must follow the write order exactly; any other order puts values into the wrong
     * fields.
     */
    protected BusinessEntity(Parcel in) {
        this.code = in.readString();
        this.id = in.readLong();
        this.desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeLong(this.id);
        dest.writeString(this.desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
}
