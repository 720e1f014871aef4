package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18networks.networkSetting.model.NetErrorInfo;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.URLDecoder;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Turns an error answer into an RxApiException. The message is the error_info header's, else the
 * error body's "message" or "error_description", else NetworkConfig's message for the status, else
 * the HTTP reason phrase.
 */
public class ErrorHandler {

    /** The language the server words its messages in (request parameter and header userLang_reset). */
    public static String getLanguage() {
        return LanguageProvider.getLanguage();
    }

    public static void throwApiError(Response<?> response) throws RxApiException {
        int code = response.code();
        String message = null;
        String errorInfo = response.headers().get("error_info");
        if (!TextUtils.isEmpty(errorInfo)) {
            try {
                NetErrorInfo info = JSON.parseObject(URLDecoder.decode(errorInfo, "UTF-8"), NetErrorInfo.class);
                if (info.getCode() > 0) code = (int) info.getCode();
                message = info.getMessage();
            } catch (Exception ignored) {
                // not JSON: the body or the status decides
            }
        }
        if (TextUtils.isEmpty(message)) {
            message = bodyMessage(response.errorBody());
        }
        if (TextUtils.isEmpty(message)) {
            message = NetworkConfig.getInstance().getErrorMessages().get(code);
        }
        if (TextUtils.isEmpty(message)) {
            message = response.message();
        }
        throw new RxApiException(code, message);
    }

    public static void raise(Response<?> response) throws RxApiException {
        throwApiError(response);
    }

    public static void handle(Response<?> response) throws RxApiException {
        throwApiError(response);
    }

    private static String bodyMessage(ResponseBody body) {
        if (body == null) return null;
        try {
            String text = body.string();
            try {
                JSONObject json = JSON.parseObject(text);
                if (json != null) {
                    String message = json.getString("message");
                    return TextUtils.isEmpty(message) ? json.getString("error_description") : message;
                }
            } catch (Exception notJson) {
                return text;
            }
            return text;
        } catch (Exception e) {
            return null;
        }
    }
}
