/*
 * Wraps one function per stream kind in a single object that implements both transformer
 * interfaces, so compose() on an Observable or on a Single picks the matching apply.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

/**
 * One step of an Rx chain (thread hops, lifecycle binding) that both Observables and Singles
 * compose, as the presenters use it on either.
 */
public final class RxTransformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T> {
    private final Function<Observable<T>, Observable<T>> onObservable;
    private final Function<Single<T>, Single<T>> onSingle;

    public RxTransformer(Function<Observable<T>, Observable<T>> onObservable, Function<Single<T>, Single<T>> onSingle) {
        this.onObservable = onObservable;
        this.onSingle = onSingle;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        try {
            // An exception thrown by the function does not escape compose(); it becomes an error
            // the stream emits once subscribed.
            return onObservable.apply(upstream);
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        try {
            return onSingle.apply(upstream);
        } catch (Exception e) {
            // Mirrors the Observable case, wrapping the failure as a Single error.
            return Single.error(e);
        }
    }
}
