/*
 * Forwards lifecycle events to a LifecycleRegistry by posting each one at the front of a Handler
 * queue instead of applying it at once. Before posting, handleEvent runs any pending dispatch
 * directly, and each DispatchRunnable's handled flag stops it from dispatching again when the
 * Handler later runs it.
 */
package com.zaldator.m18mobile;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleDispatcher {

    public final LifecycleRegistry registry;
    public final Handler mainHandler;
    public DispatchRunnable current;

    public LifecycleDispatcher(@NonNull LifecycleOwner lifecycle) {
        registry = new LifecycleRegistry(lifecycle);
        // Handler() binds to the Looper of the thread that builds this object, so queued events
        // run on that thread.
        mainHandler = new Handler();
    }

    @NonNull
    public Lifecycle getRegistry() {
        return registry;
    }

    public void onStart() {
        handleEvent(Lifecycle.Event.ON_START);
    }

    public void onCreate() {
        handleEvent(Lifecycle.Event.ON_CREATE);
    }

    /**
     * The second call runs the still-queued ON_STOP directly before posting ON_DESTROY, so stop
     * always reaches the registry first.
     */
    public void onStopAndDestroy() {
        handleEvent(Lifecycle.Event.ON_STOP);
        handleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onStartAgain() {
        handleEvent(Lifecycle.Event.ON_START);
    }

    public final void handleEvent(Lifecycle.Event event) {
        // Dispatch a still pending event first so events keep their order
        if (current != null) {
            current.run();
        }
        current = new DispatchRunnable(registry, event);
        mainHandler.postAtFrontOfQueue(current);
    }

    public static class DispatchRunnable implements Runnable {
        public final LifecycleRegistry registry;
        public final Lifecycle.Event event;
        public boolean handled = false;

        public DispatchRunnable(@NonNull LifecycleRegistry registry, Lifecycle.Event event) {
            this.registry = registry;
            this.event = event;
        }

        @Override
        public void run() {
            // Stops a second dispatch when the Handler runs a runnable that handleEvent already
            // ran directly.
            if (!handled) {
                registry.handleLifecycleEvent(event);
                handled = true;
            }
        }
    }
}
