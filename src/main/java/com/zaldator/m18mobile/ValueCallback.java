/*
 * A generic callback with one method that receives a single value of type T.
 */
package com.zaldator.m18mobile;

public interface ValueCallback<T> {

  void onValue(T value);
}
