/*
 * Declares a LifecycleObserver with six callbacks, one for each lifecycle stage. Each callback
 * receives the LifecycleOwner whose state changed.
 */
package com.zaldator.m18mobile;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface LifecycleListener extends LifecycleObserver {

  void onCreate(LifecycleOwner source);

  void onResume(LifecycleOwner source);

  void onPause(LifecycleOwner source);

  void onDestroy(LifecycleOwner source);

  void onStart(LifecycleOwner source);

  void onStop(LifecycleOwner source);

}
