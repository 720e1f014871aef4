package com.zaldator.m18erptrdg.bean.wms;

import android.os.Parcel;

import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * A lookup row of a WMS lookup table: besides id, code and description it keeps the business
 * entity it belongs to (0 = every entity) and the header id it hangs under (0 = none). The local
 * lookup tables hold the same five values (st_id, be_id, hid, st_code, st_desc).
 */
public class WmsLookupResult extends LookupResult {

    private long beId;

    private long hid;

    public WmsLookupResult() {
        super();
    }

    protected WmsLookupResult(Parcel in) {
        super(in);
        beId = in.readLong();
        hid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(beId);
        dest.writeLong(hid);
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public long getHid() {
        return hid;
    }

    public void setHid(long hid) {
        this.hid = hid;
    }

    public static final Creator<WmsLookupResult> CREATOR = new Creator<WmsLookupResult>() {
        @Override
        public WmsLookupResult createFromParcel(Parcel in) {
            return new WmsLookupResult(in);
        }

        @Override
        public WmsLookupResult[] newArray(int size) {
            return new WmsLookupResult[size];
        }
    };
}
