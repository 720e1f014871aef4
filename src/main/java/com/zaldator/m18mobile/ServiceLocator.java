package com.zaldator.m18mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Looks up instances by type through a shared {@link PluginRegistry}.
 */
public class ServiceLocator {

    /**
     * Built once when the class loads, from RegistryProvider.load(). Every caller shares it.
     */
    @NonNull
    public static final PluginRegistry registry =
            new PluginRegistry(RegistryProvider.load());

    /**
     * @param service the type to look up in {@link #registry}
     * @return the registered instance, or null
     */
    @Nullable
    public static <T extends MarkerInterface> T getService(@NonNull Class<T> service) {
        return registry.getPlugin(service);
    }

}
