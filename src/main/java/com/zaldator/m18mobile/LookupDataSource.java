/*
 * Supplies paged search results for a lookup picker. search sends the query to
 * ErpApiClient.searchRecords with the stored lookup type, module, company, format and extra
 * parameters, and parseLookupResults maps each JSON reply into LookupResult records. Picking a
 * result posts an ErrorInfo on the default EventBus carrying the tag, the field name and the pick;
 * onLookupPicked in the presenter below switches on the field name of such an ErrorInfo.
 */
package com.zaldator.m18mobile;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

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

public class LookupDataSource extends SearchLoader<LookupResult> {

  public long companyId = 0;

  public long formatId = 0;

  @NonNull public String fieldName;

  @NonNull public String lookupType;

  public String module;

  public Map<String, Object> extraParams;

  public LookupDataSource(String module, String title, @NonNull String fieldName,
      @NonNull String lookupType, long companyId, long formatId, Map<String, Object> extraParams) {
    super(title);
    this.fieldName = fieldName;
    this.lookupType = lookupType;
    this.module = module;
    this.companyId = companyId;
    this.formatId = formatId;
    this.extraParams = extraParams;
  }

  @Override
  public Observable<List<LookupResult>> search(String query, int pageSize) {
    return ErpApiClient.searchRecords(
            lookupType,
            module,
            this.companyId,
            this.formatId,
            this.extraParams,
            query,
            null,
            pageSize,
            20
            )
        .map((Function<JSONObject, List<LookupResult>>) this::parseLookupResults);
  }

  private List parseLookupResults(JSONObject obj) throws Exception {
    // The reply is serialized again and parsed with OrderedField into a LinkedHashMap so its key
    // order survives. Its "data" array and its "formatFieldDesc" map, also kept in order, are
    // passed to SearchBean.parseArray.
    Map<String, Object> searchRes =
      JSON.parseObject(obj.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
    List<LookupResult> records =
      SearchBean.parseArray(
        (JSONArray) searchRes.get("data"),
        JSON.parseObject(
          JSON.toJSONString(searchRes.get("formatFieldDesc")),
          new TypeReference<LinkedHashMap<String, String>>() {}),
        LookupResult.class);
    return records;
  }

  @Override
  public boolean hasMorePages(int currentPageNumber) {
    // Reports more pages only when the given number equals 20, the same literal that search passes
    // as its last argument; any other value ends paging.
    return currentPageNumber == 20;
  }

  @Override
  public void onItemSelected(LookupResult selection) {
    EventBus.getDefault().post(new ErrorInfo(tag, fieldName, selection));
  }
}
