package com.zaldator.m18mobile;

/**
 * Marker for types that {@link ServiceLocator} can look up.
 */
public interface ServiceMarker extends MarkerInterface {}
