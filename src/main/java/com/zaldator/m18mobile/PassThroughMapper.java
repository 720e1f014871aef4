/*
 * Shared RxJava mapper that casts its input to a Map, passes it to BusinessApi.encodeRemarkOnly
 * and returns that same instance; input that is not a Map throws ClassCastException.
 */
package com.zaldator.m18mobile;

import io.reactivex.functions.Function;

import java.util.Map;

public final class PassThroughMapper implements Function {
    public static final PassThroughMapper INSTANCE = new PassThroughMapper();

    @Override
    public final Object apply(Object arg1) throws Exception {
        Map map = (Map) arg1;
        BusinessApi.encodeRemarkOnly(map);
        return map;
    }
}
