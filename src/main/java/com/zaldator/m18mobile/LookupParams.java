/*
 * Builds a quick-search query string for one module and asks for the results 20 rows at a time. It
 * turns the server's JSON into LookupResult rows, ordered by the server's columns, and posts the
 * picked row on EventBus. A presenter such as LookupSearchPresenter calls search page by page and
 * uses hasMorePages to decide whether to offer another page. The beId set through any of the three
 * setters applies to searches made after the change.
 */
package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain lookup of one module for one field (e.g. the upload dialog's user, "wmsGroup.userId" over
 * "user"): the pick is posted as an ErrorInfo for the requester's hash and the field name.
 */
public class LookupParams extends SearchLoader<LookupResult> {

    /**
     * This is the rows per page and also the full-page size that hasMorePages compares against.
     * For example, page 2 asks for rows 21 to 40.
     */
    private static final int PAGE_SIZE = 20;

    private final String fieldName;
    private final String module;
    private long beId;
    private boolean multiSelect;

    public LookupParams(String label, String fieldName, String module, long beId) {
        super(label);
        this.fieldName = fieldName;
        this.module = module;
        this.beId = beId;
    }

    @Override
    public Observable<List<LookupResult>> search(String keyword, int page) {
        StringBuilder param = new StringBuilder();
        param.append("quickSearchStr=").append(EncodeUtils.encode(keyword == null ? "" : keyword));
        param.append("&fieldDesc=true&lookupField=true");
        // An id of zero or less leaves the entity filter out of the query.
        if (beId > 0) {
            param.append("&beId=").append(beId);
        }
        // A page of zero or less sends no row range at all.
        if (page > 0) {
            param.append("&startRow=").append((page - 1) * PAGE_SIZE + 1).append("&endRow=").append(page * PAGE_SIZE);
        }
        return HttpClient.searchLookup(module, param.toString()).map(LookupParams::parseResults);
    }

    private static List<LookupResult> parseResults(JSONObject data) throws Exception {
        // OrderedField keeps the keys in the server's order, so the column-description map parsed
        // below keeps the server's column order.
        Map map = JSON.parseObject(data.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
        LinkedHashMap<String, String> desc = JSON.parseObject(JSON.toJSONString(map.get("formatFieldDesc")),
                new TypeReference<LinkedHashMap<String, String>>() {
                });
        return SearchBean.parseArray((JSONArray) map.get("values"), desc, LookupResult.class);
    }

    @Override
    public boolean hasMorePages(int size) {
        // A short page counts as the last one. A final page of exactly 20 rows still reports more,
        // so one more request is made.
        return size == PAGE_SIZE;
    }

    @Override
    public void onItemSelected(LookupResult item) {
        // tag comes from SearchLoader. The receiver matches it together with fieldName to find the
        // field that asked for the lookup.
        EventBus.getDefault().post(new ErrorInfo(tag, fieldName, item));
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    /** The entity the lookup's values are asked for. */
    public void setSettingCode(long beId) {
        setBeId(beId);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setCompanyId(long beId) {
        setBeId(beId);
    }

    public void setMultiple(boolean multiSelect) {
        setMultiSelect(multiSelect);
    }
}
