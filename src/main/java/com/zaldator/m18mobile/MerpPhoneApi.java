/*
 * Declares the Retrofit endpoints of the mobile ERP service, each returning an RxJava Observable
 * of the full HTTP Response. The paths are relative and resolve against the base URL of whichever
 * Retrofit instance builds this interface. Most GET calls send their parameters as HTTP headers
 * through @HeaderMap rather than as query strings, while the picking-list and parcel calls post a
 * map as the request body. Because the result type is Response, a non-2xx status still arrives as
 * a normal item, so callers must check the status themselves; only transport failures reach
 * onError.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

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

  /**
   * Each map entry becomes one request header of that name.
   */
  @GET("jsf/rfws/erp/trdg/merpPhone/getTemplate")
  Observable<Response<ResponseBody>> getTemplate(@HeaderMap Map<String, String> params);

  /**
   * The configured converter writes the map out as the request body.
   */
  @POST("jsf/rfws/erp/lsp/serviceProvider/getParcelList")
  Observable<Response<ResponseBody>> getParcelList(@Body Map<String, Object> params);

  @POST("jsf/rfws/erp/lsp/pickinglist/get")
  Observable<Response<ResponseBody>> getPickingList(@Body Map<String, Object> params);

  /**
   * moduleName fills the path segment, and menuCode and id are added as query parameters.
   */
  @GET("jsf/rfws/entity/read/{moduleName}")
  Observable<Response<ResponseBody>> readEntity(@Path("moduleName") String moduleName,
      @Query("menuCode") String menuCode, @Query("id") long id);

  @GET("jsf/rfws/erp/usrh/merpPhone/getUsrhAppSetting")
  Observable<Response<ResponseBody>> getUsrhAppSetting(@Header("tranType") String tranType);

  @GET("jsf/rfws/erp/trdg/merpPhone/getSalesQu/{quId}")
  Observable<Response<ResponseBody>> getSalesQuById(@Path("quId") long id);

  /**
   * A HEAD request returns only the status and headers, hence Void. It uses the same path as
   * getFile, so a caller can inspect a file without downloading its body.
   */
  @HEAD("jsf/rfws/file/getFile/{fileId}")
  Observable<Response<Void>> headFile(@Path("fileId") long fileId);

  @GET("jsf/rfws/file/getFile/{fileId}")
  Observable<Response<ResponseBody>> getFile(@Path("fileId") long fileId);

  @GET("jsf/rfws/erp/trdg/merpPhone/getAppSetting")
  Observable<Response<ResponseBody>> getAppSetting(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getModuleSetting")
  Observable<Response<ResponseBody>> getModuleSetting(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getPurHistory")
  Observable<Response<ResponseBody>> getPurHistory(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getEntity")
  Observable<Response<ResponseBody>> getEntity(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getProBarcode")
  Observable<Response<ResponseBody>> getProBarcode(@HeaderMap Map<String, String> params);

  /**
   * The id fills the path and the map adds headers; getCustomers uses the same path without the
   * id.
   */
  @GET("jsf/rfws/erp/merpPhone/getCustomer/{customerId}")
  Observable<Response<ResponseBody>> getCustomerById(@Path("customerId") long cusId, @HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getVendor/{vendorId}")
  Observable<Response<ResponseBody>> getVendorById(@Path("vendorId") long venId, @HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getCustomer")
  Observable<Response<ResponseBody>> getCustomers(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/merpPhone/getVendor")
  Observable<Response<ResponseBody>> getVendors(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getProduct")
  Observable<Response<ResponseBody>> getProducts(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getProduct/{proId}")
  Observable<Response<ResponseBody>> getProductById(@Path("proId") long proId,
      @HeaderMap Map<String, String> params);

  /**
   * Retrofit turns the Object values into header strings.
   */
  @GET("jsf/rfws/erp/trdg/merpPhone/getTranPro")
  Observable<Response<ResponseBody>> getTranPro(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getTranPrice")
  Observable<Response<ResponseBody>> getTranPrice(@HeaderMap Map<String, String> params);

  /**
   * This POST sends only headers and no body.
   */
  @POST("jsf/rfws/erp/trdg/merpPhone/saveTranOrder")
  Observable<Response<ResponseBody>> saveTranOrder(@HeaderMap Map<String, String> params);

  /**
   * This DELETE also takes its parameters as headers.
   */
  @DELETE("jsf/rfws/erp/trdg/merpPhone/deleteTranOrder")
  Observable<Response<ResponseBody>> deleteTranOrder(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/valueChange")
  Observable<Response<ResponseBody>> valueChange(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/ac/merpPhone/getAPOutInv")
  Observable<Response<ResponseBody>> getApOutInv(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/ac/merpPhone/getAROutInv")
  Observable<Response<ResponseBody>> getArOutInv(@HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getSalesHistory")
  Observable<Response<ResponseBody>> getSalesHistory(@HeaderMap Map<String, String> params);

  @POST("jsf/rfws/erp/trdg/merpPhone/addCusContact/{cusId}")
  Observable<Response<ResponseBody>> addCusContact(@Path("cusId") long cusId,
      @HeaderMap Map<String, Object> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getSalesFulfill")
  Observable<Response<ResponseBody>> getSalesFulfill(@HeaderMap Map<String, String> params);

  @GET("jsf/rfws/erp/trdg/merpPhone/getPurFulfill")
  Observable<Response<ResponseBody>> getPurFulfill(@HeaderMap Map<String, String> params);

  /**
   * This is the only call here that sends both headers and a body.
   */
  @POST("jsf/rfws/erp/trdg/merpPhone/saveNewOrder")
  Observable<Response<ResponseBody>> saveNewOrder(@HeaderMap Map<String, String> headerParams,
      @Body() Map<String, String> bodyParams);

  @POST("jsf/rfws/erp/lsp/pickinglist/getList")
  Observable<Response<ResponseBody>> getPickingListPage(@Body Map<String, Object> params);

  @POST("jsf/rfws/erp/lsp/pickinglist/save")
  Observable<Response<ResponseBody>> savePickingList(@Body Map<String, Object> body);
}
