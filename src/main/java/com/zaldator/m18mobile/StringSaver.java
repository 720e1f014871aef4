/*
 * An RxJava mapping function that passes each string to the presenter's requireSaasCode and
 * returns that same string.
 */
package com.zaldator.m18mobile;

import io.reactivex.functions.Function;

public final class StringSaver implements Function {
    public final ServerConnectPresenter presenter;

    public StringSaver(ServerConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object o) {
        // Input that is not a String throws ClassCastException.
        String p = (String) o;
        presenter.requireSaasCode(p);
        return p;
    }
}
