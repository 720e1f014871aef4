package com.zaldator.m18mobile;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payload cipher shared with the server: AES-256/CBC/PKCS5Padding, key = SHA-256 of the base
 * URL as the client holds it (with its trailing slash), text = standard Base64 (padded, no line
 * breaks) of a random 16-byte IV followed by the cipher text; plain text is UTF-8.
 */
public class CipherUtils {

    private static Cipher init(int mode, String baseUrl, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(baseUrl.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encrypt(String text, String baseUrl) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = init(Cipher.ENCRYPT_MODE, baseUrl, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalArgumentException when the text was not made with this base URL. */
    public static String decrypt(String text, String baseUrl) {
        try {
            byte[] in = Base64.decode(text.trim(), Base64.DEFAULT);
            byte[] plain = init(Cipher.DECRYPT_MODE, baseUrl, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot decrypt with the key of " + baseUrl, e);
        }
    }
}
