package com.zaldator.m18mobile;

import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * WMS calls of WmsApi. The service interface lost its paths; these are the ones the stand-in ERP
 * server serves for them (stubs/erp-server/README.md).
 */
public interface WmsService {

  /** Body: the groups (WmsScanUtils.toSaveMaps); answer: a JSON array of per-group results. */
  @POST("jsf/rfws/erp/wms/merpPhone/upload")
  Observable<Response<ResponseBody>> upload(@Body List<Map<String, Object>> groups, @Header("isSave") boolean isSave);

  /** true while the server takes WMS work. */
  @GET("jsf/rfws/erp/wms/merpPhone/checkServer")
  Observable<Response<ResponseBody>> checkServer();

  /** The user's plain-barcode table: {code, data:[{code, barCodeQty, barCodeUnitCode, ...}]}. */
  @GET("jsf/rfws/erp/wms/merpPhone/getUserSetting")
  Observable<Response<ResponseBody>> getUserSetting(@Header("userId") long userId);

  /** Product ids of source documents: {code, data:[{sourceId, proIds:[...]}]}. */
  @GET("jsf/rfws/erp/wms/merpPhone/getSourcePro")
  Observable<Response<ResponseBody>> getSourcePro(@Header("sourceType") String sourceType, @Header("sourceId") String sourceId);
}
