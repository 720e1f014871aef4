/*
 * Builds the thread-hop steps that Rx chains compose.
 */
package com.zaldator.m18mobile;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread hops for Rx chains: work on the io pool, results on the main thread.
 */
public class RxSchedulers {

    public static <T> RxTransformer<T> applySchedulers() {
        // The same io-then-main hop for Observables and Singles, so the one returned step composes
        // into either kind of chain.
        return new RxTransformer<>(
                upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    public static <T> RxTransformer<T> ioToMain() {
        // Only an alias, and it builds a fresh step on each call.
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> mainThread() {
        // Moves only delivery; where the work runs is left to the chain.
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> background() {
        // Moves only the subscription, so results arrive on an io thread.
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
