/*
 * Maps a possibly null input to an ExecutableFuture and may throw checked exceptions.
 */
package com.zaldator.m18mobile;

import androidx.annotation.Nullable;

@FunctionalInterface
public interface ThrowingFunction<I, O> {

    ExecutableFuture<O> apply(@Nullable I value) throws Exception;

}
