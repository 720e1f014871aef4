/*
 * Builds, groups and opens the app's module tiles. loadModulesForAccount runs a reactive chain: it
 * loads the user, stores app versions and server info, and fetches per-account module settings,
 * falling back to none on older servers. buildModuleList then merges those settings with the
 * configs registered in ModuleConfigSource, and SessionManager keeps both the sorted list and a
 * parent-to-children tree. getChildModules later reads that tree, and launchModule opens a module
 * through the router or by starting another installed app. The source type, set through load or
 * forced by the settings step, decides which side drives the merge.
 */
package com.zaldator.m18mobile

import io.reactivex.Observable

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.zaldator.m18base.model.M18App
import com.zaldator.m18base.model.ModuleNode
import com.zaldator.m18base.model.PathType
import com.zaldator.m18core.R
import com.zaldator.m18core.bean.Account
import com.zaldator.m18core.bean.App
import com.zaldator.m18core.bean.M18Info
import com.zaldator.m18core.bean.User
import com.zaldator.m18core.bean.UserModules
import com.zaldator.m18core.model.MobileModuleSetting
import com.zaldator.m18core.model.Module

object ModuleRegistry {
    /**
     * Returns the object itself, so ModuleRegistry.instance and ModuleRegistry reach the same
     * singleton.
     */
    val instance: ModuleRegistry get() = this

    fun register(config: ModuleConfig) = ModuleConfigSource.register(config)

    /**
     * The source type picks the branch buildModuleList takes; loadModuleSettingsWithApps can later
     * override it to MODULE_CONFIG.
     */
    fun load(sourceType: ModuleConfigSource.SourceType) = ModuleConfigSource.setSourceType(sourceType)

    /**
     * Places one module under its parent code, creating the root list on first use; a parent that
     * is neither in the tree nor an enabled config sends the module to root.
     */
    private fun addModuleToTree(context: Context, tree: MutableMap<String, MutableList<Module>>, module: Module) {
        if (!tree.containsKey(ModuleNode.ROOT.code)) {
            tree[ModuleNode.ROOT.code] = mutableListOf()
        }
        if (tree.containsKey(module.parentNode)) {
            tree[module.parentNode]?.add(module)
        } else {
            // A parent missing from the tree is looked up among the registered configs by its
            // code.
            val config = ModuleConfigSource.findConfig(module.parentNode)
            if (config?.isEnabled == true) {
                // The parent is a group node: add the group itself first, then start its child list
                addModuleToTree(context, tree, buildModuleFromConfig(config, context))
                tree[module.parentNode] = mutableListOf(module)
            } else {
                // The module's own parentNode is rewritten here, so the change stays on the Module
                // object after grouping.
                module.parentNode = ModuleNode.ROOT.code
                tree[ModuleNode.ROOT.code]?.add(module)
            }
        }
    }

    /**
     * Fetches app versions, stores them in SessionManager and saves them with the current server
     * URL as M18Info; emits true once that is done.
     */
    private fun loginAndSyncM18Info(context: Context): Observable<Boolean> {
        return AccountApi.getAppVersions().map {
            SessionManager.setAppVersions(it)
            val info = M18Info(AppSession.getServerUrl(), it)
            UserDataStore.saveM18Info(info)
            true
        }
    }

    /** The modules whose localized name holds the keyword, case ignored; all of them for no keyword. */
    fun filterModules(modules: List<Module>, keyword: String?): List<Module> =
        if (keyword.isNullOrEmpty()) modules
        else modules.filter { getLocalizedModuleName(it).contains(keyword, ignoreCase = true) }

    /**
     * Picks the name field by the current language code: zh-CN uses the Cn field, zh-TW the Zh
     * field, and any other code, including null, the English one.
     */
    fun getLocalizedModuleName(module: Module): String {
        return when(LanguageProvider.getLanguage()) {
            "zh-CN" -> module.moduleMessCn
            "zh-TW" -> module.moduleMessZh
            else -> module.moduleMessEn
        }
    }

    /**
     * Modules are placed in input order, so a group tile added on demand comes before siblings
     * that appear later; an empty input gives an empty map with no root key.
     */
    fun groupModulesByParent(context: Context, moduleList: List<Module>): Map<String, List<Module>> {
        val tree = mutableMapOf<String, MutableList<Module>>()
        moduleList.forEach { module ->
            addModuleToTree(context, tree, module)
        }
        return tree
    }

