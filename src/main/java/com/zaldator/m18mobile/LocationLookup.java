/*
 * Pages through approved-location lookup rows for a search screen, filtered by quick-search text
 * and business entity ids, and posts the chosen row on the event bus together with lookupType.
 * search builds the query string, HttpClient returns the JSON, and parseLookupResults turns it
 * into LookupResult objects while keeping the server's field order. hasMorePages has to agree with
 * the 20-row page size used by search.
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
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;

import java.util.LinkedHashMap;
import java.util.List;

public class LocationLookup extends SearchLoader<LookupResult> {

  /**
   * Sent with the selected item so receivers can match it to this lookup.
   */
  @NonNull
  public String lookupType;
  /**
   * Null or empty means rows are not filtered by business entity.
   */
  public List<Long> businessEntityIds;

  public LocationLookup(String label, @NonNull String lookupType, List<Long> businessEntityIds) {
    super(label);
    this.lookupType = lookupType;
    this.businessEntityIds = businessEntityIds;
  }

  @Override
  public Observable<List<LookupResult>> search(String query, int page) {
    // 20 rows per page
    int from = (page - 1) * 20 + 1;
    int to = page * 20;
    StringBuilder param = new StringBuilder();
    // A null query sends no quick-search filter at all.
    if (query != null) {
      param.append("&quickSearchStr=").append(EncodeUtils.encode(query));
    }
    param.append("&fieldDesc=true");
    param.append("&lookupField=true");
    if (!ListUtils2.isEmpty(businessEntityIds)) {
      String conds = ConditionUtils.buildInCondition("beId", businessEntityIds) + ",0";
      param.append("&conds=").append(conds);
    }
    param.append("&startRow=")
        .append(from)
        .append("&endRow=")
        .append(to);
    return HttpClient.searchLookup("approvedLoc", param.toString())
        .map(this::parseLookupResults);
  }

  private List<LookupResult> parseLookupResults(JSONObject data) throws Exception {
    // OrderedField and LinkedHashMap keep the key order of "formatFieldDesc", which is passed with
    // the "values" rows to SearchBean.parseArray.
    LinkedHashMap<String, Object> dataMap = JSON.parseObject(data.toJSONString(),
        LinkedHashMap.class, new Feature[]{Feature.OrderedField});
    JSONArray orderArray = (JSONArray) dataMap.get("values");
    LinkedHashMap<String, String> orderedDescMap =
        JSON.parseObject(JSON.toJSONString(dataMap.get("formatFieldDesc")),
            new TypeReference<LinkedHashMap<String, String>>() {
            });
    return SearchBean.parseArray(orderArray, orderedDescMap, LookupResult.class);
  }

  /**
   * Builds a fragment whose presenter searches through this loader and hands nextStep on to it.
   */
  public BaseMobileFragment createSearchFragment(BaseMobileFragment nextStep) {
    LocationSearchFragment fragment = new LocationSearchFragment<>();
    fragment.setPresenter(new LookupSearchPresenter<>(fragment, this));
    fragment.setNextFragment(nextStep);
    return fragment;
  }

  @Override
  public void onItemSelected(LookupResult item) {
    // Posts the item with the loader's tag and lookupType so subscribers can tell which lookup it
    // answers.
    EventBus.getDefault().post(new ErrorInfo(tag, lookupType, item));
  }

  /**
   * Only a page of exactly 20 rows means more may follow. This must match the page size in
   * search.
   */
  @Override
  public boolean hasMorePages(int size) {
    return size == 20;
  }
}
