package com.zaldator.m18mobile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zaldator.m18base.model.searchbean.single.LookupResult

/**
 * Opens the app's screens: login, home, and modules by their @Route path (the table in
 * ModuleInitializer; nothing scans the dex).
 */
open class Router(val context: Context? = null) {

    companion object {
        private val default = Router()

        @JvmStatic
        fun getInstance(): Router = default
    }

    fun build(path: String?): Postcard = Postcard(path)

    fun hasLogin(): Boolean = AppSession.isLoggedIn()

    fun openHome(ctx: Context, bundle: Bundle?) = start(ctx, ModuleInitializer.HOME, bundle)

    fun openLogin(ctx: Context, bundle: Bundle?) = start(ctx, ModuleInitializer.LOGIN, bundle)

    /** Opens the module with this code when the session knows it, else home. */
    fun openModule(ctx: Context, moduleCode: String, bundle: Bundle?) {
        val module = AppSession.findModuleByCode(moduleCode)
        if (module != null) ModuleRegistry.launchModule(ctx, module, bundle) else openHome(ctx, bundle)
    }

    /** Home when an account is logged in, else login. */
    fun navigate(ctx: Context, bundle: Bundle?) = if (hasLogin()) openHome(ctx, bundle) else openLogin(ctx, bundle)

    /** Reloads the route table. */
    fun reset() {
        ModuleInitializer.reset()
        ModuleInitializer.load()
    }

    private fun start(ctx: Context, className: String, bundle: Bundle?) {
        val intent = Intent().setClassName(ctx, className)
        bundle?.let { intent.putExtras(it) }
        if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    /** One navigation: a route path with its extras. */
    class Postcard(private val path: String?) {
        private val extras = Bundle()

        fun with(bundle: Bundle?): Postcard = apply { bundle?.let { extras.putAll(it) } }

        fun withString(key: String, value: String?): Postcard = apply { extras.putString(key, value) }

        fun navigation(ctx: Context) {
            val className = ModuleInitializer.findActivity(path)
            if (TextUtils.isEmpty(className)) return
            Router.getInstance().start(ctx, className!!, extras)
        }
    }
}

/** The router bound to the application context. */
class ContextRouter(context: Context) : Router(context)

/** Holds the router the configs chose; the last one set wins. */
object RouterHolder {
    private var router: Router = Router.getInstance()

    @JvmStatic
    fun getRouter(): Router = router

    @JvmStatic
    fun setRouter(router: Router) {
        this.router = router
    }

    val instance: RouterHolder get() = this

    /** The location last picked in a module that asks for one; the next opening starts from it. */
    @JvmStatic
    var defaultLocation: LookupResult? = null

    /** Home when an account is logged in, else login, through the held router. */
    fun navigate(ctx: Context, bundle: Bundle?) = router.navigate(ctx, bundle)

    object Companion {
        @JvmStatic
        fun getInstance(): RouterHolder = RouterHolder
    }
}
