package com.zaldator.m18mobile;

import io.reactivex.functions.Function;

/**
 * Hands the string to the presenter and returns it unchanged.
 */
public final class StringEchoFunction implements Function {
    /**
     * Receives every string passed through apply.
     */
    public final SendFileNoService presenter;

    public StringEchoFunction(SendFileNoService presenter) {
        this.presenter = presenter;
    }

    /**
     * Passes the data to the presenter.
     * @param data
     *            result data, expected to be a String
     * @return result data
     */
    @Override
    public final Object apply(Object data) {
        // A non-String argument throws ClassCastException here; null passes through to the
        // presenter as null.
        String result = (String) data;
        presenter.handleResult(result);

        return result;
    }
}
