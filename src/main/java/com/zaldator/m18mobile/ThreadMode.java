/*
 * Declares five thread mode constants; no behavior is attached to them here.
 */
package com.zaldator.m18mobile;

public enum ThreadMode {
  POSTING,

  MAIN,

  MAIN_ORDERED,

  BACKGROUND,

  ASYNC
}
