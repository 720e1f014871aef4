/*
 * Wraps a server's search endpoints as static methods, each returning an RxJava Observable of
 * parsed fastjson data. The methods reach a lazily created singleton that holds two ErpService
 * proxies, both built in initServices from the NetworkConfig base URL. Calls on rxApi pass through
 * ResponseMapper.unwrap; calls on plainApi do not. Each request method builds a query and sends
 * it, then parses the body on HTTP 200 and hands any other response to ErrorHandler.raise. Three
 * builders also create fixed-host PortalApi services through PublicNetworkConfig.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ErpApiClient extends BaseApi {

    /**
     * Created by getInstance on first use and shared by every static call below.
     */
    public static ErpApiClient instance;
    public ErpService plainApi;
    public ErpService rxApi;

    /**
     * Mixes a time bucket into the password before encoding: minutes since the epoch divided by
     * 100, so the value changes every 100 minutes. Example: 1,200,000,000,000 ms gives
     * 1,200,000,000 s, then 20,000,000 min, then bucket 200000, so the encoded input is "200000."
     * followed by the password.
     */
    public static String createSignature(String pwd) {
        long ts = System.currentTimeMillis() / 1000 / 60 / 100;
        // Lowercasing with a fixed English locale keeps the result the same on devices whose
        // default locale folds letters differently.
        return PasswordEncoder.encode(ts + "." + pwd).toLowerCase(Locale.ENGLISH);
    }

    /**
     * synchronized makes concurrent first calls create only a single instance.
     */
    public static synchronized ErpApiClient getInstance() {
        if (instance == null) {
            instance = new ErpApiClient();
        }
        return instance;
    }

    /**
     * Each call builds a fresh PortalApi through PublicNetworkConfig; nothing in this class keeps
     * it.
     */
    public static PortalApi getErpApi() {
        return PublicNetworkConfig.getInstance().buildService("https://www.portal-one.example/", PortalApi.class);
    }

    public static PortalApi getLocalServerApi() {
        return PublicNetworkConfig.getInstance().buildService("https://203.0.113.5:8443/", PortalApi.class);
    }

    public static PortalApi getSaasApi() {
        return PublicNetworkConfig.getInstance().buildService("https://www.portal-two.example/", PortalApi.class);
    }

    public static Observable<JSONArray> fetchRecordList() {
        // The rx proxy's observable goes through ResponseMapper.unwrap before the status check,
        // and the body of a 200 response is read as a JSON array.
        return ErpApiClient.getInstance().getRxApi().getRecordList().compose(ResponseMapper::unwrap).map(res -> {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                return JSON.parseArray(EncodeUtils.bodyString(res));
            } else {
                // throw null ends this branch without a value; if raise returns normally instead
                // of throwing, the stream fails with a NullPointerException.
                ErrorHandler.raise(res);
                throw null;
            }
        });
    }

    public static Observable<JSONArray> fetchRecordListById(Long id) {
        // The id is turned into text with String.valueOf, so a null id is sent as "null".
        return ErpApiClient.getInstance().getRxApi().getRecordListById(String.valueOf(id)).compose(ResponseMapper::unwrap).map(res -> {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                return JSON.parseArray(EncodeUtils.bodyString(res));
            } else {
                ErrorHandler.raise(res);
                throw null;
            }
        });
    }

    public static Observable<JSONObject> fetchProPhoto(String proId) {
        // proId is appended as given to the end of the conds value.
        String url = NetworkConfig.getInstance().getBaseUrl() + "jsf/rfws/search/search?stSearch=proPhoto&resultFields=prophoto.hId.pro.code;imgCode&fieldDesc=false&lookupField=true&conds=print=equal=true=and=prophoto.hId.pro.code=equal=" + proId;
        return ErpApiClient.getInstance().getRxApi().getByUrl(url).compose(ResponseMapper::unwrap).map(res -> {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                // Feature.OrderedField keeps the JSON keys in the order the server sent them.
                return JSON.parseObject(EncodeUtils.bodyString(res), Feature.OrderedField);
            } else {
                ErrorHandler.raise(res);
                throw null;
            }
        });
    }

    public static Observable<JSONObject> searchRecords(String stSearch, String tranType, long fullBeId, long formatId, Map<String, Object> params, String keyword, String sorting, int startRow, int endRow) {
        Map<String, Object> queryParams = new HashMap<>();

        queryParams.put("stSearch", stSearch);
        // Zero or negative ids and null or empty strings are left out of the query rather than
        // sent empty.
        if (fullBeId > 0) {
            queryParams.put("beId", String.valueOf(fullBeId));
        }
        if (tranType != null && !tranType.isEmpty()) {
            queryParams.put("tranType", tranType);
        }
        if (formatId > 0) {
            queryParams.put("formatId", String.valueOf(formatId));
        }
        if (keyword != null && !keyword.isEmpty()) {
            // Only the keyword is passed through EncodeUtils.encode; the other values go in as
            // given.
            queryParams.put("keyword", EncodeUtils.encode(keyword));
        }
        if (sorting != null && !sorting.isEmpty()) {
            queryParams.put("sorting", sorting);
        }
        // Both numbers are packed into one paging value: startRow 1 and endRow 20 give
        // "page_num=1&per_page=20".
        queryParams.put("paging", "page_num=" + startRow + "&per_page=" + endRow);

        // Added last, so an entry in params with the same key, such as "sorting" or "paging",
        // replaces the value set above.
        if (params != null) {
            queryParams.putAll(params);
        }

        return ErpApiClient.getInstance().getRxApi().search(queryParams).compose(ResponseMapper::unwrap).map(res -> {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                return JSON.parseObject(EncodeUtils.bodyString(res), Feature.OrderedField);
            } else {
                ErrorHandler.raise(res);
                throw null;
            }
        });
    }

    public static Observable<JSONObject> searchBeHeaders(String stSearch, long fullBeId, int startRow, int endRow) {
        String url = NetworkConfig.getInstance().getBaseUrl() + "jsf/rfws/search/search?stSearch=" + stSearch + "&beId=" + fullBeId + "&resultFields=beId;hId&fieldDesc=false&lookupField=true&startRow=" + startRow + "&endRow=" + endRow;
        // These URL-built searches use the plain proxy, so the response skips
        // ResponseMapper.unwrap before the status check.
        return ErpApiClient.getInstance().getPlainApi().getByUrl(url).map(res -> {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                return JSON.parseObject(EncodeUtils.bodyString(res), Feature.OrderedField);
            } else {
                ErrorHandler.raise(res);
                throw null;
            }
        });
    }

    public static Observable<JSONObject> searchManualEntries(String stSearch, long fullBeId, int startRow, int endRow) {
        // Same as searchBeHeaders, with a fixed conds filter on inputMethod equal to manual.
        String url = NetworkConfig.getInstance().getBaseUrl() + "jsf/rfws/search/search?stSearch=" + stSearch + "&beId=" + fullBeId + "&resultFields=beId;hId&conds=inputMethod=equal=manual&fieldDesc=false&lookupField=true&startRow=" + startRow + "&endRow=" + endRow;
        return ErpApiClient.getInstance().getPlainApi().getByUrl(url).map(res -> {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                return JSON.parseObject(EncodeUtils.bodyString(res), Feature.OrderedField);
            } else {
                ErrorHandler.raise(res);
                throw null;
            }
        });
    }

    public static Observable<JSONObject> searchBarCodes(String stSearch, long fullBeId, int startRow, int endRow) {
        // Same as searchBeHeaders with barCode added to the result fields.
        String url = NetworkConfig.getInstance().getBaseUrl() + "jsf/rfws/search/search?stSearch=" + stSearch + "&beId=" + fullBeId + "&resultFields=beId;hId;barCode&fieldDesc=false&lookupField=true&startRow=" + startRow + "&endRow=" + endRow;
        return ErpApiClient.getInstance().getPlainApi().getByUrl(url).map(res -> {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                return JSON.parseObject(EncodeUtils.bodyString(res));
            } else {
                ErrorHandler.raise(res);
                throw null;
            }
        });
    }

    public static Observable<JSONObject> searchWithConditions(String stSearch, String conds) {
        // This search sends no startRow or endRow, and conds is appended as given.
        String url = NetworkConfig.getInstance().getBaseUrl() + "jsf/rfws/search/search?stSearch=" + stSearch + "&resultFields=beId;hId;barCode&fieldDesc=false&lookupField=true&conds=" + conds;
        return ErpApiClient.getInstance().getPlainApi().getByUrl(url).map(res -> {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                return JSON.parseObject(EncodeUtils.bodyString(res), Feature.OrderedField);
            } else {
                ErrorHandler.raise(res);
                throw null;
            }
        });
    }

    /** The product's photos (fetchProPhoto). */
    public static Observable<JSONObject> getProPhotos(String proCode) {
        return fetchProPhoto(proCode);
    }

    /** The barcode formats with this id (fetchRecordListById). */
    public static Observable<JSONArray> getFormats(Long formatId) {
        return fetchRecordListById(formatId);
    }

    /**
     * One page of a lookup: rows startRow..endRow (1-based, inclusive) of stSearch=source, with
     * param (a query string such as "beId=1&conds=...") added; the answer holds "values".
     */
    public static Observable<JSONObject> queryLookup(String source, String param, int startRow, int endRow) {
        // Example: param "beId=1" is joined as "&beId=1", "&beId=1" is kept as it is, and null or
        // empty adds nothing.
        String url = NetworkConfig.getInstance().getBaseUrl() + "jsf/rfws/search/search?stSearch=" + source
                + "&fieldDesc=false&lookupField=true&startRow=" + startRow + "&endRow=" + endRow
                + (param == null || param.isEmpty() ? "" : (param.startsWith("&") ? "" : "&") + param);
        return ErpApiClient.getInstance().getRxApi().getByUrl(url).compose(ResponseMapper::unwrap).map(res -> {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                return JSON.parseObject(EncodeUtils.bodyString(res), Feature.OrderedField);
            } else {
                ErrorHandler.raise(res);
                throw null;
            }
        });
    }

    /** A page of the barcode-format lookup (queryLookup on the format source). */
    public static Observable<JSONObject> queryFormatLookup(String source, String param, int startRow, int endRow) {
        return queryLookup(source, param, startRow, endRow);
    }

    /** A page of the product lookup (queryLookup on the product source). */
    public static Observable<JSONObject> queryProLookup(String source, String param, int startRow, int endRow) {
        return queryLookup(source, param, startRow, endRow);
    }

    @Override
    public void initServices() {
        // Both proxies use the base URL as it is at this moment; plainApi comes from the base
        // class's buildService, and rxApi from createService with its extra ServiceInterceptor and
        // 10-second read timeout.
        final NetworkConfig nc = NetworkConfig.getInstance();
        plainApi = nc.buildService(nc.getBaseUrl(), ErpService.class);
        rxApi = nc.createService(nc.getBaseUrl(), ErpService.class);
    }

    /**
     * Null until initServices has run, since initServices is the only method in this class that
     * assigns it.
     */
    public ErpService getRxApi() {
        return rxApi;
    }

    public ErpService getPlainApi() {
        return plainApi;
    }
}
