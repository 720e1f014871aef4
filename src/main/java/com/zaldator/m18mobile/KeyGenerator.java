package com.zaldator.m18mobile;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * Makes the random database key stored on first launch.
 */
public class KeyGenerator {

    public static String generate() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
