package com.zaldator.m18base.model.searchbean.single;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * One row of a lookup search: the record's id, code and description (the server's st_id, st_code
 * and st_desc), with its other columns shown under the labels the server sends.
 */
public class LookupResult extends SearchBean {

    public long stId;
    public String stCode;
    public String stDesc;

    public LookupResult() {
        super();
        showKeyDesc = true;
    }

    public LookupResult(Parcel in) {
        super(in);
        stId = in.readLong();
        stCode = in.readString();
        stDesc = in.readString();
    }

    public static final Parcelable.Creator<LookupResult> CREATOR = new Parcelable.Creator<LookupResult>() {
        @Override
        public LookupResult createFromParcel(Parcel in) {
            return new LookupResult(in);
        }

        @Override
        public LookupResult[] newArray(int size) {
            return new LookupResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(stId);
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
}
