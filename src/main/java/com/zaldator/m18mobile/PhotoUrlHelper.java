package com.zaldator.m18mobile;

/**
 * Addresses of the server's photos.
 */
public class PhotoUrlHelper {

    /** A user's photo, served by the server's image service under the user's id. */
    public static String getUserPhotoUrl(String baseUrl, long userId) {
        return UrlUtils.getImageUrl(baseUrl, "user_" + userId);
    }
}
