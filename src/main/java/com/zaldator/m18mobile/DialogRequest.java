package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.util.List;

/**
 * The records ticked in a multi-select lookup, posted on the EventBus. requestCode is the hash of
 * the screen that opened the lookup; key is the field the lookup fills.
 */
public class DialogRequest {
    public long requestCode;
    public String key;
    public List<? extends SearchBean> results;

    public DialogRequest(long requestCode, String key, List<? extends SearchBean> results) {
        this.requestCode = requestCode;
        this.key = key;
        this.results = results;
    }

    public long getRequestCode() {
        return requestCode;
    }

    public String getKey() {
        return key;
    }

    public String getFieldName() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public <R extends SearchBean> List<R> getResults() {
        return (List<R>) results;
    }
}
