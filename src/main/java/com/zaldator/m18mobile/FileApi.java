package com.zaldator.m18mobile;

import java.net.HttpURLConnection;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Uploads a picked file or image to the server and downloads a file by URL, on the current base
 * URL.
 */
public class FileApi extends BaseApi {

    private static FileApi instance;

    private FileService service;

    public static synchronized FileApi getInstance() {
        if (instance == null) {
            instance = new FileApi();
        }
        return instance;
    }

    @Override
    public void initServices() {
        NetworkConfig config = NetworkConfig.getInstance();
        service = config.createService(config.getBaseUrl(), FileService.class);
    }

    private static JSONObject uploaded(Response<ResponseBody> response) throws Exception {
        if (response.code() != HttpURLConnection.HTTP_OK) {
            ErrorHandler.raise(response);
        }
        JSONObject answer = JSON.parseObject(EncodeUtils.bodyString(response));
        return answer.getJSONObject("data");
    }

    /** The stored image's code (an image field's value). */
    public static Observable<String> uploadImage(MultipartBody.Part part, String name) {
        return getInstance().service.upload(part, UrlEncoder.encode(name)).compose(ResponseMapper::unwrap)
                .map(res -> uploaded(res).getString("code"));
    }

    /** The stored file's id (a file field's value). */
    public static Observable<Long> uploadContent(MultipartBody.Part part, String name) {
        return getInstance().service.upload(part, UrlEncoder.encode(name)).compose(ResponseMapper::unwrap)
                .map(res -> uploaded(res).getLong("id"));
    }

    /**
     * The name a download's Content-Disposition header gives: a quoted name is the text after the
     * first double quote with the last character dropped (attachment; filename="a/b.pdf" gives
     * a/b.pdf); an unquoted one is the trimmed text after the first '='.
     */
    public static String fileNameOf(String contentDisposition) {
        int quote = contentDisposition.indexOf('"');
        return quote >= 0
                ? contentDisposition.substring(quote + 1, contentDisposition.length() - 1)
                : contentDisposition.substring(contentDisposition.indexOf('=') + 1).trim();
    }

    public static Observable<Response<ResponseBody>> downloadFile(String url) {
        return getInstance().service.download(url).flatMap(ResponseMapper::handle);
    }
}
