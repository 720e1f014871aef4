/*
 * Contract for objects that expose a non-null ValueRequest, restricted to the library group.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public interface ValueProvider<T> {
  @NonNull
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  ValueRequest getRequest();
}
