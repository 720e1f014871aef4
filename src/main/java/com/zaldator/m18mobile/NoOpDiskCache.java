/*
 * Disk cache that keeps nothing: writes and deletes are ignored and every get returns null, so
 * each lookup misses.
 */
package com.zaldator.m18mobile;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

public class NoOpDiskCache implements DiskCache {

  @Override
  public void put(Key key, DiskCache.Writer writer) {
    // Do nothing.
  }

  @Override
  public File get(Key key) {
    return null;
  }

  @Override
  public void delete(Key key) {
    // Do nothing.
  }

  @Override
  public void clear() {
    // Nothing is stored.
  }
}
