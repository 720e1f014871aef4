/*
 * RxJava mapping step that passes a Map to BusinessApi.encodeFooterOnly and returns that same map;
 * any other input fails with ClassCastException.
 */
package com.zaldator.m18mobile;

import io.reactivex.functions.Function;

import java.util.Map;

public final class MapPassThroughFunction implements Function {

    public static final MapPassThroughFunction INSTANCE = new MapPassThroughFunction();

    @Override
    public final Object apply(Object input) throws Exception {
        Map output = (Map) input;
        BusinessApi.encodeFooterOnly(output);
        return output;
    }

}
