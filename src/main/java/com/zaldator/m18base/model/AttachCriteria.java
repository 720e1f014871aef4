/*
 * Holds the attachment limits for an upload: a size, a size unit, allowed file types and a text
 * about them, and passes them between Android components as a Parcelable. getMaxByteSize turns the
 * stored maximum and its unit into bytes. writeToParcel and the Parcel constructor must keep the
 * same field order, since a parcel carries no field names.
 */
package com.zaldator.m18base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachCriteria implements Parcelable {

    private static final String UNIT_MB = "MB";
    private static final String UNIT_KB = "KB";

    private String attSizeUnit;
    private long attSize;
    private long maxSize;
    private String attFileTypes;
    private String allowAttTypeInfo;

    public String getAllowAttTypeInfo() { return allowAttTypeInfo; }

    public String getAttFileTypes() { return attFileTypes; }

    public long getAttSize() { return attSize; }

    public String getAttSizeUnit() { return attSizeUnit; }

    /**
     * Scales maxSize, not attSize, by the unit. For example, 5 with "MB" gives 5 * 1024 * 1024 =
     * 5242880, 5 with "KB" gives 5120, and any other unit, including lowercase "mb", leaves 5
     * unchanged. attSizeUnit must not be null here, because a switch on a null String throws
     * NullPointerException.
     */
    public long getMaxByteSize() {
        long maxSize = this.maxSize;
        // MB falls through to KB so it is multiplied twice
        switch (this.attSizeUnit) {
            case UNIT_MB:
                maxSize *= 1024;
            case UNIT_KB:
                maxSize *= 1024;
        }
        return maxSize;
    }

    public long getMaxSize() { return maxSize; }

    public void setAllowAttTypeInfo(String allowAttTypeInfo) { this.allowAttTypeInfo = allowAttTypeInfo; }

    public void setAttFileTypes(String attFileTypes) { this.attFileTypes = attFileTypes; }

    public void setAttSize(long attSize) { this.attSize = attSize; }

    public void setAttSizeUnit(String attSizeUnit) { this.attSizeUnit = attSizeUnit; }

    public void setMaxSize(long maxSize) { this.maxSize = maxSize; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes unit, size, max, types, then info; the Parcel constructor reads them back in this
        // same order.
        dest.writeString(this.attSizeUnit);
        dest.writeLong(this.attSize);
        dest.writeLong(this.maxSize);
        dest.writeString(this.attFileTypes);
        dest.writeString(this.allowAttTypeInfo);
    }

    public AttachCriteria() {
    }

    public AttachCriteria(Parcel in) {
        this.attSizeUnit = in.readString();
        this.attSize = in.readLong();
        this.maxSize = in.readLong();
        this.attFileTypes = in.readString();
        this.allowAttTypeInfo = in.readString();
    }

    public static final Parcelable.Creator<AttachCriteria> CREATOR = new Parcelable.Creator<AttachCriteria>() {
        @Override
        public AttachCriteria createFromParcel(Parcel source) {
            return new AttachCriteria(source);
        }

        @Override
        public AttachCriteria[] newArray(int size) {
            return new AttachCriteria[size];
        }
    };
}
