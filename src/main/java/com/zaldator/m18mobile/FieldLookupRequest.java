package com.zaldator.m18mobile;

/**
 * A multi-select lookup for one field (e.g. the discount and charge accounts): the ticked rows are
 * posted as a DialogRequest under the field's name.
 */
public class FieldLookupRequest extends LookupPageLoader {
    public FieldLookupRequest(String label, String fieldName, String lookupType, long lookupFormatId) {
        super("", label, fieldName, lookupType, 0L, lookupFormatId, null);
    }

    public void setBeId(long beId) {
        this.startId = beId;
    }

    public void setCompanyId(long beId) {
        setBeId(beId);
    }
}
