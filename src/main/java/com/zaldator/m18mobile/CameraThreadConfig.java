/*
 * Immutable pairing of a camera Executor with a scheduler Handler, exposed through the
 * ExecutorHandlerPair getters. Both values are required at construction, and equality and hashing
 * depend only on these two values.
 */
package com.zaldator.m18mobile;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class CameraThreadConfig extends ExecutorHandlerPair {
    public final Executor cameraExecutor;
    public final Handler schedulerHandler;

    @Override // com.zaldator.m18mobile.ExecutorHandlerPair
    @NonNull
    public Executor getExecutor() {
        return this.cameraExecutor;
    }

    @Override // com.zaldator.m18mobile.ExecutorHandlerPair
    @NonNull
    public Handler getHandler() {
        return this.schedulerHandler;
    }

    public CameraThreadConfig(Executor cameraExecutor, Handler schedulerHandler) {
        // Each argument is checked before it is stored, so passing null throws
        // NullPointerException with a message naming the field.
        Objects.requireNonNull(cameraExecutor, "Null cameraExecutor");
        this.cameraExecutor = cameraExecutor;
        Objects.requireNonNull(schedulerHandler, "Null schedulerHandler");
        this.schedulerHandler = schedulerHandler;
    }

    @Override // java.lang.Object
    public String toString() {
        return "CameraThreadConfig{cameraExecutor=" + this.cameraExecutor + ", schedulerHandler=" + this.schedulerHandler + "}";
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ExecutorHandlerPair can compare equal, not only this class, because the other side
        // is read through its getters rather than its fields.
        if (o instanceof ExecutorHandlerPair) {
            ExecutorHandlerPair that = (ExecutorHandlerPair) o;
            return this.cameraExecutor.equals(that.getExecutor()) && this.schedulerHandler.equals(that.getHandler());
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The seed is 1 times the multiplier 1000003. The executor hash is XORed in and multiplied
        // again, then the handler hash is XORed in, so the two fields contribute in a fixed order.
        int h$ = 1 * 1000003;
        return (h$ ^ this.cameraExecutor.hashCode()) * 1000003 ^ this.schedulerHandler.hashCode();
    }
}
