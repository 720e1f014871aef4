/*
 * Routes the three TaskExecutor operations (disk IO, main-thread check and posting to the main
 * thread) through a replaceable delegate, which starts as a DefaultTaskExecutor. getInstance
 * creates one shared instance lazily. The static mainThreadExecutor turns Executor.execute into
 * postToMainThread on that shared instance.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ArchExecutor extends TaskExecutor {

    @NonNull
    public TaskExecutor delegate;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile ArchExecutor instance;

    @NonNull
    public static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Looks up the shared instance on every call, so posting follows whichever delegate
            // that instance holds at that moment.
            ArchExecutor.getInstance().postToMainThread(command);
        }
    };

    @NonNull
    public TaskExecutor defaultDelegate =
            new DefaultTaskExecutor();

    public ArchExecutor() {
        // Field initializers run before the constructor body, so defaultDelegate is already set
        // when it is copied here.
        delegate = defaultDelegate;
    }

    @NonNull
    public static Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @NonNull
    public static ArchExecutor getInstance() {
        // The fast path takes no lock; the second null check inside the lock stops two racing
        // threads from each creating an instance.
        if (instance != null) {
            return instance;
        }
        synchronized (ArchExecutor.class) {
            if (instance == null) {
                instance = new ArchExecutor();
            }
        }
        return instance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

}
