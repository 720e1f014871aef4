/*
 * Handles a redirect from another app or a deep link: it restores every configured AppConfig, lets
 * each react to the calling package, then routes. onCreate starts loadAppConfigs and then calls
 * logInitiator, which sets initiatorName; applyAppConfigs reads that field once the load
 * completes. applyAppConfigs calls initPackage on new config instances unless the name is empty.
 * finishRedirect then opens login, a module or home, and finishes. Both async steps continue to
 * the next step on error as well as on success.
 */
package com.zaldator.m18mobile.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.zaldator.m18mobile.ActivityCleaner
import com.zaldator.m18mobile.AppConfig
import com.zaldator.m18mobile.AppSession
import io.reactivex.functions.Function
import com.zaldator.m18mobile.ErrorConsumer
import com.zaldator.m18mobile.ListUtils2
import io.reactivex.functions.Consumer
import com.zaldator.m18mobile.RouterHolder
import io.reactivex.Observable
import com.zaldator.m18mobile.RxSchedulers
import com.zaldator.m18mobile.ProviderHelper
import com.zaldator.m18usrh.R

class RedirectionActivity: Activity() {

    /**
     * Package name from the packageName extra; it is set to "" when the extra is absent, never
     * left null after logInitiator.
     */
    private var initiatorName: String? = null

    @SuppressLint("checkResult")
    fun loadAppConfigs() {
        val configs = resources.getStringArray(R.array.m18_app_configs)

        Observable.just(true)
            .map(object : Function<Boolean, Boolean> {
                override fun apply(t: Boolean): Boolean {

                    for (name in configs) {
                        try {
                            // Same loading rule as the launcher: a missing class, or one without
                            // an accessible no-argument constructor, is logged and skipped, and
                            // the loop goes on.
                            val config = Class.forName(name).newInstance() as AppConfig

                            config.restore(this@RedirectionActivity)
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
            .compose(ProviderHelper.from(this@RedirectionActivity).ioScheduler())
            .compose(RxSchedulers.mainThread())
            .subscribe(object : Consumer<Boolean> {
                override fun accept(t: Boolean?) {

                    applyAppConfigs()
                }

            }, object : ErrorConsumer() {
                override fun onError(throwable: Throwable) {
                    throwable.printStackTrace()
                    // A failed load still continues to the redirect step.
                    applyAppConfigs()
                }
            })
    }

    fun logInitiator() {
        val intent = intent
        val bundle = intent.extras ?: Bundle()

        // A missing or null packageName becomes "", which makes applyAppConfigs skip onRedirect.
        initiatorName = bundle.getString("packageName", "")
        Log.e("1", initiatorName + "")
    }

    fun routeToModule() {
        val intent = intent
        // extras can be null, so module stays null and the deep-link branch below is used.
        val bundle = intent.extras
        var module: String? = null

        if (bundle != null) {
            module = bundle.getString("module", "")
        }

        if (!module.isNullOrEmpty()) {
            // A module code from the extras is only opened if AppSession knows it. Otherwise home
            // opens.
            if (AppSession.findModuleByCode(module!!) != null) {
                RouterHolder.getRouter().openModule(this, module, intent.extras ?: Bundle())
            } else {
                openMainPage()
            }
        } else {
            // Fall back to the first path segment of the deep link
            val uri = intent.data

            if (uri != null && !ListUtils2.isEmpty(uri.pathSegments)) {
                // Example: a link with path /sales/42 gives module "sales"; unlike the extras
                // path, this module is opened without checking AppSession.
                module = uri.pathSegments[0]
                RouterHolder.getRouter().openModule(this, module, intent.extras ?: Bundle())
            } else {
                openMainPage()
            }
        }
    }

    @SuppressLint("checkResult")
    fun applyAppConfigs() {
        // With no initiator (a link), no onRedirect runs; the route opens all the same.
        if (TextUtils.isEmpty(initiatorName)) {
            finishRedirect()
            return
        }
        val configs = resources.getStringArray(R.array.m18_app_configs)

        Observable.just(true)
            .map(object : Function<Boolean, Boolean> {
                override fun apply(t: Boolean): Boolean {

                    // These are new instances, separate from the ones restored in loadAppConfigs,
                    // so initPackage sees only what the config itself persisted or restores.
                    for (name in configs) {
                        try {
                            val config = Class.forName(name).newInstance() as AppConfig

                            if (initiatorName != null)
                                config.initPackage(this@RedirectionActivity, initiatorName!!)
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
            .compose(ProviderHelper.from(this@RedirectionActivity).ioScheduler())
            .compose(RxSchedulers.mainThread())
            .subscribe(object : Consumer<Boolean> {
                override fun accept(t: Boolean?) {
                    finishRedirect()
                }

            }, object : ErrorConsumer() {
                override fun onError(throwable: Throwable) {
                    throwable.printStackTrace()
                    // An error in any config still finishes the redirect, so routing does not
                    // depend on the config calls succeeding.
                    finishRedirect()
                }
            })
    }

    fun finishRedirect() {
        // A logged-in user goes to the named module (or home); anyone else to login.
        if (RouterHolder.getRouter().hasLogin()) {
            routeToModule()
        } else {
            // Logged-out users get the original extras passed to login, and no module is opened.
            RouterHolder.getRouter().openLogin(this, intent.extras ?: Bundle())
        }
        // The activity finishes right after the next screen is requested, and the ActivityCleaner
        // is cleared after that.
        finish()
        ActivityCleaner.clear()
    }

    fun openMainPage() {
        RouterHolder.getRouter().openHome(this, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loadAppConfigs is started before logInitiator runs, so applyAppConfigs depends on
        // initiatorName being set before the load result arrives.
        loadAppConfigs()
        logInitiator()
    }
}
