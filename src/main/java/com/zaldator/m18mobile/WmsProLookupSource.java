/*
 * Pages product and barcode lookups either from a server query or from a local product database,
 * chosen by remoteSearch. Each page is built from the configured beId, hId, formatId, extra
 * condition and keyword. Remote JSON rows are parsed into result beans and optionally narrowed by
 * stIdFilter, while local rows get a single display key. lastRemoteRowCount links parseResults to
 * hasMorePages, so a page shrunk by the filter still allows more pages. A picked row is posted on
 * the default EventBus with tag and lookupField.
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
import com.zaldator.m18base.custom.view.keyValue.KeyValue;
import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class WmsProLookupSource extends SearchLoader<WmsProLookupResult> {

    /**
     * When equal to "pro.barCode", rows are labelled and searched by barcode; any other value uses
     * the description label and quick search.
     */
    public String lookupField;
    public String moduleName;
    /**
     * Zero means no business-entity restriction: queryLocal picks the keyword-only queries and
     * queryRemote omits the beId parameter.
     */
    public long beId = 0L;
    /**
     * Nonzero switches local lookups to the barcode queries filtered by hId and adds
     * "hId=in=0,<hId>" to the remote conditions.
     */
    public long hId = 0L;
    public long formatId;

    public String extraCondition = null;
    public String barCodeLabel;
    /**
     * hasMorePages is true for exactly pageSize items, or when the last server page was full
     * before the stId filter; otherwise a shorter page marks the last one.
     */
    public int pageSize = 20;
    /**
     * Unfiltered row count of the last parsed server page; -1 until one arrives. Volatile because
     * it is written where the response is parsed and read by hasMorePages, possibly on another
     * thread.
     */
    private volatile int lastRemoteRowCount = -1;
    public boolean remoteSearch = true;
    public List<Long> stIdFilter;

    public WmsProLookupSource(String lookupKey, String lookupField, String moduleName, long formatId) {
        super(lookupKey);
        this.lookupField = lookupField;
        this.moduleName = moduleName;
        this.formatId = formatId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public void setBarCodeLabel(String barCodeLabel) {
        this.barCodeLabel = barCodeLabel;
    }

    public void setRemoteSearch(boolean remoteSearch) {
        this.remoteSearch = remoteSearch;
    }

    public void setStIdFilter(List<Long> stIdFilter) {
        this.stIdFilter = stIdFilter;
    }

    /** Online: the server answers; offline: the downloaded product table. */
    public void setOnlineMode(boolean online) {
        setRemoteSearch(online);
    }

    /** An extra condition joined to the others by "=and=". */
    public void setExtraFilter(String extraFilter) {
        this.extraCondition = extraFilter;
    }

    public void setTitle(String title) {
        this.label = title;
    }

    /** Only these products are offered (e.g. those of the group's source document); none: all. */
    public void setProIds(List<Long> proIds) {
        setStIdFilter(proIds);
    }

    /** The code the picked row is posted under (the requester's hash unless set). */
    public void setRequestCode(long requestCode) {
        // The narrowing cast keeps only the low 32 bits of requestCode.
        this.tag = (int) requestCode;
    }

    public int getTag() {
        return tag;
    }

    public Observable<List<WmsProLookupResult>> load(String keyword, int page) {
        return search(keyword, page);
    }

    @Override
    public boolean hasMorePages(int pageElements) {
        // Example with pageSize 20: a local page of 20 rows gives true and 19 gives false; a
        // remote page filtered from 20 rows down to 7 still gives true because lastRemoteRowCount
        // is 20.
        return pageElements == pageSize || (remoteSearch && lastRemoteRowCount == pageSize);
    }

    @Override
    public Observable<List<WmsProLookupResult>> search(String keyword, int page) {
        return this.remoteSearch ? queryRemote(keyword, page) : searchLocal(keyword, page);
    }

    /**
     * Runs the same query as search, then turns each row into a LookupSearch labelled the same way
     * as the rows' display key.
     */
    public Observable<List<LookupSearch>> searchSuggestions(String keyword, int page) {
        return (remoteSearch ? queryRemote(keyword, page) : searchLocal(keyword, page))
                .map(this::toLookupSearches);
    }

    public Observable<List<WmsProLookupResult>> searchLocal(String keyword, int page) {
        // Rows skipped before this page: page 1 gives offset 0, page 3 gives offset 40 at pageSize
        // 20.
        final int offset = (page - 1) * pageSize;
        // Starting from just(TRUE) and mapping defers the database query until subscription
        // instead of running it when this method is called.
        return Observable.just(Boolean.TRUE)
                .map(v -> queryLocal(keyword, offset, v))
                .map(this::prepareResults);
    }

    /**
     * Overwrites each row's key-value list with one entry and hides the key description; barcode
     * lookups show the barcode with stCode, others the description. Mutates and returns the same
     * list.
     */
    private List<WmsProLookupResult> fillKeyValues(List<WmsProLookupResult> lookupResults)
            throws Exception {
        for (WmsProLookupResult result : lookupResults) {
            result.setShowKeyDesc(false);
            KeyValue keyValue = new KeyValue();
            if ("pro.barCode".equals(lookupField)) {
                keyValue.setKey(DescFormat.formatDescAndCode(result.getBarCode(), result.getStCode()));
            } else {
                keyValue.setKey(result.getStDesc());
            }
            result.setKeyValueList(Collections.singletonList(keyValue));
        }
        return lookupResults;
    }

    private List<LookupSearch> toLookupSearches(List<WmsProLookupResult> result) throws Exception {
        final List<LookupSearch> searches = new ArrayList<>();
        if (lookupField.equals("pro.barCode")) {
            for (WmsProLookupResult item : result) {
                searches.add(new LookupSearch(DescFormat.formatDescAndCode(item.getBarCode(), item.getStCode()), item));
            }
        } else {
            for (WmsProLookupResult item : result) {
                searches.add(new LookupSearch(item.getStDesc(), item));
            }
        }
        return searches;
    }

    private List<WmsProLookupResult> queryLocal(
            String keyword, int offset, Boolean v) throws Exception {
        // The query is chosen from hId and beId: with hId unset, beId picks the keyword-only or
        // entity-filtered query and lookupField picks barcode or product rows; with hId set,
        // barcode queries are used whatever lookupField is.
        ProLookupDatabase database = LookupService.getInstance().getDatabase();
        if (hId == 0) {
            if (beId == 0) {
                if ("pro.barCode".equals(lookupField)) {
                    return ProLookupQueriesKt.queryBarcodesByKeywords(database, moduleName, keyword, pageSize, offset);
                } else {
                    return ProLookupQueriesKt.queryProLookupByKeywords(database, moduleName, keyword, pageSize, offset);
                }
            }

            if ("pro.barCode".equals(lookupField)) {
                return ProLookupQueriesKt.queryBarcodes(database, moduleName, beId, keyword, pageSize, offset);
            } else {
                return ProLookupQueriesKt.queryProLookup(database, moduleName, beId, keyword, pageSize, offset);
            }
        } else {
            if (beId == 0) {
                return ProLookupQueriesKt.queryBarcodesByCode(database, moduleName, keyword, hId, pageSize, offset);
            } else {
                return ProLookupQueriesKt.queryBarcodesWithFilter(database, moduleName, beId, keyword, hId, pageSize, offset);
            }
        }
    }

    public final Observable<List<WmsProLookupResult>> queryRemote(String keyword, int page) {

        // Inclusive one-based row range: page 2 at pageSize 20 gives rows 21 to 40.
        final int startRow = 1 + (page - 1) * pageSize;
        final int endRow = (page) * pageSize;

        final StringBuilder query = new StringBuilder();
        if (beId > 0) {
            query.append("beId=").append(beId);
        }
        if (formatId > 0) {
            query.append("&formatId=").append(formatId);
        }
        // A non-null keyword, even an empty one, goes to quickSearchStr for product lookups;
        // barcode lookups instead match it through a barCode=contains condition, and only when it
        // is non-empty.
        if (keyword != null && !"pro.barCode".equals(lookupField)) {
            query.append("&quickSearchStr=").append(UrlEncoder.encode(keyword));
        }
        query.append("&fieldDesc=true");
        query.append("&lookupField=true");

        // Conds
        final StringBuilder condBuilder = new StringBuilder();
        if (hId != 0) {
            condBuilder.append("hId=in=0,").append(hId);
        }
        if (!TextUtils.isEmpty(keyword) && "pro.barCode".equals(lookupField)) {
            // Each condition after the first is joined with "=and=", e.g.
            // "hId=in=0,7=and=barCode=contains=AB".
            if (condBuilder.length() > 0) {
                condBuilder.append("=and=");
            }
            condBuilder.append("barCode=contains=").append(UrlEncoder.encode(keyword));
        }
        if (!TextUtils.isEmpty(extraCondition)) {
            if (condBuilder.length() > 0) {
                condBuilder.append("=and=");
            }
            condBuilder.append(extraCondition);
        }
        // conds is always sent, empty when no condition applies.
        query.append("&conds=").append(condBuilder);

        query.append("&resultFields=").append("hId;beId;barCode");

        // Page 0 sends no row range at all.
        if (page != 0) {
            query.append("&startRow=").append(startRow);
            query.append("&endRow=").append(endRow);
        }

        return HttpClient.get(moduleName, query.toString())
                .map(this::parseResults);
    }

    private List<WmsProLookupResult> parseResults(JSONObject response) throws Exception {
        // OrderedField keeps key order as received, and the nested field descriptions are
        // re-parsed into a LinkedHashMap, so their order carries into SearchBean.parseArray.
        final LinkedHashMap<String, Object> map =
                JSON.parseObject(response.toJSONString(), LinkedHashMap.class, Feature.OrderedField);

        final JSONArray values = ((JSONArray) map.get("values"));
        final LinkedHashMap<String, String> fieldNameMap =
                JSON.parseObject(
                        JSON.toJSONString(map.get("formatFieldDesc")),
                        new TypeReference<LinkedHashMap<String, String>>() {});
        final List<WmsProLookupResult> results =
                SearchBean.parseArray(values, fieldNameMap, WmsProLookupResult.class);

        // 追加条码字段
        if ("pro.barCode".equals(lookupField)) {
            for (WmsProLookupResult item : results) {
                if (item.getKeyValueList() == null) {
                    item.setKeyValueList(new ArrayList<>());
                }
                // Inserted at index 0 so the barcode entry comes before any key-values the parsed
                // row already holds.
                item.getKeyValueList().add(0, new KeyValue(barCodeLabel, item.getBarCode()));
            }
        }

        // 按 stId 筛选
        List<WmsProLookupResult> resultsFilter = new ArrayList<>();
        // Recorded before filtering so hasMorePages sees the server's page size, not the filtered
        // count.
        lastRemoteRowCount = results.size();
        // No filter set, or an empty one, keeps every result.
        if (stIdFilter != null && stIdFilter.size() > 0) {
            for (LookupResult result : results) {
                if (stIdFilter.contains(result.getStId())) {
                    resultsFilter.add((WmsProLookupResult) result);
                }
            }
            return resultsFilter;
        } else {
            return results;
        }
    }

    @Override
    public void onItemSelected(WmsProLookupResult item) {
        // tag and lookupField travel with the item so subscribers can tell which lookup produced
        // it.
        EventBus.getDefault().post(new WmsLookupSearchEvent(tag, lookupField, item));
    }

    /**
     * Raw List because it serves as a map function on the local query's rows; any checked
     * exception from fillKeyValues is rethrown unchanged as if unchecked.
     */
    public List prepareResults(List lookupResults) {
        try {
            fillKeyValues(lookupResults);
            return lookupResults;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime and T is inferred as RuntimeException at the call
        // site, so the original throwable propagates as is; the RuntimeException return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
