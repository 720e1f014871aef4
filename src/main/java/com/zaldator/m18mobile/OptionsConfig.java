/*
 * Holds configuration options as a sorted map from each option to its values keyed by priority,
 * and answers lookups without changing that map. from copies any other ConfigOptions into this
 * form. getOption and getOptionPriority both resolve to the smallest priority present for an
 * option. Looking up an absent option or priority throws IllegalArgumentException, which
 * getOptionOrDefault turns into its fallback.
 */
package com.zaldator.m18mobile;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * An implementation of {@link ConfigOptions} that will not be modified after built. see {@link
 * #from(ConfigOptions)}
 */
public class OptionsConfig implements ConfigOptions {

  /**
   * Orders options by their ids, so two Option objects with equal ids count as the same key in any
   * TreeMap built with this comparator.
   */
  public static final Comparator<Option<?>> ORDER_COMPARATOR =
      (id1, id2) -> id1.getId().compareTo(id2.getId());

  public static final OptionsConfig EMPTY = new OptionsConfig(new TreeMap<>(ORDER_COMPARATOR));

  public final TreeMap<Option<?>, Map<Priority, Object>> options;

  public OptionsConfig(TreeMap<Option<?>, Map<Priority, Object>> options) {
    this.options = options;
  }

  @NonNull
  public static OptionsConfig empty() {
    return EMPTY;
  }

  /**
   * Create a {@link OptionsConfig} from a {@link ConfigOptions}.
   */
  @NonNull
  public static OptionsConfig from(@NonNull ConfigOptions value) {
    // Only an object whose class is exactly OptionsConfig is returned as is; subclasses and other
    // implementations are copied option by option, with each priority map copied into a new
    // ArrayMap.
    if (OptionsConfig.class.equals(value.getClass())) {
      return (OptionsConfig) value;
    }

    TreeMap<Option<?>, Map<Priority, Object>> option = new TreeMap<>(ORDER_COMPARATOR);
    for (Option<?> id : value.getOptions()) {
      Map<Priority, Object> tokenMap = new ArrayMap<>();
      for (Priority token : value.getPriorities(id)) {
        tokenMap.put(token, value.getOptionAtPriority(id, token));
      }
      option.put(id, tokenMap);
    }
    return new OptionsConfig(option);
  }

  @Override
  @Nullable
  public <ValueT> ValueT getOptionOrDefault(@NonNull Option<ValueT> id, @Nullable ValueT valueFallback) {
    // getOption reports a missing id with IllegalArgumentException; catching it here returns
    // valueFallback instead, which may itself be null.
    try {
      return getOption(id);
    } catch (IllegalArgumentException ex) {
      // There is no value for the id. Return the fallback.
      return valueFallback;
    }
  }

  @Override
  @Nullable
  public <ValueT> ValueT getOption(@NonNull Option<ValueT> id) {
    Map<Priority, Object> values = options.get(id);
    if (values == null) {
      throw new IllegalArgumentException("Option does not exist: " + id);
    }
    // Picks the value stored under the smallest priority in Priority's natural order; with
    // priorities A < B both set, A's value is returned. An option whose priority map is empty
    // makes Collections.min throw NoSuchElementException, which getOptionOrDefault does not catch.
    Priority minKey = Collections.min(values.keySet());
    @SuppressWarnings("unchecked")
    ValueT value = (ValueT) values.get(minKey);
    return value;
  }

  @Override
  @NonNull
  public Priority getOptionPriority(@NonNull Option<?> id) {
    Map<Priority, Object> values = options.get(id);
    if (values == null) {
      throw new IllegalArgumentException("Option does not exist: " + id);
    }
    return Collections.min(values.keySet());
  }

  @Override
  @Nullable
  public <ValueT> ValueT getOptionAtPriority(@NonNull Option<ValueT> id, @NonNull Priority token) {
    Map<Priority, Object> values = options.get(id);
    if (values == null) {
      throw new IllegalArgumentException("Option does not exist: " + id);
    }
    if (!values.containsKey(token)) {
      throw new IllegalArgumentException(
          "Option does not exist: " + id + " with priority=" + token);
    }

    @SuppressWarnings("unchecked")
    ValueT value = (ValueT) values.get(token);
    return value;
  }

  @Override
  @NonNull
  public Set<Priority> getPriorities(final @NonNull Option<?> id) {
    Map<Priority, Object> values = options.get(id);
    // An unknown option yields an empty set instead of an exception; both results are read-only.
    return values == null
        ? Collections.<Priority>emptySet() : Collections.unmodifiableSet(values.keySet());
  }

  @Override
  public boolean hasOption(final @NonNull Option<?> id) {
    return options.containsKey(id);
  }

  @Override
  @NonNull
  public Set<Option<?>> getOptions() {
    return Collections.unmodifiableSet(options.keySet());
  }
}
