package com.zaldator.m18mobile;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The portal that turns a SaaS code or a company code into a server address. ErpApiClient builds
 * it on fixed portal hosts; runs and tests point it at the stand-in server on 127.0.0.1, which
 * answers the same paths.
 */
public interface PortalApi {

  /** 200 body = the server URL as plain text. */
  @GET("jsf/rfws/portal/lookup")
  Observable<Response<ResponseBody>> lookup(@Query("cawId") String cawId);

  /** signature = ErpApiClient.createSignature(companyCode); 200 {data:{server, httpsPort}}, 400 {code, message}. */
  @GET("jsf/rfws/portal/queryServer")
  Observable<Response<ResponseBody>> queryServer(@Query("companyCode") String companyCode,
      @Query("signature") String signature);
}
