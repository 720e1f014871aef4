/*
 * Maps class names to live activities in one shared instance, with both calls synchronized on it.
 */
package com.zaldator.m18mobile;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live activities by class name.
 */
public class ActivityRegistry {
    private static final ActivityRegistry instance = new ActivityRegistry();
    private final Map<String, Activity> activities = new LinkedHashMap<>();

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public synchronized void register(String name, Activity activity) {
        // A name registered again replaces its earlier activity.
        activities.put(name, activity);
    }

    public synchronized void unregister(Activity activity) {
        // Removes only the first entry holding this activity.
        activities.values().remove(activity);
    }
}
