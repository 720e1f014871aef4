/*
 * Loads pages of lookup rows for one field of a module and delivers them to listeners over
 * EventBus. requestPage calls ErpApiClient.searchRecords with the stored module, filter, id range
 * and params, plus the keyword, the page number and a fixed 20. It then turns the JSON reply into
 * LookupResult objects through parseResults. publishResults wraps the rows in a DialogRequest
 * tagged with requestTag and fieldName and posts it on the default bus.
 */
package com.zaldator.m18mobile;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data source for lookup.
 */
public class LookupPageLoader extends FragmentRequest<LookupResult> {

    public String filter;
    public Map<String, Object> params;
    public List<LookupResult> results;
    /**
     * The id bounds are passed to searchRecords unchanged on every page request.
     */
    public long endId = 0L;
    public long startId = 0L;
    @NonNull
    public String moduleName;
    @NonNull
    public String fieldName;

    public LookupPageLoader(String filter, String requestTag, @NonNull String fieldName, @NonNull String moduleName,
                            long startId, long endId, Map<String, Object> params) {
        super(requestTag);
        this.fieldName = fieldName;
        this.moduleName = moduleName;
        this.filter = filter;
        this.startId = startId;
        this.endId = endId;
        this.params = params;
    }

    @Override
    public Observable<List<LookupResult>> requestPage(String keyword, int page) {
        return ErpApiClient.searchRecords(moduleName, filter, startId, endId,
                params, keyword, null, page, 20)
                .map(this::parseResults);
    }

    private List parseResults(JSONObject jsonObject) throws Exception {
        // The reply is parsed again with Feature.OrderedField so that formatFieldDesc keeps the
        // key order the server sent, and keyMap inherits that order.
        Map<String, Object> linkedHashMap = JSON.parseObject(jsonObject.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
        String desc = JSON.toJSONString(linkedHashMap.get("formatFieldDesc"));

        LinkedHashMap<String, String> keyMap = JSON.parseObject(desc, new TypeReference<LinkedHashMap<String, String>>() {
        });

        // Each element of the data array becomes a LookupResult, read through the column keys in
        // keyMap.
        return SearchBean.parseArray((JSONArray) linkedHashMap.get("data"), keyMap, LookupResult.class);
    }

    @Override
    public List<LookupResult> getResults() {
        return results;
    }

    @Override
    public void publishResults(List<LookupResult> data) {
        // Subscribers match the DialogRequest by requestTag and fieldName, so several loaders can
        // post on the same default bus.
        EventBus.getDefault().post(new DialogRequest(requestTag, fieldName, data));
    }

    @Override
    public boolean hasMorePages(int page) {
        return page == 20;
    }
}
