package com.zaldator.m18mobile;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Services on the public portals (server lookups by SaaS code or company code): no credentials are
 * sent. The portal hosts are fixed in the code; setPortalUrl points every portal call at another
 * server instead (a local stand-in), and null goes back to the fixed hosts.
 */
public class PublicNetworkConfig extends BaseNetworkConfig {

    private static PublicNetworkConfig instance;

    private volatile String portalUrl;

    public static synchronized PublicNetworkConfig getInstance() {
        if (instance == null) {
            instance = new PublicNetworkConfig();
        }
        return instance;
    }

    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public String getPortalUrl() {
        return portalUrl;
    }

    @Override
    public OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.hostnameVerifier(createVerifier());
        customize(builder);
        return builder;
    }

    @Override
    public <T> T buildService(String baseUrl, Class<T> serviceType) {
        String url = portalUrl;
        return super.buildService(TextUtils.isEmpty(url) ? baseUrl : url, serviceType);
    }
}
