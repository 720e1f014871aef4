/*
 * Supplies three non-null status values. UnknownStatusProvider answers UNKNOWN for each of them,
 * and its empty factory returns a new instance on every call.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

public interface StatusProvider {

    @NonNull
    PrimaryStatus getPrimaryStatus();

    @NonNull
    SecondaryStatus getSecondaryStatus();

    @NonNull
    TertiaryStatus getTertiaryStatus();

    final class UnknownStatusProvider implements StatusProvider {
        @NonNull
        public static StatusProvider empty() {
            // A new object on each call; no shared instance is kept.
            return new UnknownStatusProvider();
        }

        @NonNull
        @Override
        public PrimaryStatus getPrimaryStatus() {
            return PrimaryStatus.UNKNOWN;
        }

        @NonNull
        @Override
        public SecondaryStatus getSecondaryStatus() {
            return SecondaryStatus.UNKNOWN;
        }

        @NonNull
        @Override
        public TertiaryStatus getTertiaryStatus() {
            return TertiaryStatus.UNKNOWN;
        }
    }
}
