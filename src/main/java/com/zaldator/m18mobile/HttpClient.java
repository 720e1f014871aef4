/*
 * Runs lookups against the server's search path and parses each answer into a JSONObject.
 * getInstance lazily makes the one shared client and initServices builds its ErpService on the
 * current base URL; getService returns null until initServices has run, so every static lookup
 * depends on that having happened first.
 */
package com.zaldator.m18mobile;

import java.net.HttpURLConnection;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import io.reactivex.Observable;

/**
 * Lookups by the search path and the menu config, on the current base URL. A lookup is
 * jsf/rfws/search/search?stSearch=TYPE followed by the caller's query string (conds, beId,
 * startRow/endRow, fieldDesc...); its answer holds "values" and "formatFieldDesc".
 */
public class HttpClient extends BaseApi {

    private static HttpClient instance;

    private ErpService service;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    @Override
    public void initServices() {
        NetworkConfig config = NetworkConfig.getInstance();
        service = config.createService(config.getBaseUrl(), ErpService.class);
    }

    public ErpService getService() {
        return service;
    }

    public static Observable<JSONObject> lookup(String type, String param) {
        // The caller's query string is joined with exactly one leading ampersand: "beId=1" and
        // "&beId=1" both become "&beId=1", and null or empty adds nothing.
        String query = param == null || param.isEmpty() ? "" : (param.startsWith("&") ? param : "&" + param);
        String url = NetworkConfig.getInstance().getBaseUrl() + "jsf/rfws/search/search?stSearch=" + type + query;
        // Only an HTTP 200 body is parsed, with field order kept; any other code is passed to
        // ErrorHandler.handle, and the throw that follows ends the stream with an error.
        return getInstance().getService().getByUrl(url).flatMap(ResponseMapper::handle).map(response -> {
            if (response.code() == HttpURLConnection.HTTP_OK) {
                return JSON.parseObject(EncodeUtils.bodyString(response), Feature.OrderedField);
            }
            ErrorHandler.handle(response);
            throw null;
        });
    }

    public static Observable<JSONObject> queryLookup(String type, String param) {
        return lookup(type, param);
    }

    public static Observable<JSONObject> searchLookup(String type, String param) {
        return lookup(type, param);
    }

    public static Observable<JSONObject> get(String type, String param) {
        return lookup(type, param);
    }
}
