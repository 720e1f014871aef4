package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The business-entity step of a WMS capture screen's entity and location change: a pick of the
 * module's business entities, then the location search (FormatSearchConfig) of the picked one.
 */
public class BusinessEntityLookup extends SearchLoader<LookupResult> {

    private static final int PAGE_SIZE = 20;

    private final List<Long> entityIds;
    private FormatSearchConfig searchConfig;

    public BusinessEntityLookup(String label, String baseUrl, List<Long> entityIds) {
        super(label);
        this.entityIds = entityIds;
    }

    public void setSearchConfig(FormatSearchConfig searchConfig) {
        this.searchConfig = searchConfig;
    }

    @Override
    public Observable<List<LookupResult>> search(String keyword, int page) {
        StringBuilder param = new StringBuilder();
        param.append("quickSearchStr=").append(UrlEncoder.encode(keyword == null ? "" : keyword));
        param.append("&fieldDesc=true&lookupField=true");
        if (entityIds != null && !entityIds.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (Long id : entityIds) {
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
            param.append("&conds=").append(UrlEncoder.encode("id=in=" + ids));
        }
        if (page > 0) {
            param.append("&startRow=").append((page - 1) * PAGE_SIZE + 1).append("&endRow=").append(page * PAGE_SIZE);
        }
        return HttpClient.searchLookup("businessEntity", param.toString()).map(BusinessEntityLookup::parseResults);
    }

    private static List<LookupResult> parseResults(JSONObject data) throws Exception {
        Map map = JSON.parseObject(data.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
        LinkedHashMap<String, String> desc = JSON.parseObject(JSON.toJSONString(map.get("formatFieldDesc")),
                new TypeReference<LinkedHashMap<String, String>>() {
                });
        return SearchBean.parseArray((JSONArray) map.get("values"), desc, LookupResult.class);
    }

    @Override
    public boolean hasMorePages(int size) {
        return size == PAGE_SIZE;
    }

    /** The picked entity is the one whose locations the next step searches. */
    @Override
    public void onItemSelected(LookupResult item) {
        BusinessEntity entity = new BusinessEntity();
        entity.setId(item.getStId());
        entity.setCode(item.getStCode());
        entity.setDesc(item.getStDesc());
        if (searchConfig != null) {
            searchConfig.setBusinessEntity(entity);
        }
    }

    /** The entity search, followed by the location search of the picked entity. */
    public BaseMobileFragment build() {
        return build(searchConfig != null ? searchConfig.createFragment() : null);
    }

    /** The entity search, followed by the given screen. */
    public BaseMobileFragment build(BaseMobileFragment next) {
        LocationSearchFragment<LookupResult> fragment = new LocationSearchFragment<>();
        fragment.setPresenter(new LookupSearchPresenter<>(fragment, this));
        fragment.setNextFragment(next);
        return fragment;
    }
}
