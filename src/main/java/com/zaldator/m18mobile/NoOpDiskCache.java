package com.zaldator.m18mobile;

import java.io.File;

/**
 * Stores nothing. getFile always returns null, so every lookup misses.
 */
public class NoOpDiskCache implements FileCache {

  @Override
  public void save(CacheKey key, FileCache.Writer writer) {
    // Do nothing.
  }

  @Override
  public File getFile(CacheKey key) {
    return null;
  }

  @Override
  public void delete(CacheKey key) {
    // Do nothing.
  }
}
