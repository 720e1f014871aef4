/*
 * Converts an ApiCall into an RxJava type chosen by constructor flags. adapt chooses an async or
 * sync call observable and wraps it as Result values or extracts bodies. It then applies the
 * optional scheduler and converts according to the first set flag in the order isSingle,
 * isCompletable, isMaybe, isUnit. The return types follow the code, not the flag names: isSingle
 * gives a Flowable, isCompletable gives a Single, isMaybe gives a Maybe and isUnit gives a
 * Completable. With none set, the Observable passes through RxJavaPlugins.onAssembly.
 */
package com.zaldator.m18mobile;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Scheduler;

import io.reactivex.BackpressureStrategy;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

public final class RxCallAdapter<R> implements CallAdapter<R, Object> {
    public final Type responseType;
    public final @Nullable
    Scheduler scheduler;
    public final boolean isFlowable;
    public final boolean isResult;
    public final boolean isBody;
    public final boolean isSingle;
    public final boolean isCompletable;
    public final boolean isMaybe;
    public final boolean isUnit;

    public RxCallAdapter(Type responseType, @Nullable Scheduler scheduler, boolean isFlowable,
                  boolean isResult, boolean isBody, boolean isSingle, boolean isCompletable, boolean isMaybe, boolean isUnit) {
        this.responseType = responseType;
        this.scheduler = scheduler;
        this.isFlowable = isFlowable;
        this.isResult = isResult;
        this.isBody = isBody;
        this.isSingle = isSingle;
        this.isCompletable = isCompletable;
        this.isMaybe = isMaybe;
        this.isUnit = isUnit;
    }

    @Override
    public Type getResponseType() {
        return responseType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object adapt(ApiCall<R> call) {
        Observable<?> observable;
        // isFlowable only selects the async call observable; the Flowable conversion depends on
        // isSingle.
        if (isFlowable) {
            observable = new AsyncCallObservable<>(call);
        } else {
            observable = new SyncCallObservable<>(call);
        }

        // isResult takes precedence, so isBody is ignored when both are true.
        if (isResult) {
            observable = new ResultWrappingObservable<>(observable);
        } else if (isBody) {
            observable = new BodyExtractingObservable<>(observable);
        }

        if (scheduler != null) {
            // subscribeOn is applied before any conversion, so every returned type subscribes on
            // the scheduler.
            observable = observable.subscribeOn(scheduler);
        }

        if (isSingle) {
            // Backpressure keeps only the latest item when downstream lags.
            return observable.toFlowable(BackpressureStrategy.LATEST);
        }
        if (isCompletable) {
            // singleOrError emits the single item and errors if the source has none or more than
            // one.
            return observable.singleOrError();
        }
        if (isMaybe) {
            return observable.singleElement();
        }
        if (isUnit) {
            // Discards items and signals only completion or error.
            return observable.ignoreElements();
        }
        return RxJavaPlugins.onAssembly(observable);
    }
}
