package com.zaldator.m18mobile;

import io.reactivex.functions.Consumer;

/**
 * The error half of a subscription. Subclasses override onError, or accept itself.
 */
public abstract class ErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
    }
}
