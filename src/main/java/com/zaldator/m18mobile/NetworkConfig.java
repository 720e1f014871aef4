/*
 * Holds process-wide connection settings and builds OkHttp clients and Retrofit proxies from them.
 * The settings are the base URL, app id and secret, session, locale, and messages for some HTTP
 * status codes. getInstance lazily creates the one shared object. createClientBuilder gives the
 * common client setup, which createService, createAuthService and createCallService each adjust
 * before building a proxy. BaseApi objects added with registerService are refreshed whenever
 * setBaseUrl changes the address, and access and refresh tokens are stored in TokenManager's
 * static fields.
 */
package com.zaldator.m18mobile;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkConfig extends BaseNetworkConfig {

    public static NetworkConfig instance;

    /**
     * Kept in the order registered; registerService does not check for duplicates, so a service
     * added twice is refreshed twice.
     */
    public List<BaseApi> registeredServices = new ArrayList<>();

    public String baseUrl;
    public String appId;
    public String appSecret;
    public String session;
    public String locale;

    /**
     * Keys are Integer status codes, so lookups must use an Integer such as 401; a String "401"
     * finds nothing.
     */
    public Map<Object, String> errorMessages;

    public NetworkConfig() {
        // These start as empty strings, not null; baseUrl stays empty until setBaseUrl is called.
        session = "";
        locale = "";
        baseUrl = "";

        errorMessages = new HashMap<Object, String>() {{
            put(414, "Network unavailable, try again later.");
            put(400, "Request Failed.");
            put(401, "accessToken Expired.");
        }};
    }

    public static synchronized NetworkConfig getInstance() {
        if (instance == null) {
            // The app id and secret are set only when the instance is first created.
            instance = new NetworkConfig();
            instance.setAppId("ZWUwN2E0NmItYjUzMC00YjRlLTlkYWMtZTY3YmExMDdkYzE0");
            instance.setAppSecret("YzKtKxEkLLGkNTo7IH02ZNRgRZn1PoKkZ2B7GaV0FUHtRuy8");
        }
        return instance;
    }

    @Override
    public OkHttpClient.Builder createClientBuilder() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Logs full request and response bodies; because it is added before AuthInterceptor, it
        // sees each request before that interceptor changes it.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logInterceptor);
        builder.retryOnConnectionFailure(true);
        // Only HTTP/1.1 is offered to servers.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        // Calls run on the executor that IpAddress provides.
        builder.dispatcher(new Dispatcher(IpAddress.executor()));
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        // Cookies go to the JVM-wide CookieHandler, so every client built here shares one cookie
        // store.
        builder.cookieJar(new JavaNetCookieJar(cookieHandler()));
        builder.addInterceptor(AuthInterceptor.getInstance());
        builder.hostnameVerifier(createVerifier());
        // Runs after every setting above, so anything it sets replaces the values here.
        customize(builder);
        return builder;
    }

    public void registerService(BaseApi service) {
        registeredServices.add(service);
    }

    /**
     * Each call builds a new OkHttpClient; ServiceInterceptor is added after AuthInterceptor, and
     * the read timeout drops from 30 to 10 seconds.
     */
    public <T> T createService(String baseUrl, Class<T> serviceType) {
        final OkHttpClient.Builder builder = createClientBuilder();
        builder.addInterceptor(new ServiceInterceptor());
        builder.readTimeout(10, TimeUnit.SECONDS);
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(builder.build());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Responses are converted with Gson, and the RxJava2 adapter lets service methods return
        // Observables.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        return retrofitBuilder.build().create(serviceType);
    }

    /**
     * Login and token refresh: a client without AuthInterceptor (they send their credentials as
     * form fields), so an auth call never starts a token refresh of its own.
     */
    public <T> T createAuthService(String baseUrl, Class<T> serviceType) {
        final OkHttpClient.Builder builder = createClientBuilder();
        // remove matches by equals, so it takes out the entry added above only when getInstance
        // returns an object equal to it.
        builder.interceptors().remove(AuthInterceptor.getInstance());
        return buildRetrofit(baseUrl, builder).create(serviceType);
    }

    /** Like createService, with the shared client's 30-second read timeout (long downloads). */
    public <T> T createCallService(String baseUrl, Class<T> serviceType) {
        final OkHttpClient.Builder builder = createClientBuilder();
        builder.addInterceptor(new ServiceInterceptor());
        return buildRetrofit(baseUrl, builder).create(serviceType);
    }

    /** The cookie store the app set (IpAddress.setCookieManager), else a new in-memory one. */
    private static synchronized CookieHandler cookieHandler() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
        return CookieHandler.getDefault();
    }

    /** The tokens live in TokenManager; the access token is also the session sent as authorization. */
    public String getAccessToken() {
        return TokenManager.accessToken;
    }

    public void setAccessToken(String accessToken) {
        TokenManager.accessToken = accessToken;
        setSession(accessToken);
    }

    public String getRefreshToken() {
        return TokenManager.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        TokenManager.refreshToken = refreshToken;
    }

    public String getClientId() {
        return getAppId();
    }

    public String getClientSecret() {
        return getAppSecret();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Map<Object, String> getErrorMessages() {
        return errorMessages;
    }

    public String getLocale() {
        return locale;
    }

    public String getSession() {
        return session;
    }

    public final void notifyServices() {
        // Calls refresh on each registered api in the order added; with none registered it does
        // nothing.
        if (registeredServices != null) {
            for (final BaseApi api : registeredServices) {
                api.refresh();
            }
        }
    }

    public void setBaseUrl(String baseUrl) {
        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            baseUrl = "https://" + baseUrl + (!baseUrl.endsWith("/") ? "/" : "");
        } else {
            baseUrl = baseUrl + (!baseUrl.endsWith("/") ? "/" : "");
        }
        this.baseUrl = baseUrl;
        // Runs after the field is assigned, so any service that reads getBaseUrl during refresh
        // sees the new address.
        notifyServices();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
