/*
 * Adapts an ApiCall into some return type. A factory inspects a declared return type and its
 * annotations and hands back an adapter, or null, for that type.
 */
package com.zaldator.m18mobile;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public interface CallAdapter<Response, ReturnType> {

    Type getResponseType();

    ReturnType adapt(ApiCall<Response> call);

    abstract class CallAdapterFactory {

        /**
         * May return null when this factory offers no adapter for the given type.
         */
        public abstract @Nullable CallAdapter<?, ?> get(Type returnType,
                                                        Annotation[] annotations, RestClient retrofit);


        /**
         * Both helpers forward to TypeUtils so that subclasses can call them without importing it.
         */
        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            return TypeUtils.getParameterUpperBound(index, type);
        }

        public static Class<?> getRawType(Type type) {
            return TypeUtils.getRawType(type);
        }
    }
}
