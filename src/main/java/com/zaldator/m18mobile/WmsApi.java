package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import io.reactivex.Observable;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The WMS capture's server calls on the current base URL: group upload, the online check, the
 * product lookup, the user's plain-barcode table and the products of source documents.
 */
public class WmsApi extends BaseApi {

    private static WmsApi instance;

    private WmsService service;

    public static synchronized WmsApi getInstance() {
        if (instance == null) {
            instance = new WmsApi();
        }
        return instance;
    }

    @Override
    public void initServices() {
        NetworkConfig config = NetworkConfig.getInstance();
        service = config.createService(config.getBaseUrl(), WmsService.class);
    }

    private static String body(Response<ResponseBody> response) throws Exception {
        if (response.code() != HttpURLConnection.HTTP_OK) {
            ErrorHandler.raise(response);
        }
        return EncodeUtils.bodyString(response);
    }

    /** Uploads the groups; the answer holds one result per group format. */
    public static Observable<JSONArray> upload(List<Map<String, Object>> groups, boolean isSave) {
        return getInstance().service.upload(groups, isSave).compose(ResponseMapper::unwrap)
                .map(res -> JSON.parseArray(body(res)));
    }

    public static Observable<Boolean> checkServer() {
        return getInstance().service.checkServer().compose(ResponseMapper::unwrap)
                .map(res -> Boolean.parseBoolean(body(res).trim()));
    }

    /** The first page of a lookup in the business entity, as {values, formatFieldDesc}. */
    public static Observable<JSONObject> fetchLookup(String type, long beId, String keyword) {
        String param = "beId=" + beId + "&quickSearchStr=" + UrlEncoder.encode(keyword) + "&fieldDesc=true&lookupField=true";
        return HttpClient.lookup(type, param);
    }

    public static Observable<JSONObject> fetchUserSetting(long userId) {
        return getInstance().service.getUserSetting(userId).compose(ResponseMapper::unwrap)
                .map(res -> JSON.parseObject(body(res), Feature.OrderedField));
    }

    /** {data:[{sourceId, proIds}]} for the documents of the type (one when sourceId is given). */
    public static Observable<JSONObject> searchProFromSource(String sourceType, String sourceId) {
        return getInstance().service.getSourcePro(sourceType, sourceId == null ? "" : sourceId).compose(ResponseMapper::unwrap)
                .map(res -> JSON.parseObject(body(res)));
    }
}
