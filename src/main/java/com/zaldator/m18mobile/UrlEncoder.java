/*
 * Form-encodes text as UTF-8 with URLEncoder, so a space becomes "+". Null gives "", and an
 * encoding failure returns the text unencoded.
 */
package com.zaldator.m18mobile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes query values (UTF-8) for the lookup requests. */
public class UrlEncoder {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
