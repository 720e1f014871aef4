/*
 * Combines two Options sets into one, with high's entries put into a builder seeded from low, and
 * tells whether two merge strategies pair up.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class OptionsMerger {
  /**
   * True only when both are ALWAYS_OVERRIDE or both are REQUIRED; any mixed pair gives false.
   */
  public static boolean isCompatibleStrategy(
      @NonNull Options.MergeStrategy first, @NonNull Options.MergeStrategy second) {
    if (first == Options.MergeStrategy.ALWAYS_OVERRIDE
        && second == Options.MergeStrategy.ALWAYS_OVERRIDE) {
      return true;
    }
    if (first == Options.MergeStrategy.REQUIRED && second == Options.MergeStrategy.REQUIRED) {
      return true;
    }
    return false;
  }

  @NonNull
  public static Options merge(@Nullable Options high, @Nullable Options low) {
    if (high == null && low == null) {
      return OptionsConfig.empty();
    }

    // High's entries are put after low's have been copied in, so high is applied last.
    OptionsBuilder builder = (low != null) ? OptionsBuilder.from(low) : OptionsBuilder.create();

    if (high != null) {
      for (Options.Key<?> opt : high.listOptions()) {
        builder.putOption(
            opt, high.getHighestPriority(opt), high.retrieve(opt));
      }
    }
    return OptionsConfig.from(builder);
  }
}
