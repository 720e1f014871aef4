package com.zaldator.m18mobile;

/**
 * Base of the decoders' exceptions (ChecksumException). Stack traces are left out unless
 * isStackTrace is set, so a shared instance can be thrown cheaply.
 */
public abstract class BaseException extends Exception {

  protected static final boolean isStackTrace = false;
  protected static final StackTraceElement[] NO_TRACE = new StackTraceElement[0];

  protected BaseException() {}

  protected BaseException(Throwable cause) {
    super(cause);
  }
}
