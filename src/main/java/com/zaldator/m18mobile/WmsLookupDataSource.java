/*
 * Supplies paged lookup rows for a search list, either from the server or from downloaded tables,
 * and posts the row the user picks on the EventBus. search routes by useServer either to
 * buildRemote, which builds a query string from the id, format, text and condition fields and
 * parses the JSON reply, or to searchLocal, which asks LookupService with a zero-based row offset.
 * Both routes end in lists of WmsLookupResult prepared for display. The setters only change fields
 * that later searches read.
 */
package com.zaldator.m18mobile;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WmsLookupDataSource extends SearchLoader<WmsLookupResult> {

    /**
     * Zero means unset: buildRemote omits the beId parameter, and queryPage picks a query without
     * it.
     */
    public long beId = 0;
    /**
     * Zero means unset; any other value adds an hId condition remotely and selects an hId query
     * locally.
     */
    public long hId = 0;
    public String module;
    public String conds = null;
    /**
     * Rows per page; it is also the count that hasMorePages compares against.
     */
    public int pageSize = 20;
    public long formatId;
    public String lookupType;
    public boolean useServer = true;

    public WmsLookupDataSource(String lookupBtnId, String lookupType, String module, long formatId) {
        super(lookupBtnId);
        this.lookupType = lookupType;
        this.module = module;
        this.formatId = formatId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public void setHId(long hId) {
        this.hId = hId;
    }

    public void setConds(String conds) {
        this.conds = conds;
    }

    public void setUseServer(boolean useServer) {
        this.useServer = useServer;
    }

    @Override
    public Observable<List<WmsLookupResult>> search(String text, int page) {
        // setOnline, setOnlineMode and setUseServer all change the flag that picks the source
        // here.
        return useServer ? buildRemote(text, page) : searchLocal(text, page);
    }

    public final Observable<List<WmsLookupResult>> buildRemote(final String text, int page) {

        // One-based inclusive row range for the server: page 2 with pageSize 20 gives startRow 21
        // and endRow 40.
        int startR = (page - 1) * pageSize + 1;
        int endR = page * pageSize;

        StringBuilder params = new StringBuilder();
        // Each parameter is appended only when it is set.
        if (beId > 0) {
            params.append("beId=");
            params.append(beId);
        }
        if (formatId > 0) {
            params.append("&formatId=");
            params.append(formatId);
        }
        if (text != null) {
            params.append("&quickSearchStr=");
            params.append(UrlEncoder.encode(text));
        }
        params.append("&fieldDesc=true");
        params.append("&lookupField=true");
        StringBuilder conds = new StringBuilder();
        // With hId 55 this gives "hId=in=0,55"; adding the extra condition "x=eq=1" then makes
        // "hId=in=0,55=and=x=eq=1".
        if (hId != 0) {
            conds.append("hId=in=0,");
            conds.append(hId);
        }
        if (!TextUtils.isEmpty(this.conds)) {
            if (conds.length() > 0) conds.append("=and=");
            conds.append(this.conds);
        }

        // The conds parameter is sent even when it is empty.
        params.append("&conds=");
        params.append(conds);
        params.append("&resultFields=");
        params.append("hId;beId;sourceTypeMess;tarModuleMess");

        // "oldso" lookups are not paged
        if (!module.equals("oldso")) {
            // Page 0 also sends no row range.
            if (page != 0) {
                params.append("&startRow=");
                params.append(startR);
                params.append("&endRow=");
                params.append(endR);
            }
        }

        // The JSON reply becomes WmsLookupResult rows through parseResult.
        return HttpClient.lookup(module, params.toString())
                .compose(RxSchedulers.background())
                .map(this::parseResult);
    }

    @Override
    public boolean hasMorePages(int loaded) {
        // A full page means more may follow: 20 rows with pageSize 20 asks for another page, 19
        // ends paging, and a last page of exactly 20 costs one further request.
        return loaded == pageSize;
    }

    /**
     * The beId parameter only filters the returned rows by their own beId; the field beId still
     * shapes the query. Matching rows become LookupSearch items labelled with getStDesc.
     */
    public Observable<List<LookupSearch>> searchByBeId(String text, int page, long beId) {
        return (useServer ? buildRemote(text, page) : searchLocal(text, page))
                .compose(RxSchedulers.background())
                .map(list -> {
                    List<LookupSearch> resList = new ArrayList<>();
                    for (WmsLookupResult result : list) {
                        if (beId == result.getBeId()) {
                            resList.add(new LookupSearch(result.getStDesc(), result));
                        }
                    }
                    return resList;
                });
    }

    private List parseResult(JSONObject data) throws Exception {
        String jString = data.toJSONString();
        // Parsed again with OrderedField into a LinkedHashMap, so the formatFieldDesc entries keep
        // the reply's key order in the description map.
        Map map = JSON.parseObject(jString, LinkedHashMap.class, Feature.OrderedField);
        JSONArray values = (JSONArray) map.get("values");
        JSONArray newArray = new JSONArray();
        String jsFormatFieldDesc = JSON.toJSONString(map.get("formatFieldDesc"));
        LinkedHashMap<String, String> formatFieldDescMap = JSON.parseObject(jsFormatFieldDesc, new TypeReference<LinkedHashMap<String, String>>() {
        });

        // for "oldso", rows whose flow type code is "EMPTY" are left out
        if (this.module.equals("oldso")) {
            // A missing values array counts as no rows here.
            int size = values != null ? values.size() : 0;
            for (int i = 0; i < size; i++) {
                JSONObject jso = values.getJSONObject(i);
                if (!jso.getString("mainso.flowTypeId.flowtype.code").equals("EMPTY")) {
                    newArray.add(jso);
                }
            }
            return SearchBean.parseArray(newArray, formatFieldDescMap, WmsLookupResult.class);
        } else {
            return SearchBean.parseArray(values, formatFieldDescMap, WmsLookupResult.class);
        }
    }

    /** Online: the server answers; offline: the downloaded tables. */
    public void setOnline(boolean online) {
        setUseServer(online);
    }

    /** An extra condition such as "inputMethod=equal=manual", joined to the others by "=and=". */
    public void setCondition(String condition) {
        setConds(condition);
    }

    /** The code the picked row is posted under (the requester's hash unless set). */
    public void setRequestCode(long requestCode) {
        // The cast keeps only the low 32 bits of the long, and getRequestCode returns that int
        // widened back.
        this.tag = (int) requestCode;
    }

    public long getRequestCode() {
        return tag;
    }

    public void setOnlineMode(boolean online) {
        setUseServer(online);
    }

    /** The header whose rows are listed, e.g. the product whose units a unit lookup offers. */
    public void setProId(long proId) {
        setHId(proId);
    }

    /** An extra condition joined to the others by "=and=" (null: none). */
    public void setExtraFilter(String extraFilter) {
        setFilter(extraFilter);
    }

    public void setFilter(String filter) {
        if (TextUtils.isEmpty(filter)) {
            return;
        }
        // Filters accumulate: conds "a" plus filter "b" becomes "a=and=b". Null or empty filters
        // are ignored, and only setConds replaces the whole condition.
        setConds(TextUtils.isEmpty(conds) ? filter : conds + "=and=" + filter);
    }

    /** Conditions apply to server searches; the downloaded tables are filtered by ids only. */
    public boolean isFilterEnabled() {
        return useServer;
    }

    public void setTitle(String title) {
        this.label = title;
    }

    public int getTag() {
        return tag;
    }

    public Observable<List<WmsLookupResult>> load(String keyword, int page) {
        return search(keyword, page);
    }

    /** A page of rows as a field's suggestions (their descriptions), with an extra condition. */
    public Observable<List<LookupSearch>> searchSuggestions(String text, int page, String extraFilter) {
        // The filter is appended to conds under setFilter's rules before the search runs.
        setExtraFilter(extraFilter);
        return search(text, page).map(list -> {
            List<LookupSearch> suggestions = new ArrayList<>();
            for (WmsLookupResult result : list) {
                suggestions.add(new LookupSearch(result.getStDesc(), result));
            }
            return suggestions;
        });
    }

    public boolean isUseServer() {
        return this.useServer;
    }

    public Observable<List<WmsLookupResult>> searchLocal(String text, int page) {
        // Zero-based offset for LookupService: with pageSize 20, page 1 starts at 0 and page 3 at
        // 40.
        int startRow = (page - 1) * pageSize;
        // The value only starts the chain. queryPage never reads it.
        return Observable.just(true)
                .map(f -> queryPage(text, startRow, f))
                .map(WmsLookupDataSource::initBeans);
    }

    /**
     * Chooses one of four LookupService queries by which of hId and beId are non-zero; each
     * returns up to pageSize rows from startRow.
     */
    private List queryPage(String text, int startRow, Boolean f) throws Exception {
        if (this.hId == 0) {
            if (this.beId == 0) {
                return LookupService.query(this.module, text, pageSize, startRow);
            } else {
                return LookupService.queryByBeId(this.module, this.beId, text, pageSize, startRow);
            }
        } else {
            if (this.beId == 0) {
                return LookupService.queryByHId(this.module, text, this.hId, pageSize, startRow);
            } else {
                return LookupService.queryByBeIdAndHId(this.module, this.beId, text, this.hId, pageSize, startRow);
            }
        }
    }

    @Override
    public void onItemSelected(WmsLookupResult selectedData) {
        // The picked row is posted on the default EventBus together with tag and lookupType.
        EventBus.getDefault().post(new WmsLookupSearchEvent(tag, lookupType, selectedData));
    }

    /**
     * Gives every row one shared single-entry key map {"st_desc": ""} and hides its key
     * descriptions, then runs SearchBean.initSearchBeans over the list. Any element that is not a
     * WmsLookupResult fails the cast.
     */
    public static List initBeans(List list) throws Exception {
        LinkedHashMap<String, String> keyDescMap = new LinkedHashMap<>();
        keyDescMap.put("st_desc", "");
        for (Object bean : list) {
            ((WmsLookupResult) bean).setShowKeyDesc(false);
            ((WmsLookupResult) bean).setKeyDescMap(keyDescMap);
        }
        SearchBean.initSearchBeans(list);
        return list;
    }
}
