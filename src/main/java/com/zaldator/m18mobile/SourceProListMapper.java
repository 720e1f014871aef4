package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the product ids (Long) of a source document from WmsApi.searchProFromSource's answer
 * ({data:[{sourceId, proIds:[...]}]}); none when the document is unknown. Callers keep them in a
 * list of their own element type (id strings are formed by the list's toString).
 */
@SuppressWarnings("rawtypes")
public class SourceProListMapper implements Function<JSONObject, List> {

    public static final SourceProListMapper INSTANCE = new SourceProListMapper();

    @Override
    public List apply(JSONObject answer) {
        List<Long> proIds = new ArrayList<>();
        JSONArray data = answer.getJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                JSONArray ids = data.getJSONObject(i).getJSONArray("proIds");
                if (ids != null) {
                    for (int j = 0; j < ids.size(); j++) {
                        proIds.add(ids.getLong(j));
                    }
                }
            }
        }
        return proIds;
    }
}
