/*
 * A Future that also accepts a listener to run on a given Executor.
 */
package com.zaldator.m18mobile;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutableFuture<V> extends Future<V> {
    void addListener(Runnable runnable, Executor executor);
}
