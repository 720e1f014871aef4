package com.zaldator.m18mobile;

import java.util.Locale;

/**
 * Checks a typed server address: it must parse (UrlParser), and a scheme, when typed, must be
 * http or https.
 */
public class UrlValidator {

    public static boolean isWellFormed(String url) {
        return UrlParser.parse(url) != null;
    }

    public static boolean isSupported(String url) {
        if (url == null) return false;
        String text = url.trim().toLowerCase(Locale.ENGLISH);
        return !text.contains("://") || text.startsWith("http://") || text.startsWith("https://");
    }
}
