package com.zaldator.m18mobile;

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
  RxObservable<HttpResponse<DownloadBody>> getTemplate(@HeaderMap Map<String, String> params);

  /**
   * The lsp endpoints take their parameters as a request body, so the body converter must be able
   * to serialize a Map.
   */
  @POST("jsf/rfws/erp/lsp/serviceProvider/getParcelList")
  RxObservable<HttpResponse<DownloadBody>> getParcelList(@Body Map<String, Object> params);

  @POST("jsf/rfws/erp/lsp/pickinglist/get")
  RxObservable<HttpResponse<DownloadBody>> getPickingList(@Body Map<String, Object> params);

  /**
   * moduleName is substituted into the path and URL-encoded by Retrofit. menuCode and id are sent
   * as query parameters.
   */
  @GET("jsf/rfws/entity/read/{moduleName}")
  RxObservable<HttpResponse<DownloadBody>> readEntity(@Path("moduleName") String moduleName,
      @Query("menuCode") String menuCode, @Query("id") long id);

  /**
   * tranType is sent as a single request header.
   */
  @GET("jsf/rfws/erp/usrh/merpPhone/getUsrhAppSetting")
  RxObservable<HttpResponse<DownloadBody>> getUsrhAppSetting(@Header("tranType") String tranType);

  @GET("jsf/rfws/erp/trdg/merpPhone/getSalesQu/{quId}")
  RxObservable<HttpResponse<DownloadBody>> getSalesQuById(@Path("quId") long id);

  /**
   * HEAD returns headers only, and Retrofit requires Void as the body type for HEAD. It uses the
   * same path as getFile.
   */
  @HEAD("jsf/rfws/file/getFile/{fileId}")
  RxObservable<HttpResponse<Void>> headFile(@Path("fileId") long fileId);

  @GET("jsf/rfws/file/getFile/{fileId}")
  RxObservable<HttpResponse<DownloadBody>> getFile(@Path("fileId") long fileId);

  @GET("jsf/rfws/erp/trdg/merpPhone/getAppSetting")
  RxObservable<HttpResponse<DownloadBody>> getAppSetting(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getModuleSetting")
  RxObservable<HttpResponse<DownloadBody>> getModuleSetting(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getPurHistory")
  RxObservable<HttpResponse<DownloadBody>> getPurHistory(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getEntity")
  RxObservable<HttpResponse<DownloadBody>> getEntity(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getProBarcode")
  RxObservable<HttpResponse<DownloadBody>> getProBarcode(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getCustomer/{customerId}")
  RxObservable<HttpResponse<DownloadBody>> getCustomerById(@Path("customerId") long cusId, @HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getVendor/{vendorId}")
  RxObservable<HttpResponse<DownloadBody>> getVendorById(@Path("vendorId") long venId, @HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getCustomer")
  RxObservable<HttpResponse<DownloadBody>> getCustomers(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getVendor")
  RxObservable<HttpResponse<DownloadBody>> getVendors(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getProduct")
  RxObservable<HttpResponse<DownloadBody>> getProducts(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getProduct/{proId}")
  RxObservable<HttpResponse<DownloadBody>> getProductById(@Path("proId") long proId,
      @HeaderMap Map<String, String> params);

  /**
   * With Object values, each header value is converted to text through Retrofit's string
   * conversion, by default toString.
   */
  @GET("jsf/rfws/erp/trdg/merpPhone/getTranPro")
  RxObservable<HttpResponse<DownloadBody>> getTranPro(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getTranPrice")
  RxObservable<HttpResponse<DownloadBody>> getTranPrice(@HeaderMap Map<String, String> params);

  @POST("jsf/rfws/erp/trdg/merpPhone/saveTranOrder")
  RxObservable<HttpResponse<DownloadBody>> saveTranOrder(@HeaderMap Map<String, String> params);

  /**
   * DELETE with no body; the parameters go in headers.
   */
  @DELETE("jsf/rfws/erp/trdg/merpPhone/deleteTranOrder")
  RxObservable<HttpResponse<DownloadBody>> deleteTranOrder(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/valueChange")
  RxObservable<HttpResponse<DownloadBody>> valueChange(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/ac/merpPhone/getAPOutInv")
  RxObservable<HttpResponse<DownloadBody>> getApOutInv(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/ac/merpPhone/getAROutInv")
  RxObservable<HttpResponse<DownloadBody>> getArOutInv(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getSalesHistory")
  RxObservable<HttpResponse<DownloadBody>> getSalesHistory(@HeaderMap Map<String, String> params);

  @POST("jsf/rfws/erp/trdg/merpPhone/addCusContact/{cusId}")
  RxObservable<HttpResponse<DownloadBody>> addCusContact(@Path("cusId") long cusId,
      @HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getSalesFulfill")
  RxObservable<HttpResponse<DownloadBody>> getSalesFulfill(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getPurFulfill")
  RxObservable<HttpResponse<DownloadBody>> getPurFulfill(@HeaderMap Map<String, String> params);

  /**
   * The only call that sends both a header map and a body map.
   */
  @POST("jsf/rfws/erp/trdg/merpPhone/saveNewOrder")
  RxObservable<HttpResponse<DownloadBody>> saveNewOrder(@HeaderMap Map<String, String> headerParams,
      @Body() Map<String, String> bodyParams);

  @POST("jsf/rfws/erp/lsp/pickinglist/getList")
  RxObservable<HttpResponse<DownloadBody>> getPickingListPage(@Body Map<String, Object> params);

  @POST("jsf/rfws/erp/lsp/pickinglist/save")
  RxObservable<HttpResponse<DownloadBody>> savePickingList(@Body Map<String, Object> body);
}
