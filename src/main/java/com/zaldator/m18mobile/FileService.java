package com.zaldator.m18mobile;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * File calls of FileApi. The service interface lost its paths; the upload is the one the stand-in
 * ERP server serves for it (stubs/erp-server/README.md), read back by jsf/rfws/file/getFile/{id}.
 */
public interface FileService {

  /** {code, data:{id, code, name, size}}. */
  @Multipart
  @POST("jsf/rfws/file/upload")
  Observable<Response<ResponseBody>> upload(@Part MultipartBody.Part file, @Header("fileName") String fileName);

  @GET
  Observable<Response<ResponseBody>> download(@Url String url);
}