    fun buildModuleList(context: Context, moduleSettings: List<MobileModuleSetting>): List<Module> {
        // MODULE_CONFIG lets registered configs decide which tiles exist; MOBILE_MODULE_SETTING
        // lets the server settings decide.
        val source = ModuleConfigSource.getSourceType()

        val moduleList = mutableListOf<Module>()
        when(source) {
            ModuleConfigSource.SourceType.MODULE_CONFIG -> {
                val configs = ModuleConfigSource.getConfigs()
                // True when any setting builds into a SalesOrder module that is not visible.
                var hideCustomer = false
                moduleSettings.forEach {
                    val m = buildModuleFromSetting(it, context)
                    if (m.module == "SalesOrder" && !m.isVisible) {
                        hideCustomer = true
                    }
                }
                configs.forEach { config ->
                    // A group config (branch) is no tile of its own: its tile comes with its children.
                    if (config.isEnabled && !config.branch) {
                        val module = buildModuleFromConfig(config, context)
                        // Both adjustments below sit inside this settings loop, so they take
                        // effect only when at least one setting exists.
                        moduleSettings.forEach { setting ->
                            if (setting.module == module.module) {
                                updateModuleFromSetting(module, context, setting)
                            }
                            // Customers are hidden whenever sales orders are hidden
                            if (hideCustomer && module.module == "Customer") {
                                // This replaces the whole extras map rather than adding one key.
                                module.extras = mapOf("hidden" to "Y")
                            }
                            if (module.module == "SalesOrder") {
                                // Runs after the overlay, so SalesOrder stays visible even when
                                // its setting hides it. For example, a hidden SalesOrder setting
                                // gives a visible SalesOrder tile and a Customer tile with hidden
                                // set to Y.
                                module.isVisible = true
                            }
                        }
                        moduleList.add(module)
                    }
                }
            }
            ModuleConfigSource.SourceType.MOBILE_MODULE_SETTING -> {
                val configs = ModuleConfigSource.getConfigs()
                var hideCustomer = false
                moduleSettings.forEach {
                    val m = buildModuleFromSetting(it, context)
                    if (m.module == "SalesOrder" && !m.isVisible) {
                        hideCustomer = true
                    }
                }
                // Here each setting yields exactly one module, and any config with the same code
                // is overlaid on it.
                moduleSettings.forEach {
                    val module = buildModuleFromSetting(it, context)
                    // The Customer and SalesOrder adjustments sit inside this config loop, so they
                    // apply only when at least one config is registered.
                    configs.forEach { config ->
                        if (config.moduleCode == module.module) {
                            updateModuleFromConfig(module, context, config)
                        }
                        // Customers are hidden whenever sales orders are hidden
                        if (hideCustomer && module.module == "Customer") {
                            module.extras = mapOf("hidden" to "Y")
                        }
                        if (module.module == "SalesOrder") {
                            module.isVisible = true
                        }
                    }
                    moduleList += module
                }
            }
        }

        // Sorts ascending by order; sortBy is stable, so equal orders keep their build order.
        moduleList.sortBy { it.order }
        return moduleList
    }

    /**
     * An unknown node gives an empty list. Invisible modules are left out; unsupported ones stay,
     * shown disabled, and opening one shows its reason.
     */
    fun getChildModules(node: String) : List<Module> {
        val list = mutableListOf<Module>()
        // Reads the tree stored by loadModulesForAccount; before that step has run, the lookup
        // finds nothing for any node.
        SessionManager.getModuleTree()[node]?.forEach {
            if (it.isVisible) {
                list.add(it)
            }
        }
        return list
    }

    private fun toAppList(array: JSONArray): List<App> {
        // Converts by serializing the array back to a JSON string and parsing it into beans with
        // fastjson.
        return JSON.parseArray(array.toJSONString(), App::class.java)
    }

    private fun toModuleSettingList(array: JSONArray): List<MobileModuleSetting> {
        return JSON.parseArray(array.toJSONString(), MobileModuleSetting::class.java)
    }

    /**
     * Stores the modules only after the user, the versions and the settings have each emitted, and
     * emits true.
     */
    fun loadModulesForAccount(mContext: Context, account: Account): Observable<Boolean> {
        return loadUserInfo(mContext, account)
                .flatMap { loginAndSyncM18Info(mContext) }
                .flatMap { loadModuleSettingsWithApps(mContext, account) }
                .map { settings ->
                    val moduleList = buildModuleList(mContext, settings)
                    SessionManager.setModules(moduleList)
                    SessionManager.setModuleTree(groupModulesByParent(mContext, moduleList))
                    true
                }
    }

