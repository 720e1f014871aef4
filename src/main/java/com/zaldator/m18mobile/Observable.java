/*
 * Declares a generic observable whose observers register through a, or through addObserverOn
 * together with an Executor.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public interface Observable<T> {

    interface Observer<T> {
    }

    void a(@NonNull Observer<? super T> observer);
    void addObserverOn(@NonNull final Executor executor, @NonNull final Observer<? super T> observer);
}
