package com.zaldator.m18mobile;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.concurrent.Executor;

/**
 * Holds an {@link Executor} together with a {@link android.os.Handler}.
 */
@AutoValue
public abstract class ExecutorHandlerPair {

    /**
     * Gets the {@link Executor} instance held by the {@link ExecutorHandlerPair}.
     */
    @NonNull
    public abstract Executor getExecutor();

    /**
     * Gets the {@link Handler} instance held by the {@link ExecutorHandlerPair}.
     */
    @NonNull
    public abstract Handler getHandler();

    /**
     * Creates a new {@link ExecutorHandlerPair} with the given {@link Executor} and {@link
     * Handler}.
     */
    @NonNull
    public static ExecutorHandlerPair of(@NonNull Executor executor, @NonNull Handler handler) {
        // The AutoValue class supplies value equality. Passing null for either argument throws
        // NullPointerException, because neither property is nullable.
        return new CameraThreadConfig(executor, handler);
    }

}
