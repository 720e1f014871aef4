/*
 * Callback that takes content delivered to a view and returns a payload of its own, or null.
 */
package com.zaldator.m18mobile;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ContentInfoCompat;

public interface ContentReceiver {
  @Nullable
  ContentInfoCompat onReceiveContent(@NonNull View view, @NonNull ContentInfoCompat payload);
}
