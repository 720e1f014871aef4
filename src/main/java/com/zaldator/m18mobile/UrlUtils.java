package com.zaldator.m18mobile;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Addresses on the ERP server built from its base URL (which ends in "/").
 */
public class UrlUtils {

    /**
     * The image the server keeps under this code (module icons, entity photos); "" for no code, the
     * code itself when it is already a full URL.
     */
    public static String getImageUrl(String baseUrl, String code) {
        if (TextUtils.isEmpty(code)) return "";
        if (isFullUrl(code)) return code;
        return getFullUrl(baseUrl, "jsf/rfws/image/" + Uri.encode(code));
    }

    /** A path under the base URL; a full URL is kept as it is. */
    public static String getFullUrl(String baseUrl, String path) {
        if (TextUtils.isEmpty(path) || isFullUrl(path) || TextUtils.isEmpty(baseUrl)) return path;
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static boolean isFullUrl(String s) {
        return s.startsWith("http://") || s.startsWith("https://");
    }
}
