/*
 * Holds the picked business entity and location as fixed values. The location is always kept as a
 * WmsLookupResult, converted when needed.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;

/**
 * A business entity and location picked for a WMS capture screen, for the requester whose code
 * it carries.
 */
public class WmsLocationSearchEvent {
    private final long requestCode;
    private final BusinessEntity businessEntity;
    private final WmsLookupResult location;

    public WmsLocationSearchEvent(long requestCode, BusinessEntity businessEntity, LookupResult location) {
        this.requestCode = requestCode;
        this.businessEntity = businessEntity;
        this.location = toWmsLookupResult(location);
    }

    /**
     * Null and existing WmsLookupResult instances are kept as given, not copied, so the event
     * shares that object with whoever built it.
     */
    private static WmsLookupResult toWmsLookupResult(LookupResult result) {
        if (result == null || result instanceof WmsLookupResult) {
            return (WmsLookupResult) result;
        }
        WmsLookupResult copy = new WmsLookupResult();
        copy.setStId(result.getStId());
        copy.setStCode(result.getStCode());
        copy.setStDesc(result.getStDesc());
        // Only the id, code and description are copied; any other fields of a plain LookupResult
        // are dropped.
        return copy;
    }

    public long getRequestCode() {
        return requestCode;
    }

    public long getSourceId() {
        // Returns the request code, the same value as getRequestCode.
        return requestCode;
    }

    public BusinessEntity getBusinessEntity() {
        return businessEntity;
    }

    public BusinessEntity getEntity() {
        return businessEntity;
    }

    public WmsLookupResult getLocation() {
        return location;
    }

    public WmsLookupResult getLookupResult() {
        return location;
    }

    public WmsLookupResult getLocationResult() {
        return location;
    }
}
