/*
 * Starts the app on process creation. ActivityCleaner is set up in every process. Lifecycle
 * callbacks, module initialisation, Stetho and the app configs are set up only in the process
 * whose name equals the package name. loadAppConfigs builds each AppConfig named in the
 * m18_app_configs resource array and calls init and then registerModules on it. It does not call
 * initPackage or restore.
 */
package com.zaldator.m18mobile

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.multidex.MultiDexApplication
import com.facebook.stetho.Stetho
import com.zaldator.m18usrh.R

class M18Application : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()

        // These two calls come before the main-process check, so they also run in any secondary
        // process of the app.
        ActivityCleaner.init(applicationContext)
        ActivityCleaner.register()

        if (isMainProcess()) {
            registerActivityLifecycle()
            initModules()
            initStetho()
            initSharedPreferences()
            // Runs last, so each AppConfig's init and registerModules see modules already
            // initialised and Stetho already started.
            loadAppConfigs(this)
        }

    }

    fun isMainProcess(): Boolean {
        val pid = Process.myPid()
        // If the current pid is not among the running processes, or the platform gives no list, the
        // name stays packageName and the process counts as main.
        var processName = packageName
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses.orEmpty()) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return packageName == processName
    }

    fun registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks())
    }

    fun initModules() {
        // The module state is cleared and reloaded only when ActivityCleaner asks for it;
        // initialize runs either way.
        if (ActivityCleaner.shouldReset()) {
            ModuleInitializer.reset()
            ModuleInitializer.load()
        }

        ModuleInitializer.initialize(this)
    }

    fun loadAppConfigs(mContext: Context) {
        // Entries are fully qualified class names, handled in array order; each class needs a
        // public no-argument constructor for newInstance to work.
        val configs = resources.getStringArray(R.array.m18_app_configs)
        for (config in configs) {
            try {
                val appConfig = Class.forName(config).newInstance() as AppConfig
                appConfig.init(mContext)
                // init comes before registerModules on the same instance, so a config can prepare
                // shared state, such as the router, before its modules are registered.
                appConfig.registerModules(mContext)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
        }
    }

    fun initStetho() {
        Stetho.initializeWithDefaults(this)
    }

    fun initSharedPreferences() {
    }
}
