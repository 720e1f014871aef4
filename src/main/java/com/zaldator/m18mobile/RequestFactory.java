package com.zaldator.m18mobile;

import java.net.HttpURLConnection;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Files and images of the other-info fields: uploads (the server keeps the file and answers its
 * id and code) and downloads, and the business entities list.
 */
public class RequestFactory extends BaseApi {
    public static RequestFactory instance;

    public FileService service;

    public static synchronized RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    @Override
    public void initServices() {
        final NetworkConfig config = NetworkConfig.getInstance();
        service = config.createCallService(config.getBaseUrl(), FileService.class);
    }

    /** Uploads an image; the answer is the stored image's code, which the field keeps. */
    public static Observable<String> uploadImage(MultipartBody.Part part, String fileName) {
        return upload(part, fileName).map(data -> data.getString("code"));
    }

    /** Uploads a file; the answer is the stored file's id, which the field keeps. */
    public static Observable<Long> uploadFile(MultipartBody.Part part, String fileName) {
        return upload(part, fileName).map(data -> data.getLong("id"));
    }

    /** A stored file by id; its name is in the Content-Disposition and "filename" headers. */
    public static Observable<Response<ResponseBody>> downloadAttachment(String id) {
        return checked(getInstance().service.getFile(id));
    }

    public static Observable<Response<ResponseBody>> downloadFile(String url) {
        return checked(getInstance().service.download(url));
    }

    /** The business entities: [{id, code, desc, photoCode}]. */
    public static Observable<JSONArray> getBusinessEntities() {
        return checked(getInstance().service.getBusinessEntities())
                .map(response -> JSON.parseArray(EncodeUtils.readBody(response)));
    }

    private static Observable<JSONObject> upload(MultipartBody.Part part, String fileName) {
        return checked(getInstance().service.upload(part, fileName)).map(response -> {
            JSONObject json = JSON.parseObject(EncodeUtils.readBody(response));
            if (!"0".equals(json.getString("code"))) {
                JSONObject message = json.getJSONObject("message");
                throw new RuntimeException(message == null ? json.getString("code") : message.getString("errorDesc"));
            }
            return json.getJSONObject("data");
        });
    }

    private static Observable<Response<ResponseBody>> checked(Observable<Response<ResponseBody>> call) {
        return call.flatMap(ResponseMapper::handle).map(response -> {
            if (response.code() != HttpURLConnection.HTTP_OK) {
                ErrorHandler.handle(response);
                throw new RuntimeException();
            }
            return response;
        });
    }

    public interface FileService {
        @Multipart
        @POST("jsf/rfws/file/upload")
        Observable<Response<ResponseBody>> upload(@Part MultipartBody.Part file, @Query("fileName") String fileName);

        @GET("jsf/rfws/file/getFile/{fileId}")
        Observable<Response<ResponseBody>> getFile(@Path("fileId") String fileId);

        @GET
        Observable<Response<ResponseBody>> download(@Url String url);

        @GET("jsf/rfws/erp/merpPhone/getBusinessEntity")
        Observable<Response<ResponseBody>> getBusinessEntities();
    }
}
