package com.zaldator.m18mobile;

/**
 * Encrypts a domain (Azure AD) password for the login request with the server's payload cipher,
 * keyed by the current base URL.
 */
public class Encryptor {

    public static String encrypt(String text) {
        return CipherUtils.encrypt(text, NetworkConfig.getInstance().getBaseUrl());
    }
}
