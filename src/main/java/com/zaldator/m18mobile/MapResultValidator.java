/*
 * An RxJava Function that casts its input to a String-keyed map, passes it to
 * BusinessApi.encodeRemarkJson and returns that same map instance.
 */
package com.zaldator.m18mobile;

import io.reactivex.functions.Function;

import java.util.Map;

public final class MapResultValidator implements Function {
    public static final MapResultValidator INSTANCE = new MapResultValidator();

    public MapResultValidator() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        Map<String, Object> response = (Map<String, Object>) input;
        BusinessApi.encodeRemarkJson(response);
        return response;
    }
}
