/*
 * Checksum failure exception handed out as one shared INSTANCE, its stack trace replaced once with
 * NO_TRACE, unless isStackTrace asks for fresh instances; the shared path drops any cause given.
 */
package com.zaldator.m18mobile;

public final class ChecksumException extends BaseException {

  public static final ChecksumException INSTANCE = new ChecksumException();
  static {
    INSTANCE.setStackTrace(NO_TRACE);
  }

  public ChecksumException() {}

  public static ChecksumException getChecksumInstance() {
    return isStackTrace ? new ChecksumException() : INSTANCE;
  }

  public ChecksumException(Throwable cause) {
    super(cause);
  }

  public static ChecksumException getChecksumInstance(Throwable cause) {
    return isStackTrace ? new ChecksumException(cause) : INSTANCE;
  }

}
