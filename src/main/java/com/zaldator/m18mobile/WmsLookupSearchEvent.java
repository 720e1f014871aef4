package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;

/**
 * A WMS lookup's pick: the requester's code (the requesting screen's hash, or a fixed code such as
 * 1001 for a scanned format code), the field the lookup fills and the picked row.
 */
public class WmsLookupSearchEvent {
    private final long requestCode;
    private final String fieldName;
    private final WmsLookupResult result;

    public WmsLookupSearchEvent(long requestCode, String fieldName, WmsLookupResult result) {
        this.requestCode = requestCode;
        this.fieldName = fieldName;
        this.result = result;
    }

    public long getRequestCode() {
        return requestCode;
    }

    public long getRequestId() {
        return requestCode;
    }

    public long getId() {
        return requestCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public WmsLookupResult getResult() {
        return result;
    }
}
