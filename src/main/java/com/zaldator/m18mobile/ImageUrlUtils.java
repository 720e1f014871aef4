package com.zaldator.m18mobile;

import android.text.TextUtils;

/**
 * The address of an image the server names by path: the path under the given base URL, or the path itself when
 * it is already a full URL.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String buildUrl(String baseUrl, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) return "";
        if (imagePath.startsWith("http://") || imagePath.startsWith("https://") || TextUtils.isEmpty(baseUrl)) {
            return imagePath;
        }
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        String path = imagePath.startsWith("/") ? imagePath : "/" + imagePath;
        return base + path;
    }

    /** The photo of the user with this id, served from the server's image path. */
    public static String getUserPhotoUrl(String baseUrl, long userId) {
        return UrlUtils.getImageUrl(baseUrl, "userPhoto/" + userId);
    }
}
