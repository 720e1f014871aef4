package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A service call that cannot reach the server ends with code 414 and NetworkConfig's message for
 * it ("Network unavailable"), instead of the socket's own text.
 */
public class ServiceInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (RxApiException e) {
            throw e;
        } catch (IOException e) {
            throw new RxApiException(414, NetworkConfig.getInstance().getErrorMessages().get(414));
        }
    }
}
