package com.zaldator.m18mobile;

import android.os.Handler;

import androidx.annotation.NonNull;

/**
 * Sends each lifecycle event through a handler, with at most one event pending at a time.
 */
public class LifecycleDispatcher {

    public final kl registry;
    public final Handler mainHandler;
    public DispatchRunnable current;

    public LifecycleDispatcher(@NonNull jl lifecycle) {
        registry = new kl(lifecycle);
        // A Handler built with no arguments binds to the calling thread's Looper, so construct
        // this object on a thread that has one.
        mainHandler = new Handler();
    }

    @NonNull
    public dl getRegistry() {
        return registry;
    }

    public void onStart() {
        handleEvent(dl.b.ON_START);
    }

    public void onCreate() {
        handleEvent(dl.b.ON_CREATE);
    }

    /**
     * ON_STOP is left pending, then handleEvent forces it to run before ON_DESTROY is queued.
     */
    public void onStopAndDestroy() {
        handleEvent(dl.b.ON_STOP);
        handleEvent(dl.b.ON_DESTROY);
    }

    public void onStartAgain() {
        handleEvent(dl.b.ON_START);
    }

    public final void handleEvent(dl.b event) {
        // Dispatch a still pending event first so events keep their order
        if (current != null) {
            current.run();
        }
        current = new DispatchRunnable(registry, event);
        mainHandler.postAtFrontOfQueue(current);
    }

    public static class DispatchRunnable implements Runnable {
        public final kl registry;
        public final dl.b event;
        public boolean handled = false;

        public DispatchRunnable(@NonNull kl registry, dl.b event) {
            this.registry = registry;
            this.event = event;
        }

        @Override
        public void run() {
            // The handled flag makes running twice harmless. A runnable that handleEvent has
            // already forced does nothing when the handler later reaches it.
            if (!handled) {
                registry.h(event);
                handled = true;
            }
        }
    }
}
