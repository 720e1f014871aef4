package com.zaldator.m18mobile;

/**
 * Holds the tokens of the current account for the network layer to send. Setting them also points
 * NetworkConfig at the account's server and makes the access token its session (the authorization
 * header).
 */
public class TokenManager {
    public static volatile String url;
    public static volatile String accessToken;
    public static volatile String refreshToken;

    public static synchronized void setTokens(String url, String accessToken, String refreshToken) {
        TokenManager.url = url;
        TokenManager.accessToken = accessToken;
        TokenManager.refreshToken = refreshToken;
        NetworkConfig config = NetworkConfig.getInstance();
        if (url != null && !url.isEmpty() && !url.equals(config.getBaseUrl())) {
            config.setBaseUrl(url);
        }
        config.setSession(accessToken);
    }
}
