/*
 * Pages through the server's businessEntity lookup, narrowed to the given entity ids, and turns
 * each page into LookupResult rows. search builds the query, HttpClient.searchLookup runs it, and
 * parseResults maps the values using the reply's field descriptions. hasMorePages tells the list
 * whether to fetch again. A pick posts a BusinessEntityEvent carrying the loader's tag, and build
 * wraps the loader in a LocationSearchFragment.
 */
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

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * The choice of a trade form's business entity among the given ones (the session's): the pick is
 * posted as a BusinessEntityEvent for the requester (setRequestCode), then the next screen opens.
 */
public class BusinessEntitySearch extends SearchLoader<LookupResult> {
    /**
     * Rows per page; it is also the full-page size that hasMorePages tests for.
     */
    private static final int PAGE_SIZE = 20;

    public final List<Long> entityIds;
    public boolean multiSelect;

    public BusinessEntitySearch(String label, List<Long> entityIds) {
        super(label);
        this.entityIds = entityIds;
    }

    public void setRequestCode(int requestCode) {
        setRequesterHash(requestCode);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /** The choice cannot be skipped: the form opens on a picked entity. */
    public void setCancelable(boolean cancelable) {
    }

    @Override
    public Observable<List<LookupResult>> search(String keyword, int page) {
        StringBuilder param = new StringBuilder();
        // A null keyword sends no quick search, so the whole list is paged.
        if (keyword != null) {
            param.append("&quickSearchStr=").append(EncodeUtils.encode(keyword));
        }
        param.append("&fieldDesc=true&lookupField=true");
        // With no ids given, no condition is added and every entity the lookup returns is listed.
        if (!ListUtils2.isEmpty(entityIds)) {
            param.append("&conds=").append(ConditionUtils.buildInCondition("id", entityIds));
        }
        // Rows are 1-based and inclusive: page 1 asks for rows 1 to 20, and page 3 for rows 41 to
        // 60.
        param.append("&startRow=").append((page - 1) * PAGE_SIZE + 1).append("&endRow=").append(page * PAGE_SIZE);
        return HttpClient.searchLookup("businessEntity", param.toString()).map(BusinessEntitySearch::parseResults);
    }

    private static List<LookupResult> parseResults(JSONObject data) {
        // OrderedField keeps the reply's key order, so the field descriptions keep their order
        // too.
        LinkedHashMap<?, ?> map = JSON.parseObject(data.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
        LinkedHashMap<String, String> desc = JSON.parseObject(JSON.toJSONString(map.get("formatFieldDesc")),
                new TypeReference<LinkedHashMap<String, String>>() {
                });
        return SearchBean.parseArray((JSONArray) map.get("values"), desc, LookupResult.class);
    }

    @Override
    public boolean hasMorePages(int size) {
        // A short page ends the list; a last page of exactly 20 rows leads to one more, empty
        // request.
        return size == PAGE_SIZE;
    }

    @Override
    public void onItemSelected(LookupResult item) {
        // Only the id, code and description are copied from the row into the posted entity.
        BusinessEntity entity = new BusinessEntity();
        entity.setId(item.getStId());
        entity.setCode(item.getStCode());
        entity.setDesc(item.getStDesc());
        EventBus.getDefault().post(new BusinessEntityEvent(tag, entity));
    }

    /** The entity search; once an entity is picked, the given screen takes its place. */
    public BaseMobileFragment build(BaseMobileFragment next) {
        LocationSearchFragment<LookupResult> fragment = new LocationSearchFragment<>();
        fragment.setPresenter(new LookupSearchPresenter<>(fragment, this));
        fragment.setNextFragment(next);
        return fragment;
    }
}
