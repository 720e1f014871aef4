package com.zaldator.m18mobile

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the resources the library reads strings from on the activity in front, so they follow
 * the chosen language.
 */
class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        ResourceHelper.instance.setResources(activity.resources)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
