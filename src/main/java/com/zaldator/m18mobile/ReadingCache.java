/*
 * Holds two fixed-size object caches built with 256 and a 32-slot pattern array.
 */
package com.zaldator.m18mobile;

public class ReadingCache {

    public ObjectCache<CachedPoint> points = new FixedSizeCache<>(256);
    public ObjectCache<Pattern2> patterns = new FixedSizeCache<>(256);
    public Pattern2[] patternArray = new Pattern2[32];

}
