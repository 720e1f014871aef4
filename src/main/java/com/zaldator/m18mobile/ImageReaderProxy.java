/*
 * Abstracts an image reader. A caller gets its Surface and dimensions, then registers a listener
 * that runs on the given executor when images become available, and acquires the latest or next
 * q6, either of which may be null. Clearing the listener and close end that use.
 */
package com.zaldator.m18mobile;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

public interface ImageReaderProxy {
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    interface OnImageAvailableListener {
        void onImageAvailable(@NonNull ImageReaderProxy imageReaderProxy);
    }

    void clearOnImageAvailableListener();

    void close();

    @Nullable
    q6 acquireLatestImage();

    @Nullable
    q6 acquireNextImage();

    int getHeight();

    int getImageFormat();

    int getMaxImages();

    @Nullable
    Surface getSurface();

    int getWidth();

    void setOnImageAvailableListener(@NonNull OnImageAvailableListener listener, @NonNull Executor executor);
}
