package com.zaldator.m18mobile;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds HTTP clients and Retrofit services. Subclasses choose the client's settings in
 * createClientBuilder and may change them last in customize.
 */
public abstract class BaseNetworkConfig {

    public abstract OkHttpClient.Builder createClientBuilder();

    /** Last change to a new client builder; nothing by default. */
    public void customize(OkHttpClient.Builder builder) {
    }

    public HostnameVerifier createVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }

    /** A service on baseUrl whose calls are Observables of retrofit2.Response, run where subscribed. */
    public <T> T buildService(String baseUrl, Class<T> serviceType) {
        return buildRetrofit(baseUrl, createClientBuilder()).create(serviceType);
    }

    protected Retrofit buildRetrofit(String baseUrl, OkHttpClient.Builder clientBuilder) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(clientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
