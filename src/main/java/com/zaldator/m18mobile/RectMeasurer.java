package com.zaldator.m18mobile;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/** A policy for computing a size of a given rectangle. */
public interface RectMeasurer {
  /**
   * Computes a size of the given rectangle.
   *
   * @param rect The rectangle.
   */
  float computeSize(@NonNull RectF rect);
}
