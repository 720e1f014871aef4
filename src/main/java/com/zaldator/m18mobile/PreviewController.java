/*
 * Base for camera preview implementations that own a container layout and hand geometry work to a
 * PreviewTransformer. Subclasses supply the view, a bitmap and surface handling. This class fits
 * the view and snapshots to the container's current size and layout direction. View transforms
 * wait for start, so start must come before refresh has any effect.
 */
package com.zaldator.m18mobile;

import android.graphics.Bitmap;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.SurfaceRequest;

public abstract class PreviewController {

    public interface Callback {
        void onComplete();
    }

    @NonNull
    public FrameLayout container;

    @NonNull
    public final PreviewTransformer renderer;

    /**
     * Gates refresh; start sets it and nothing in this class clears it.
     */
    public boolean started = false;

    @Nullable
    public Size previewSize;

    public PreviewController(@NonNull FrameLayout container, @NonNull PreviewTransformer renderer) {
        this.container = container;
        this.renderer = renderer;
    }

    @Nullable
    public abstract View getView();

    @Nullable
    public abstract Bitmap getBitmap();

    @Nullable
    public Bitmap snapshot() {
        final Bitmap bitmap = getBitmap();
        // Without a bitmap no snapshot is made and the transformer is not called.
        if (bitmap == null) {
            return null;
        }
        final Size viewportSize = new Size(container.getWidth(), container.getHeight());
        return renderer.transformBitmap(bitmap, viewportSize, container.getLayoutDirection());
    }

    public void start() {
        started = true;
        refresh();
    }

    public void refresh() {
        final View view = getView();
        // Before start, or while the subclass has no view, refresh does nothing; start calls it
        // again once the flag is set.
        if (view == null || !started) {
            return;
        }
        final Size viewportSize = new Size(container.getWidth(), container.getHeight());
        renderer.transformView(viewportSize, container.getLayoutDirection(), view);
    }

    public abstract void stop();

    public abstract void release();

    public abstract void provideSurface(
            @NonNull SurfaceRequest surfaceRequest, @Nullable Callback completionListener);
}
