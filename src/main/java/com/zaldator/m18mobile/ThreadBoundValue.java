package com.zaldator.m18mobile;

/**
 * Wrapper class to bind a value to its current Thread.
 * <p>
 * Call {@link #hasValue} to ensure whether there is a value available before using {@link #getValue()}.
 */
public class ThreadBoundValue<T> {
  /**
   * Captured at construction. hasValue compares thread identity, so only the creating thread can
   * read the value.
   */
  public final Thread ownerThread;
  public final T value;

  public ThreadBoundValue(T value) {
    this.value = value;
    ownerThread = Thread.currentThread();
  }

  /**
   * @return	the value associated with the current thread
   * @throws IllegalStateException if there is no value associated with this thread
   */
  public T getValue() {
    // A value bound as null still returns null on the owner thread.
    if (!hasValue()) throw new IllegalStateException("No value in this thread (hasValue should be checked before)");
    return value;
  }

  public boolean hasValue() {
    return ownerThread == Thread.currentThread();
  }
}
