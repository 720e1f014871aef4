package com.zaldator.m18mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NetworkConfig extends BaseNetworkConfig {

    public static NetworkConfig instance;

    public List<BaseApi> registeredServices = new ArrayList<>();

    public String baseUrl;
    public String appId;
    public String appSecret;
    public String session;
    public String locale;

    /**
     * Keys are boxed Integer codes, so a lookup with a Long or String code finds nothing.
     */
    public Map<Object, String> errorMessages;

    /**
     * Fields start empty rather than null, so getBaseUrl concatenations and string checks do not
     * fail before setup.
     */
    public NetworkConfig() {
        session = "";
        locale = "";
        baseUrl = "";

        errorMessages = new HashMap<Object, String>() {{
            put(414, "Network unavailable, try again later.");
            put(400, "Request Failed.");
            put(401, "accessToken Expired.");
        }};
    }

    /**
     * The app id and secret are set only when the singleton is first created.
     */
    public static synchronized NetworkConfig getInstance() {
        if (instance == null) {
            instance = new NetworkConfig();
            instance.setAppId("ZWUwN2E0NmItYjUzMC00YjRlLTlkYWMtZTY3YmExMDdkYzE0");
            instance.setAppSecret("YzMwCfPtFAYiCRq2IF82MCFzCRo9SiOuZ6O6SmO1XVFfFnf3");
        }
        return instance;
    }

    @Override
    public NetClient.Builder createClientBuilder() {
        final NetClient.Builder builder = new NetClient.Builder();
        LoggingInterceptor logInterceptor = new LoggingInterceptor();
        logInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        builder.addInterceptor(logInterceptor);
        builder.retryOnFailure(true);
        builder.protocols(Collections.singletonList(HttpProtocol.HTTP_1_1));
        builder.dispatcher(new CallDispatcher(IpAddress.executor()));
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.cookieJar(CookieJarProvider.get());
        builder.addInterceptor(AuthInterceptor.getInstance());
        builder.verifier(createVerifier());
        // Runs last, so whatever customize sets takes effect over the settings above.
        customize(builder);
        return builder;
    }

    /**
     * Duplicates are not checked; a service added twice is refreshed twice.
     */
    public void registerService(BaseApi service) {
        registeredServices.add(service);
    }

    /**
     * Each call builds a new client. Its 10-second read timeout is set after the shared builder's
     * 30 seconds.
     */
    public <T> T createService(String baseUrl, Class<T> serviceType) {
        final NetClient.Builder builder = createClientBuilder();
        builder.addInterceptor(new ServiceInterceptor());
        builder.readTimeout(10, TimeUnit.SECONDS);
        final ServiceAdapter.Builder retrofitBuilder = new ServiceAdapter.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(builder.build());
        retrofitBuilder.addCallAdapterFactory(CallAdapters.create());
        retrofitBuilder.addConverterFactory(JsonConverterFactory.create());
        return retrofitBuilder.build().create(serviceType);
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
        // Runs after the field is stored, so refreshed services see the new URL.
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
