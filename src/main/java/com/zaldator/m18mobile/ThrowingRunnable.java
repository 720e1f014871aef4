package com.zaldator.m18mobile;

/**
 * Used to run {@code runnable} that can throw an exception.
 */
public interface ThrowingRunnable {
  void run() throws Exception;
}
