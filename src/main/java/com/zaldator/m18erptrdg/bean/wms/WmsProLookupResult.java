/*
 * Extends the lookup row with one bar-code string, which travels through Android's Parcel after
 * the parent's values.
 */
package com.zaldator.m18erptrdg.bean.wms;

import android.os.Parcel;

/**
 * A product lookup row: a WMS lookup row with the product's bar code.
 */
public class WmsProLookupResult extends WmsLookupResult {

    private String barCode;

    public WmsProLookupResult() {
        super();
    }

    public WmsProLookupResult(String barCode) {
        super();
        this.barCode = barCode;
    }

    protected WmsProLookupResult(Parcel in) {
        // barCode is read only after the parent has read its own fields, matching writeToParcel,
        // which writes it last. The two orders must stay in step, or values land in the wrong
        // fields.
        super(in);
        barCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(barCode);
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * This subclass has its own CREATOR, so unparcelling builds a WmsProLookupResult with its bar
     * code instead of a plain parent row.
     */
    public static final Creator<WmsProLookupResult> CREATOR = new Creator<WmsProLookupResult>() {
        @Override
        public WmsProLookupResult createFromParcel(Parcel in) {
            return new WmsProLookupResult(in);
        }

        @Override
        public WmsProLookupResult[] newArray(int size) {
            return new WmsProLookupResult[size];
        }
    };
}
