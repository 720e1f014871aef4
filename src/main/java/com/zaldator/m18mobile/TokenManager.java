package com.zaldator.m18mobile;

/**
 * Holds the tokens of the current account for the network layer to send.
 */
public class TokenManager {
    public static volatile String url;
    public static volatile String accessToken;
    public static volatile String refreshToken;

    public static synchronized void setTokens(String url, String accessToken, String refreshToken) {
        TokenManager.url = url;
        TokenManager.accessToken = accessToken;
        TokenManager.refreshToken = refreshToken;
    }
}
