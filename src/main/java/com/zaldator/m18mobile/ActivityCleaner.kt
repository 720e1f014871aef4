/*
 * Tracks the app's activities through lifecycle callbacks and answers questions about the
 * installed package from the context stored by init. init must run before any other call, since
 * every member reads app. register then adds weak entries in creation order, which getTopActivity
 * and finishAll read. shouldReset keeps the last seen version name in its own preference file.
 */
package com.zaldator.m18mobile

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the open activities in start order, and answers questions about the installed app.
 */
object ActivityCleaner {
    private lateinit var app: Context
    private val activities = mutableListOf<WeakReference<Activity>>()

    @JvmStatic
    fun init(context: Context) {
        // Falls back to the given context when it has no application context.
        app = context.applicationContext ?: context
    }

    /**
     * Does nothing unless the stored context is an Application. Each call adds another callback,
     * so calling it twice gives each activity two entries.
     */
    @JvmStatic
    fun register() {
        (app as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(WeakReference(activity))
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Also drops entries whose activity has been collected, so dead references do not
                // pile up.
                activities.removeAll { it.get() == null || it.get() == activity }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** True when the installed version differs from the one the route table was built for. */
    @JvmStatic
    fun shouldReset(): Boolean {
        val prefs = app.getSharedPreferences(app.packageName + ".routes", Context.MODE_PRIVATE)
        val version = getVersionName()
        // Example: with 1.2 stored and 1.3 installed, this returns true and stores 1.3, so the
        // next call returns false. With nothing stored, the first call returns true.
        if (prefs.getString("version", null) == version) return false
        prefs.edit().putString("version", version).apply()
        return true
    }

    /**
     * The most recently created activity that is still alive and not finishing.
     */
    @JvmStatic
    fun getTopActivity(): Activity? = activities.lastOrNull { it.get()?.isFinishing == false }?.get()

    @JvmStatic
    fun getCurrentActivity(): Activity? = getTopActivity()

    /** Finishes every open activity. */
    @JvmStatic
    fun finishAll() {
        activities.mapNotNull { it.get() }.forEach { it.finish() }
        activities.clear()
    }

    /** Finishes the activities open now; ones started just before are created later and stay. */
    @JvmStatic
    fun clear() = finishAll()

    /** The application context given to init. */
    @JvmStatic
    fun getAppContext(): Context = app

    @JvmStatic
    fun getAppPackageName(): String = app.packageName

    @JvmStatic
    fun getAuthority(): String = app.packageName + ".fileprovider"

    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getVersionName(): String =
        app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getAppIcon(): Drawable = app.applicationInfo.loadIcon(app.packageManager)
}
