/*
 * Wraps an ExecutableFuture so its result can be chained with transform and transformAsync, or set
 * directly by whoever holds the chain. The no-argument constructor builds its own delegate through
 * FutureAdapter and keeps the completer the resolver receives, which setResult and setException
 * then use. The wrapping constructor only forwards to an existing future and leaves completer
 * null. Every Future method forwards to delegate, so cancellation, results and listeners all act
 * on that one object.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 用于支持设置自己的结果的ExecutableFuture的实现
 * <p>
 * 使用static of方法将ExecutableFuture转换为FutureChain，类似于Futures.transform、transformAsync函数
 *
 * @param <V> Future的结果
 */
public class FutureChain<V> implements ExecutableFuture<V> {

    /**
     * Target of every status, get and listener call; the constructors never leave it null.
     */
    @NonNull
    public final ExecutableFuture<V> delegate;

    /**
     * Assigned only by the resolver in the no-argument constructor; it stays null for wrapped
     * futures, so their setResult and setException return false.
     */
    @Nullable
    public FutureAdapter.Completer<V> completer;

    public FutureChain() {
        delegate = FutureAdapter.getFuture(new FutureAdapter.Resolver<V>() {
            @Override
            public Object attachCompleter(@NonNull FutureAdapter.Completer<V> completer) {
                // A second attach on the same chain fails this state check instead of replacing
                // the first completer.
                Preconditions.checkState(FutureChain.this.completer == null,
                        "The result can only set once!");
                FutureChain.this.completer = completer;
                return "FutureChain[" + FutureChain.this + "]";
            }
        });
    }

    /**
     * See {@link ExecutableFuture#cancel(boolean)}.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    /**
     * See {@link ExecutableFuture#isCancelled()}.
     */
    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    /**
     * See {@link ExecutableFuture#isDone()}.
     */
    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    @Nullable
    public V get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    @Nullable
    public V get(long timeout, @NonNull TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    /**
     * See {@link ExecutableFuture#addListener(Runnable, Executor)}.
     */
    @Override
    public void addListener(@NonNull Runnable listener, @NonNull Executor executor) {
        delegate.addListener(listener, executor);
    }

    /**
     * 通过Futures.transform转换此future的结果
     */
    @NonNull
    public final <T> FutureChain<T> transform(@NonNull ValueFunction<? super V, T> function,
                                              @NonNull Executor executor) {
        // The unchecked cast relies on Futures.transform handing back a FutureChain instance.
        return (FutureChain<T>) Futures.transform(this, function, executor);
    }

    /**
     * 通过Futures.transformAsync转换此future的结果
     */
    @NonNull
    public final <T> FutureChain<T> transformAsync(@NonNull ThrowingFunction<? super V, T> function,
                                                   @NonNull Executor executor) {
        // Same cast rule as transform, here for the result of Futures.transformAsync.
        return (FutureChain<T>) Futures.transformAsync(this, function, executor);
    }

    /**
     * 直接设置future的结果
     *
     * @param result The result to set, or null to mark the result as absent.
     * @return {@code true} 如果结果被成功设置，{@code false} 否则
     */
    public boolean setResult(@Nullable V result) {
        // Returns false and does nothing when there is no completer; otherwise it returns whatever
        // completer.set reports.
        return completer != null && completer.set(result);
    }

    /**
     * 直接设置future的异常
     *
     * @param t The exception to set.
     * @return {@code true} 如果结果被成功设置，{@code false} 否则
     */
    public boolean setException(@NonNull Throwable t) {
        // Same rule as setResult: false without a completer, otherwise what completer.setException
        // reports.
        return completer != null && completer.setException(t);
    }

    /**
     * 转换ExecutableFuture到FutureChain
     *
     * @return 如果future是FutureChain类型，则将future本身强制转换为FutureChain类型，否则返回一个新的FutureChain对象
     */
    @NonNull
    public static <V> FutureChain<V> of(@NonNull ExecutableFuture<V> future) {
        // A FutureChain comes back as the same object, so wrapping never nests; any other future
        // gets a forwarding wrapper that has no completer.
        return future instanceof FutureChain ?
                ((FutureChain<V>) future) :
                new FutureChain<>(future);
    }

    /**
     * Rejects a null delegate up front instead of failing later on the first forwarded call.
     */
    public FutureChain(@NonNull ExecutableFuture<V> delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }
}
