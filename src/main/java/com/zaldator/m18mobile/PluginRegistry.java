package com.zaldator.m18mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {

  @NonNull
  public final List<MarkerInterface> plugins;

  /**
   * Copies the list, so later changes to the caller's list are not seen.
   */
  public PluginRegistry(@NonNull List<MarkerInterface> plugins) {
    this.plugins = new ArrayList<>(plugins);
  }

  /**
   * Returns true if this {@link PluginRegistry} contains a plugin for the given {@code pluginClass}.
   */
  public boolean hasPlugin(@NonNull Class<? extends MarkerInterface> pluginClass) {
    for (MarkerInterface plugin : plugins) {
      Class<?> candidate = plugin.getClass();
      if (pluginClass.isAssignableFrom(candidate)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the plugin given {@code pluginClass} if it's present in this {@link PluginRegistry}. If the {@code pluginClass}
   * isn't present, {@code null} is returned.
   */
  @Nullable
  public <T extends MarkerInterface> T getPlugin(@NonNull Class<T> pluginClass) {
    for (MarkerInterface plugin : plugins) {
      if (pluginClass.isAssignableFrom(plugin.getClass())) {
        return (T) plugin;
      }
    }
    return null;
  }
}