    @SuppressLint("CheckResult")
    private fun loadModuleSettingsWithApps(context: Context, account: Account): Observable<List<MobileModuleSetting>> {
        // On servers from version 6.07 on, the settings come from two calls that are joined below;
        // older servers get an empty list.
        val task: Observable<List<MobileModuleSetting>> = if (SessionManager.isAppVersionAtLeast(M18App.CAW.code, "6.07")) {
            val old = AccountApi.fetchProductList().map { json -> toAppList(json) }
            val openInOthers = AccountApi.getOpenInOtherApps().map { json ->
                for (index in 0 until json.size) {
                    val item = json.getJSONObject(index)
                    val openInOther = item.getBoolean("openInOther")
                    // Only entries flagged openInOther get fields copied from their android
                    // setting: appCode, activityName as urlScheme, and footer as extras.
                    if (openInOther) {
                        // Copy the Android-specific settings onto the module entry
                        val setting = item.getJSONObject("setting")
                        if (setting.containsKey("android")) {
                            val androidSetting = setting.getJSONObject("android")
                            if (androidSetting.containsKey("appCode")) {
                                val appCode = androidSetting.getString("appCode")
                                item["appCode"] = appCode
                            }
                            if (androidSetting.containsKey("activityName")) {
                                val activityName = androidSetting.getString("activityName")
                                item["urlScheme"] = activityName
                            }
                            if (androidSetting.containsKey("footer")) {
                                val footer = androidSetting.getJSONObject("footer")
                                item["extras"] = footer
                            }
                        }
                    }
                    json[index] = item
                }
                toModuleSettingList(json)
            }
            // combineLatest emits only after both sources have emitted; each setting that opens in
            // another app and has an appCode takes its description and Android package from the
            // product with the same appCode.
            Observable.combineLatest(old, openInOthers) { apps: List<App>?, settings: List<MobileModuleSetting> ->
                settings.forEach { setting ->
                    if (apps != null && setting.isOpenInOther && !TextUtils.isEmpty(setting.appCode)) {
                        val app = apps.firstOrNull { setting.appCode == it.appCode }
                        app?.let {
                            setting.appDesc = it.appDesc
                            setting.appPackage = it.androidPackage
                        }
                    }
                }
                settings
            }
        } else {
            // Setting the source type happens in map, so it takes effect on subscription; with no
            // settings, buildModuleList then builds only from configs.
            Observable.just(true).map {
                ModuleConfigSource.setSourceType(ModuleConfigSource.SourceType.MODULE_CONFIG)
                mutableListOf<MobileModuleSetting>()
            }
        }

        return task.map { settings ->
            UserDataStore.saveUserModules(UserModules(account.url, account.uid, settings))
            settings
        }
    }

    fun launchModule(context: Context, module: Module, bundle: Bundle?) {
        // An unsupported module opens a dialog titled with its localized name and showing its
        // reason, and is not launched.
        if (!module.isAppSupported) {
            val dialog = MaterialDialog(context)
            dialog.title(null, getLocalizedModuleName(module))
            dialog.message(module.appUnsupportedReason)
            dialog.positiveButton(R.string.m18base_btn_close)
            dialog.show()
            return
        }
        when(module.pathType) {
            PathType.A_ROUTER -> openByRouter(context, module, bundle)
            PathType.URL_SCHEME -> openByUrlScheme(context, module, bundle)
        }
    }

    /**
     * Stops with a toast when no package is set or the package is not installed; otherwise it
     * opens the path as a URL scheme, or launches the app when there is no path.
     */
    private fun openByUrlScheme(context: Context, module: Module, bundle: Bundle?) {
        if (TextUtils.isEmpty(module.appPackage)) {
            Toast.makeText(context, context.getString(R.string.m18core_error_app_code_not_setup, getLocalizedModuleName(module)), Toast.LENGTH_SHORT).show()
            return
        }

        if (!DrawableUtils.isAppInstalled(context, module.appPackage)) {
            Toast.makeText(context, context.getString(R.string.m18core_error_app_not_installed, module.appName ?: getLocalizedModuleName(module)), Toast.LENGTH_SHORT).show()
            return
        }

        if (!module.path.isNullOrEmpty()) {
            // When the caller passes a Bundle, the host package name and module code are written
            // into that same Bundle.
            val extras = bundle ?: Bundle()
            extras.putString("packageName", context.packageName)
            extras.putString("module", module.module)

            module.path?.let {
                DrawableUtils.openUrlScheme(context, it, extras)
            }
        } else {
            val extras = bundle ?: Bundle()
            extras.putString("packageName", context.packageName)
            extras.putString("module", module.module)

            DrawableUtils.launchApp(context, module.appPackage, extras)
        }
    }

    private fun openByRouter(context: Context, module: Module, bundle: Bundle?) {
      // A module with no path does nothing here, with no message shown.
      if (!module.path.isNullOrEmpty()) {
          Router.getInstance().build(module.path)
              .with(bundle ?: Bundle())
              .withString("moduleName", getLocalizedModuleName(module))
              .navigation(context)
      }
    }

    /**
     * Fetches the user by uid, converts it to a User, gives it the account URL, then keeps it in
     * the session and saves it.
     */
    private fun loadUserInfo(context: Context, account: Account): Observable<Boolean> {
        return AccountApi.getUserInfo(account.uid).map {
            val user = JSON.parseObject(it.toJSONString(), User::class.java)
            user.url = account.url
            SessionManager.setUser(user)
            UserDataStore.saveUser(user)
            true
        }
    }
}
