package com.zaldator.m18mobile;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * Reads a server address as typed: with http:// or https://, or a bare host[:port][/path], which
 * is read as https (as NetworkConfig.setBaseUrl completes it).
 */
public class UrlParser {

    /** The parsed URL, or null when the text is no HTTP address. */
    public static HttpUrl parse(String url) {
        if (TextUtils.isEmpty(url)) return null;
        String text = url.trim();
        if (!text.contains("://")) text = "https://" + text;
        return HttpUrl.parse(text);
    }
}
