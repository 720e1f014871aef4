/*
 * Serves a searchable lookup of contact records. search sends the query to
 * ErpApiClient.searchRecords with the provider's lookup type, module, beId, format id and extra
 * parameters, and parseLookupResults turns the response into LookupResult rows. Picking a row
 * posts an ErrorInfo carrying tag, fieldName and the row on the default EventBus. Creating a
 * record is always offered, and openCreatePage adds a ContactFragment whose save presenter gets
 * beId and refId.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.fragment.ContactFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactLookupProvider extends SearchLoader<LookupResult> {
    public String moduleCode;
    @NonNull
    public String fieldName;
    @NonNull
    public String lookupType;
    public long beId;
    /**
     * Used only by openCreatePage; search does not send it.
     */
    public long refId;
    public long lookupFormatId;
    /**
     * Sent with every search. The field stores the caller's own map, so changes the caller makes
     * later show up in later searches.
     */
    public Map<String, Object> extraParams;

    public ContactLookupProvider(String moduleCode,
                                 String title,
                                 @NonNull String fieldName,
                                 @NonNull String lookupType,
                                 long beId,
                                 long refId,
                                 long lookupFormatId,
                                  Map<String, Object> map) {
        super(title);
        this.fieldName = fieldName;
        this.lookupType = lookupType;
        this.moduleCode = moduleCode;
        this.beId = 0;
        this.refId = 0;
        this.lookupFormatId = 0;
        this.beId = beId;
        this.refId = refId;
        this.lookupFormatId = lookupFormatId;
        this.extraParams = map;
    }

    @Override
    public boolean canCreate() {
        return true;
    }

    @Override
    public Observable<List<LookupResult>> search(String str, int size) {
        // Each search sends the query text and the requested size, plus a fixed 20 that
        // hasMorePages checks against.
        return ErpApiClient.searchRecords(lookupType, moduleCode, beId, lookupFormatId, extraParams, str,null, size, 20)
                .map(this::parseLookupResults);
    }

    private List parseLookupResults(JSONObject response) throws Exception {
        String sjson = response.toJSONString();
        // Feature.OrderedField with a LinkedHashMap keeps the server's field order, so
        // formatFieldDesc reaches SearchBean.parseArray in the order it was sent.
        Map<String, Object> map = JSON.parseObject(sjson, new TypeReference<LinkedHashMap<String, Object>>() {
        }.getType(), Feature.OrderedField);
        // A data value that is not a JSONArray fails the cast, and the exception surfaces as an
        // error of the search stream.
        List<LookupResult> lookupResultData = SearchBean.parseArray(
                (JSONArray) map.get("data"),
                JSON.parseObject(
                        JSON.toJSONString(map.get("formatFieldDesc")),
                        new TypeReference<LinkedHashMap<String, String>>() {
                        }.getType()),
                LookupResult.class);
        return lookupResultData;
    }

    @Override
    public void onItemSelected(LookupResult lookupResult) {
        // Any subscriber on the default EventBus receives the pick with this provider's tag and
        // fieldName.
        EventBus.getDefault().post(new ErrorInfo(tag, fieldName, lookupResult));
    }

    @Override
    public boolean hasMorePages(int dataSize) {
        // Reports more pages only when exactly 20 rows came back; 19 or fewer ends paging.
        return dataSize == 20;
    }

    @Override
    public void openCreatePage() {
        ContactFragment fragment = new ContactFragment();
        fragment.setPresenter(new ContactSavePresenter(fragment, beId, refId));
        host.addFragment(fragment);
    }
}
