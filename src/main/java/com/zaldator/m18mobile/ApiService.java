package com.zaldator.m18mobile;

import io.reactivex.Observable;
import java.util.Map;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The account services of AccountApi: the "auth" instance (createAuthService) serves login,
 * refreshToken, checkCawId, checkSession, checkUserCode and getDomainLoginEnabled, the "user" instance the rest. Maps go
 * as form fields or query parameters, which Retrofit URL-encodes, so user codes and remarks may
 * hold any text. The stand-in server (stubs/erp-server) answers these same paths.
 */
public interface ApiService {

  /** client_id, client_secret, grant_type=password, username, password (PasswordEncoder), login_regKey?, mfaNum?, lang. */
  @FormUrlEncoded
  @POST("jsf/rfws/auth/login")
  Observable<Response<ResponseBody>> login(@FieldMap Map<String, String> params);

  /** client_id, client_secret, grant_type=refresh_token, refresh_token, type. */
  @FormUrlEncoded
  @POST("jsf/rfws/auth/refreshToken")
  Observable<Response<ResponseBody>> refreshToken(@FieldMap Map<String, String> params);

  @GET("jsf/rfws/user/getUserInfo")
  Observable<Response<ResponseBody>> getUserInfo(@QueryMap Map<String, Long> params);

  @GET("jsf/rfws/user/getAppVersions")
  Observable<Response<ResponseBody>> getAppVersions();

  @GET("jsf/rfws/user/getProducts")
  Observable<Response<ResponseBody>> getProducts();

  @GET("jsf/rfws/user/getApps")
  Observable<Response<ResponseBody>> getApps();

  /** The full URL {base}jsf/rfws/checkCawInfo/checkCawId. */
  @GET
  Observable<Response<ResponseBody>> checkCawId(@Url String url);

  /** 200 text "true" or "false". */
  @GET("jsf/rfws/auth/domainLoginEnabled")
  Observable<Response<ResponseBody>> getDomainLoginEnabled();

  @GET("jsf/rfws/auth/checkSession")
  Observable<Response<ResponseBody>> checkSession();

  @FormUrlEncoded
  @POST("jsf/rfws/user/registerDevice")
  Observable<Response<ResponseBody>> registerDevice(@FieldMap Map<String, String> params);

  @FormUrlEncoded
  @POST("jsf/rfws/auth/checkUserCode")
  Observable<Response<ResponseBody>> checkUserCode(@FieldMap Map<String, String> params);

  /** originalPwd, newPwd, both PasswordEncoder-encoded. */
  @FormUrlEncoded
  @POST("jsf/rfws/user/changePassword")
  Observable<Response<ResponseBody>> changePassword(@FieldMap Map<String, String> params);

  @POST("jsf/rfws/user/logout")
  Observable<Response<ResponseBody>> logout();

  /** QR login for a browser: key = the login key the browser's QR code holds. */
  @FormUrlEncoded
  @POST("jsf/rfws/user/qrLogin/confirm")
  Observable<Response<ResponseBody>> confirmQrLogin(@Field("key") String key);

  @FormUrlEncoded
  @POST("jsf/rfws/user/qrLogin/cancel")
  Observable<Response<ResponseBody>> cancelQrLogin(@Field("key") String key);

  @FormUrlEncoded
  @POST("jsf/rfws/user/checkPassword")
  Observable<Response<ResponseBody>> checkPassword(@Field("password") String password);

  @FormUrlEncoded
  @POST("jsf/rfws/user/checkDomainPassword")
  Observable<Response<ResponseBody>> checkDomainPassword(@Field("password") String password);

  @GET("jsf/rfws/user/ping")
  Observable<Response<ResponseBody>> ping();

  @GET("jsf/rfws/user/getServerInfo")
  Observable<Response<ResponseBody>> getServerInfo(@Query("server") String server);
}
