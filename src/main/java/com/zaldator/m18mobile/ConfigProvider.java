package com.zaldator.m18mobile;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives an activity one instance of each module config class, made on the first request and kept
 * with the activity's view models, so every fragment and a recreated activity see the same one.
 */
public class ConfigProvider {
    public final ViewModelStoreOwner owner;

    public ConfigProvider(@NonNull ViewModelStoreOwner owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleConfig> T get(@NonNull Class<T> classOfT) {
        Map<Class<?>, ModuleConfig> configs = new ViewModelProvider(owner).get(Holder.class).configs;
        ModuleConfig config = configs.get(classOfT);
        if (config == null) {
            try {
                config = classOfT.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + classOfT.getName(), e);
            }
            configs.put(classOfT, config);
        }
        return (T) config;
    }

    public static class Holder extends ViewModel {
        public final Map<Class<?>, ModuleConfig> configs = new HashMap<>();
    }
}
