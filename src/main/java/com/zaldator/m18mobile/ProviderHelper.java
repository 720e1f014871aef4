package com.zaldator.m18mobile;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;

/**
 * Ties Rx work to a screen's lifecycle: the work runs on the io pool and is disposed when the
 * activity or fragment is destroyed.
 */
public class ProviderHelper {
    private final CompletableSubject destroyed = CompletableSubject.create();

    private ProviderHelper(LifecycleOwner owner) {
        Runnable observe = () -> owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) destroyed.onComplete();
        });
        // A lifecycle is observed from the main thread only; a chain built on the io pool (a
        // form's price requests) hands the observation over to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observe.run();
        } else {
            new Handler(Looper.getMainLooper()).post(observe);
        }
    }

    public static ProviderHelper from(@NonNull LifecycleOwner owner) {
        return new ProviderHelper(owner);
    }

    /** A host without a lifecycle (a plain Activity) gets a helper that never disposes. */
    public static ProviderHelper from(@NonNull Object activity) {
        return activity instanceof LifecycleOwner ? from((LifecycleOwner) activity) : new ProviderHelper();
    }

    private ProviderHelper() {
    }

    public static ProviderHelper createLifecycleProvider(@NonNull LifecycleOwner owner) {
        return from(owner);
    }

    public <T> RxTransformer<T> bindToLifecycle() {
        return new RxTransformer<>(upstream -> upstream.takeUntil(destroyed.toObservable()),
                upstream -> upstream.takeUntil(destroyed));
    }

    public <T> ObservableTransformer<T, T> ioScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).takeUntil(destroyed.toObservable());
    }

    /** The scheduler a screen observes results on. */
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
