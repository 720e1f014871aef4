/*
 * Single-method callback interface that hands one CallbackResult to its implementer.
 */
package com.zaldator.m18mobile;

public interface ResultCallback3 {
    void onResult(CallbackResult result);
}
