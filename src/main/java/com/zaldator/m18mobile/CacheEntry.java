/*
 * AutoValue value type holding a DataBundle key, a timestamp and a size. create builds the
 * generated subclass. bindTo copies only the size into an InfoRecord builder.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class CacheEntry implements CacheInfo {
    /**
     * Returns the CacheInfo interface type rather than CacheEntry.
     */
    public static CacheInfo create(
            @NonNull DataBundle key, long timestamp, int size) {
        return new AutoValue_CacheEntry(key, timestamp, size);
    }

    @Override
    @NonNull
    public abstract DataBundle getKey();

    @Override
    public abstract long getTimestamp();

    @Override
    public abstract int getSize();

    @Override
    public void bindTo(@NonNull InfoRecord.Builder builder) {
        builder.setSize(getSize());
    }
}
