/*
 * Executor that runs each task at once on the calling thread; one shared instance is created
 * lazily under double-checked locking on a volatile field.
 */
package com.zaldator.m18mobile;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    public static volatile DirectExecutor instance;

    public static Executor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized(DirectExecutor.class) {
            if (instance == null) instance = new DirectExecutor();
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
