package com.zaldator.m18mobile;

import io.reactivex.Observable;
import java.util.Map;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * ERP calls of ErpApiClient: barcode formats, lookups by full URL (jsf/rfws/search/search?...) and
 * the paged record search, whose parameters go as request headers like MerpPhoneApi's (keyword
 * already URL-encoded by the caller).
 */
public interface ErpService {

  /** JSON array of every barcode format. */
  @GET("jsf/rfws/erp/wms/merpPhone/getBarcodeFormat")
  Observable<Response<ResponseBody>> getRecordList();

  /** JSON array holding the barcode format with this id (empty when there is none). */
  @GET("jsf/rfws/erp/wms/merpPhone/getBarcodeFormat/{id}")
  Observable<Response<ResponseBody>> getRecordListById(@Path("id") String id);

  @GET
  Observable<Response<ResponseBody>> getByUrl(@Url String url);

  /** stSearch, beId?, tranType?, formatId?, keyword?, sorting?, paging + extras; {data:[...], formatFieldDesc:{}}. */
  @GET("jsf/rfws/erp/merpPhone/search")
  Observable<Response<ResponseBody>> search(@HeaderMap Map<String, Object> params);

  /** HttpClient's menu config: beId?, menuCode, hideInactive; {code, data:[setting per entity]}. */
  @GET("jsf/rfws/erp/merpPhone/getMenuConfig")
  Observable<Response<ResponseBody>> getMenuConfig(@QueryMap Map<String, Object> params);
}
