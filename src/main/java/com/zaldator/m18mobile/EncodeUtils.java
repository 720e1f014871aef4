package com.zaldator.m18mobile;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reads response bodies as text and URL-encodes parameters sent in headers.
 */
public class EncodeUtils {

    /** The body as text; "" when there is none. The body can be read once. */
    public static String bodyString(Response<ResponseBody> response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }

    public static String readBody(Response<ResponseBody> response) throws IOException {
        return bodyString(response);
    }

    /** The error body of a non-2xx answer as text; "" when there is none. */
    public static String errorBodyString(Response<?> response) throws IOException {
        ResponseBody body = response.errorBody();
        return body == null ? "" : body.string();
    }

    /** URL-encoded as UTF-8 (what the server decodes once from header parameters). */
    public static String encode(String text) {
        if (text == null) return "";
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
