/*
 * Contract for something that can be disposed and asked whether it already has been.
 */
package com.zaldator.m18mobile;

public interface ViewDisposable {

    boolean isDisposed();

    void dispose();
}
