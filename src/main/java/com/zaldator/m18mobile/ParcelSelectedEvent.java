package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.pickinglist.Parcel;

/** A parcel type picked in the parcel search, for the screen (by hash) that opened it. */
public class ParcelSelectedEvent {
    public final int requestCode;
    public final Parcel parcel;

    public ParcelSelectedEvent(int requestCode, Parcel parcel) {
        this.requestCode = requestCode;
        this.parcel = parcel;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Parcel getParcel() {
        return parcel;
    }
}
