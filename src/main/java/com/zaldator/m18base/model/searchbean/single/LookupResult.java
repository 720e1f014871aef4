/*
 * A SearchBean row holding a record's id, code and description, carried as a Parcelable. The
 * parcel constructor and writeToParcel handle the superclass fields first, then stId, stCode and
 * stDesc in the same order; the two must stay in step, or every later value is misread. getKeyId
 * exposes stId as the row's key.
 */
package com.zaldator.m18base.model.searchbean.single;

import android.os.Parcel;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * One row of a lookup: the record's id, code and description. Its key id is the record id.
 */
public class LookupResult extends SearchBean {

    private long stId;

    private String stCode;

    private String stDesc;

    public LookupResult() {
        super();
        // Rows are shown under the labels the server sends (formatFieldDesc).
        showKeyDesc = true;
    }

    protected LookupResult(Parcel in) {
        // Reads the superclass fields first, matching super.writeToParcel going first.
        super(in);
        stId = in.readLong();
        stCode = in.readString();
        stDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(stId);
        // writeString accepts null, so a missing code or description comes back as null.
        dest.writeString(stCode);
        dest.writeString(stDesc);
    }

    @Override
    public long getKeyId() {
        return stId;
    }

    public long getStId() {
        return stId;
    }

    public void setStId(long stId) {
        this.stId = stId;
    }

    public String getStCode() {
        return stCode;
    }

    public void setStCode(String stCode) {
        this.stCode = stCode;
    }

    public String getStDesc() {
        return stDesc;
    }

    public void setStDesc(String stDesc) {
        this.stDesc = stDesc;
    }

    /**
     * Rebuilds rows through the parcel constructor; newArray returns an array of nulls for the
     * platform to fill.
     */
    public static final Creator<LookupResult> CREATOR = new Creator<LookupResult>() {
        @Override
        public LookupResult createFromParcel(Parcel in) {
            return new LookupResult(in);
        }

        @Override
        public LookupResult[] newArray(int size) {
            return new LookupResult[size];
        }
    };
}
