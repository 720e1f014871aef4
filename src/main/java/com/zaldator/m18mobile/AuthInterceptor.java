/*
 * Adds the session, app id, app secret and language headers to each request, then rewrites non-200
 * responses that carry a URL-encoded JSON error_info header. Code 201 becomes an empty 200, other
 * positive codes replace the HTTP status, and 401 starts a token refresh. The refresh state
 * (refreshing, requests, refreshError) lives on the one shared instance and is changed under its
 * lock. A refresh outcome is signalled by throwing an exception whose message the catch block
 * matches, either to retry with the new session or to broadcast token expiry.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18networks.networkSetting.model.NetErrorInfo;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AuthInterceptor implements Interceptor {

    public static AuthInterceptor instance;

    /**
     * Lazily creates the shared instance on first call; the lock keeps two threads from each
     * creating one.
     */
    public synchronized static AuthInterceptor getInstance() {
        if (instance == null) {
            instance = new AuthInterceptor();
        }
        return instance;
    }

    /**
     * Outcome of the latest refresh, set by the subscribe callbacks: the retry signal on success,
     * the throwable on failure.
     */
    public Throwable refreshError = null;
    /**
     * Requests that hit a 401 and wait to be retried; refreshing ends once the last one is
     * removed.
     */
    public final List<Request> requests = new ArrayList<>();
    public boolean refreshing = false;

    @SuppressLint("CheckResult")
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request.Builder aReq = chain.request().newBuilder();
        NetworkConfig config = NetworkConfig.getInstance();
        if (config.getSession() != null) {
            aReq.header("authorization", config.getSession());
        }
        aReq.header("client_id", config.getAppId());
        aReq.header("client_secret", config.getAppSecret());
        aReq.header("userLang_reset", ErrorHandler.getLanguage());
        Request request = aReq.build();

        Response response = chain.proceed(request);
        String msg = response.header("error_info");
        // A 200 with an error_info header, or a failure without one, passes through unchanged.
        if (response.code() != HttpURLConnection.HTTP_OK && msg != null && !msg.isEmpty()) {
            try {
                // A parse failure lands in the catch, matches neither message there, and the
                // original response is returned.
                NetErrorInfo netErrorInfo = JSON.parseObject(URLDecoder.decode(msg, "UTF-8"), NetErrorInfo.class);
                Response.Builder resBuilder = response.newBuilder();
                if (netErrorInfo.getCode() == 201) {
                    // treated as success with an empty body
                    resBuilder.code(HttpURLConnection.HTTP_OK);
                    resBuilder.body(ResponseBody.create(MediaType.parse("text"), "".getBytes("utf-8")));
                } else if (netErrorInfo.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    synchronized (this) {
                        requests.add(request);
                        // A refresh is already under way: the exception thrown here is caught
                        // below by its message and retries this request with the current session.
                        if (refreshing) {
                            refreshError = new RxApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "accessToken is refresh");
                            throw (RxApiException) refreshError;
                        } else {
                            refreshing = true;
                            refreshError = null;
                            AccountApi.refreshToken()
                                    .subscribe(s -> onTokenRefreshed(config, s), throwable -> {
                                        onRefreshError(throwable);
                                    });

                            // This sees a result only if refreshToken delivered before subscribe
                            // returned; success throws the retry signal, and a failing
                            // RxApiException is passed on to the catch.
                            if (refreshError instanceof RxApiException) {
                                throw (RxApiException) refreshError;
                            }
                            // The refresh could not be made (no answer): the expired answer goes
                            // back, and the next expired call tries again.
                            requests.remove(request);
                            refreshing = false;
                        }
                    }
                } else if (netErrorInfo.getCode() > 0) {
                    // A 500 whose header says 404 is returned as 404; zero or negative codes keep
                    // the original status.
                    resBuilder.code((int) netErrorInfo.getCode());
                }

                response = resBuilder.build();
            } catch (Exception e) {
                // A refresh failing with this message clears refreshing and drops every queued
                // request before the expiry is reported.
                if (Objects.equals(e.getMessage(), "Refresh Token Expired")) {
                    synchronized (this) {
                        refreshing = false;
                        requests.clear();
                    }
                    response.close();
                    // The session's tokens are refused: the app's local receiver takes over.
                    LocalBroadcastManager.getInstance(ActivityCleaner.getAppContext())
                            .sendBroadcast(new Intent("m18.inner.action.tokenExpired"));
                    throw new RxApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "Refresh Token Expired");
                }

                // This retries the current request; refreshing ends once the queue is empty.
                if (Objects.equals(e.getMessage(), "accessToken is refresh")) {
                    // retry this request with the current token
                    Request req = request;
                    synchronized (this) {
                        // Once the last queued request retries, the next 401 may start a new
                        // refresh.
                        requests.remove(request);
                        if (requests.size() == 0) {
                            refreshing = false;
                        }
                    }

                    Request.Builder aReq1 = req.newBuilder();
                    // header() replaces the stale authorization value with the refreshed session.
                    aReq1.header("authorization", config.getSession());
                    req = aReq1.build();

                    // The expired answer is closed first: the chain sends one request at a time.
                    response.close();
                    return chain.proceed(req);
                }
            }
        }
        return response;
    }

    /**
     * Success callback: stores the new session and records the retry signal that intercept throws
     * right after subscribing.
     */
    private void onTokenRefreshed(NetworkConfig config, String s) throws Exception {
        config.setSession(s);
        refreshError = new RxApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "accessToken is refresh");
    }

    /**
     * Failure callback: keeps the throwable so intercept rethrows it when it is an RxApiException.
     */
    private void onRefreshError(Throwable throwable) throws Exception {
        this.refreshError = throwable;
    }
}
