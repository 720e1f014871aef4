/*
 * Shows a full-screen splash, restores each app configuration named in a resource array, then
 * opens home or login. onBindLayoutID sets up the window before returning the layout. initBehavior
 * may finish a duplicate launch, and initView starts loading. When loading ends, whether it
 * succeeds or fails, the next screen is posted to the splash view so that the splash stays up for
 * at least 1500 ms. launchHome then picks the destination from the router's login state and calls
 * ActivityCleaner.clear().
 */
package com.zaldator.m18mobile.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.zaldator.m18base.base.m18.M18Activity
import com.zaldator.m18mobile.ActivityCleaner
import com.zaldator.m18mobile.AppConfig
import io.reactivex.functions.Function
import com.zaldator.m18mobile.ErrorConsumer
import com.zaldator.m18mobile.ProviderHelper
import io.reactivex.functions.Consumer
import com.zaldator.m18mobile.RouterHolder
import io.reactivex.Observable
import com.zaldator.m18mobile.RxSchedulers
import com.zaldator.m18usrh.R
/**
 * Looks the view up on every access; the !! throws if the current layout has no view with this id.
 */
private val LauncherActivity.rlLauncher: android.view.View get() = findViewById<android.view.View>(R.id.rlLauncher)!!

class LauncherActivity: M18Activity() {

    /**
     * Time of the last back press that showed the exit hint; with the start value 0, the first
     * press always shows it.
     */
    private var lastBackPressTime: Long = 0

    override fun onBindLayoutID(): Int {
        // requestFeature must run before any content is set on the window, otherwise Android
        // throws, so it stays first here.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        // Draw edge to edge behind transparent system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.run {
                // The translucent flags are cleared because statusBarColor and navigationBarColor
                // only take effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the bars are
                // not translucent.
                clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
                decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }
        }
        return R.layout.m18_activity_launcher
    }

    override fun bindConfig() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initBehavior(savedInstanceState: Bundle?) {
        // Launched again from the home screen while a task already exists: just close
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
        super.initBehavior(savedInstanceState)
    }

    override fun initView() {
        loadConfigsAndLaunch()
    }

    override fun onBackPressedSupport() {
        // Example: presses at 10000 ms and 12000 ms differ by 2000, which is not over 2500, so the
        // second press finishes; a press at 13000 after one at 10000 shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2500) {
            lastBackPressTime = System.currentTimeMillis()
            showSnackBar(R.string.m18base_click_again_to_exit)
        } else {
            finish()
        }
    }

    @SuppressLint("checkResult")
    fun loadConfigsAndLaunch() {
        val startTime = System.currentTimeMillis()
        // Each entry is expected to be a class name of an AppConfig implementation.
        val configs = resources.getStringArray(R.array.m18_app_configs)

        Observable.just(true)
            .map(object : Function<Boolean, Boolean> {
                override fun apply(t: Boolean): Boolean {

                    // Instantiate every configured AppConfig by its class name
                    for (name in configs) {
                        try {
                            // newInstance needs an accessible no-argument constructor; a class
                            // that is not an AppConfig throws ClassCastException, which these
                            // catches do not handle, so it ends the stream in the error consumer.
                            val config = Class.forName(name).newInstance() as AppConfig

                            config.restore(this@LauncherActivity)
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        } catch (e: InstantiationException) {
                            e.printStackTrace()
                        }
                    }
                    return true
                }
            })
            .compose(ProviderHelper.from(this).ioScheduler())
            .compose(RxSchedulers.mainThread())
            .subscribe(object : Consumer<Boolean> {
                override fun accept(t: Boolean?) {
                    // Keep the launcher screen visible for at least 1500 ms
                    val endTime = System.currentTimeMillis()
                    // Example: if loading took 400 ms, the delay is 1500 - endTime + startTime =
                    // 1100 ms.
                    if (endTime - startTime < 1500L) {
                        // The isFinishing check skips navigation if the activity was closed, for
                        // example by back presses, during the wait.
                        rlLauncher.postDelayed(Runnable { if (!isFinishing) launchHome() }, 1500L - endTime + startTime)
                    } else {
                        rlLauncher.post(Runnable { if (!isFinishing) launchHome() })
                    }
                }

            }, object : ErrorConsumer() {
                override fun onError(throwable: Throwable) {
                    val endTime = System.currentTimeMillis()
                    // A failed load does not stop the launch; the same remaining-time delay is
                    // used before opening the next screen.
                    rlLauncher.postDelayed(Runnable { if (!isFinishing) launchHome() }, 1500L - endTime + startTime)
                }
            })
    }

    fun launchHome() {
        val router = RouterHolder.getRouter()

        if (router.hasLogin()) {
            router.openHome(this, null)
        } else {
            router.openLogin(this, null)
        }
        ActivityCleaner.clear()
    }
}
