package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

/**
 * The ERP's generic lookup search: GET jsf/rfws/search/search?stSearch=TYPE&QUERY, where QUERY
 * holds quickSearchStr, conds, beId, startRow/endRow and the like. The answer is
 * {values:[rows], formatFieldDesc:{key:label}}, its key order kept.
 */
public class HttpClient extends BaseApi {
    public static HttpClient instance;

    public HttpService service;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    @Override
    public void initServices() {
        final NetworkConfig config = NetworkConfig.getInstance();
        service = config.createService(config.getBaseUrl(), HttpService.class);
    }

    public HttpService getService() {
        return service;
    }

    /** Searches lookup type stSearch with the query string query ("a=1&b=2", a leading "&" allowed). */
    public static Observable<JSONObject> get(String stSearch, String query) {
        StringBuilder url = new StringBuilder(NetworkConfig.getInstance().getBaseUrl())
                .append("jsf/rfws/search/search?stSearch=").append(stSearch);
        if (query != null && !query.isEmpty()) {
            url.append(query.startsWith("&") ? "" : "&").append(query);
        }
        return getInstance().getService().get(url.toString()).flatMap(ResponseMapper::handle).map(response -> {
            if (response.code() == 200) {
                return JSON.parseObject(EncodeUtils.readBody(response), Feature.OrderedField);
            }
            ErrorHandler.handle(response);
            throw new RuntimeException();
        });
    }

    public static Observable<JSONObject> queryLookup(String stSearch, String query) {
        return get(stSearch, query);
    }

    public static Observable<JSONObject> searchLookup(String stSearch, String query) {
        return get(stSearch, query);
    }

    public static Observable<JSONObject> lookup(String stSearch, String query) {
        return get(stSearch, query);
    }

    public interface HttpService {
        @GET
        Observable<Response<ResponseBody>> get(@Url String url);

        @GET("jsf/rfws/erp/merpPhone/getMenuConfig")
        Observable<Response<ResponseBody>> getMenuConfig(@HeaderMap Map<String, Object> params);
    }
}
