package com.zaldator.m18mobile;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MerpPhoneApi {

  @GET("jsf/rfws/erp/trdg/merpPhone/getTemplate")
  Observable<HttpResponse<DownloadBody>> getTemplate(@HeaderMap Map<String, String> params);

  /**
   * The lsp endpoints take their parameters as a request body, so the body converter must be able
   * to serialize a Map.
   */
  @POST("jsf/rfws/erp/lsp/serviceProvider/getParcelList")
  Observable<HttpResponse<DownloadBody>> getParcelList(@Body Map<String, Object> params);

  @POST("jsf/rfws/erp/lsp/pickinglist/get")
  Observable<HttpResponse<DownloadBody>> getPickingList(@Body Map<String, Object> params);

  /**
   * moduleName is substituted into the path and URL-encoded by Retrofit. menuCode and id are sent
   * as query parameters.
   */
  @GET("jsf/rfws/entity/read/{moduleName}")
  Observable<HttpResponse<DownloadBody>> readEntity(@Path("moduleName") String moduleName,
      @Query("menuCode") String menuCode, @Query("id") long id);

  /**
   * tranType is sent as a single request header.
   */
  @GET("jsf/rfws/erp/usrh/merpPhone/getUsrhAppSetting")
  Observable<HttpResponse<DownloadBody>> getUsrhAppSetting(@Header("tranType") String tranType);

  @GET("jsf/rfws/erp/trdg/merpPhone/getSalesQu/{quId}")
  Observable<HttpResponse<DownloadBody>> getSalesQuById(@Path("quId") long id);

  /**
   * HEAD returns headers only, and Retrofit requires Void as the body type for HEAD. It uses the
   * same path as getFile.
   */
  @HEAD("jsf/rfws/file/getFile/{fileId}")
  Observable<HttpResponse<Void>> headFile(@Path("fileId") long fileId);

  @GET("jsf/rfws/file/getFile/{fileId}")
  Observable<HttpResponse<DownloadBody>> getFile(@Path("fileId") long fileId);

  @GET("jsf/rfws/erp/trdg/merpPhone/getAppSetting")
  Observable<HttpResponse<DownloadBody>> getAppSetting(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getModuleSetting")
  Observable<HttpResponse<DownloadBody>> getModuleSetting(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getPurHistory")
  Observable<HttpResponse<DownloadBody>> getPurHistory(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getEntity")
  Observable<HttpResponse<DownloadBody>> getEntity(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getProBarcode")
  Observable<HttpResponse<DownloadBody>> getProBarcode(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getCustomer/{customerId}")
  Observable<HttpResponse<DownloadBody>> getCustomerById(@Path("customerId") long cusId, @HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getVendor/{vendorId}")
  Observable<HttpResponse<DownloadBody>> getVendorById(@Path("vendorId") long venId, @HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getCustomer")
  Observable<HttpResponse<DownloadBody>> getCustomers(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getVendor")
  Observable<HttpResponse<DownloadBody>> getVendors(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getProduct")
  Observable<HttpResponse<DownloadBody>> getProducts(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getProduct/{proId}")
  Observable<HttpResponse<DownloadBody>> getProductById(@Path("proId") long proId,
      @HeaderMap Map<String, String> params);

  /**
   * With Object values, each header value is converted to text through Retrofit's string
   * conversion, by default toString.
   */
  @GET("jsf/rfws/erp/trdg/merpPhone/getTranPro")
  Observable<HttpResponse<DownloadBody>> getTranPro(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getTranPrice")
  Observable<HttpResponse<DownloadBody>> getTranPrice(@HeaderMap Map<String, String> params);

  @POST("jsf/rfws/erp/trdg/merpPhone/saveTranOrder")
  Observable<HttpResponse<DownloadBody>> saveTranOrder(@HeaderMap Map<String, String> params);

  /**
   * DELETE with no body; the parameters go in headers.
   */
  @DELETE("jsf/rfws/erp/trdg/merpPhone/deleteTranOrder")
  Observable<HttpResponse<DownloadBody>> deleteTranOrder(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/valueChange")
  Observable<HttpResponse<DownloadBody>> valueChange(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/ac/merpPhone/getAPOutInv")
  Observable<HttpResponse<DownloadBody>> getApOutInv(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/ac/merpPhone/getAROutInv")
  Observable<HttpResponse<DownloadBody>> getArOutInv(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getSalesHistory")
  Observable<HttpResponse<DownloadBody>> getSalesHistory(@HeaderMap Map<String, String> params);

  @POST("jsf/rfws/erp/trdg/merpPhone/addCusContact/{cusId}")
  Observable<HttpResponse<DownloadBody>> addCusContact(@Path("cusId") long cusId,
      @HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getSalesFulfill")
  Observable<HttpResponse<DownloadBody>> getSalesFulfill(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getPurFulfill")
  Observable<HttpResponse<DownloadBody>> getPurFulfill(@HeaderMap Map<String, String> params);

  /**
   * The only call that sends both a header map and a body map.
   */
  @POST("jsf/rfws/erp/trdg/merpPhone/saveNewOrder")
  Observable<HttpResponse<DownloadBody>> saveNewOrder(@HeaderMap Map<String, String> headerParams,
      @Body() Map<String, String> bodyParams);

  @POST("jsf/rfws/erp/lsp/pickinglist/getList")
  Observable<HttpResponse<DownloadBody>> getPickingListPage(@Body Map<String, Object> params);

  @POST("jsf/rfws/erp/lsp/pickinglist/save")
  Observable<HttpResponse<DownloadBody>> savePickingList(@Body Map<String, Object> body);
}
