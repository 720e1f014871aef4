/*
 * Immutable holder linking a CaptureUseCase to a string key, its UseCaseSettings and a Size; it
 * adds no behaviour beyond being a SessionSetup.Callback.
 */
package com.zaldator.m18mobile;

import android.util.Size;

public final class SizedRequestKey implements SessionSetup.Callback {
    public final CaptureUseCase request;
    public final String key;
    public final UseCaseSettings target;
    public final Size size;

    public SizedRequestKey(CaptureUseCase request, String key, UseCaseSettings target, Size size) {
        this.request = request;
        this.key = key;
        this.target = target;
        this.size = size;
    }
}
