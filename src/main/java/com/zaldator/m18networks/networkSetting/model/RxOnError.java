package com.zaldator.m18networks.networkSetting.model;

import io.reactivex.functions.Consumer;

/**
 * The error callback of a subscription, written as error(Throwable).
 */
public abstract class RxOnError implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        error(throwable);
    }

    public abstract void error(Throwable e);
}
