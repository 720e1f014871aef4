/*
 * Searches the server's "template" records for one document type and business entity, twenty rows
 * per page, and turns the user's pick into a Template. search asks ErpApiClient for a page and
 * maps the JSON reply through parseResults. The pager passes each page's size to hasMorePages to
 * decide whether to ask for the next one. onItemSelected copies the chosen row's id, code and
 * description into a Template and posts it on the default EventBus inside a ResultRequest that
 * carries the loader's tag.
 */
package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.searchbean.single.Template;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * A form's template lookup: the templates of its document type in its business entity. The pick
 * is posted as a ResultRequest for the form that opened it.
 */
public class TemplateLookupRequest extends SearchLoader<LookupResult> {
    /**
     * Page size sent with every search and also the test in hasMorePages, so both must stay the
     * same value.
     */
    private static final int PAGE_SIZE = 20;

    public final String tranType;
    public final long beId;
    public final boolean multiSelect;

    public TemplateLookupRequest(String label, String tranType, long beId, boolean multiSelect) {
        super(label);
        this.tranType = tranType;
        this.beId = beId;
        this.multiSelect = multiSelect;
    }

    @Override
    public Observable<List<LookupResult>> search(String keyword, int page) {
        return ErpApiClient.searchRecords("template", tranType, beId, 0, null, keyword, null, page, PAGE_SIZE)
                .map(TemplateLookupRequest::parseResults);
    }

    private static List<LookupResult> parseResults(JSONObject response) {
        // Reparsing with OrderedField keeps the reply's keys in server order, so formatFieldDesc
        // is rebuilt as a LinkedHashMap whose column order matches the reply.
        LinkedHashMap<?, ?> map = JSON.parseObject(response.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
        LinkedHashMap<String, String> desc = JSON.parseObject(JSON.toJSONString(map.get("formatFieldDesc")),
                new TypeReference<LinkedHashMap<String, String>>() {
                });
        return SearchBean.parseArray((JSONArray) map.get("data"), desc, LookupResult.class);
    }

    @Override
    public boolean hasMorePages(int size) {
        // Only a full page means more may follow: 20 rows gives true and another page is
        // requested, 7 rows gives false and paging stops.
        return size == PAGE_SIZE;
    }

    @Override
    public void onItemSelected(LookupResult item) {
        Template template = new Template();
        template.setId(item.getKeyId());
        template.setTpCode(item.getStCode());
        template.setTpCesc(item.getStDesc());
        EventBus.getDefault().post(new ResultRequest(tag, template));
    }
}
