package com.zaldator.m18mobile

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zaldator.m18base.model.ModuleNode
import com.zaldator.m18base.model.PathType

/**
 * A module the app itself registers: its name and icons from resources, its place in the module
 * tree, how it opens and the check that decides whether it can be opened. Per-screen configs
 * (M18Activity.getConfig) extend it.
 */
open class ModuleConfig(var module: String = "") {
    var moduleCode: String
        get() = module
        set(value) { module = value }

    @StringRes var nameRes: Int = 0
    @DrawableRes var iconRes: Int = 0
    @DrawableRes var disabledIconRes: Int = 0
    var parentNode: String = ModuleNode.ROOT.code
    var pathType: PathType = PathType.A_ROUTER
    var path: String? = null
    var packageName: String? = null
    // Java sees it as get/setSortOrder: the trade form models (configs too) have a getOrder() of their document.
    @get:JvmName("getSortOrder") @set:JvmName("setSortOrder")
    var order: Int = 0
    var branch: Boolean = false
    var beConfigSupported: Boolean = false
    var appSupported: (() -> Boolean)? = null
    @StringRes var appUnsupportedReason: Int? = null
    var extras: (() -> Map<String, String>)? = null
    var isEnabled: Boolean = true

    val moduleMessEn: String get() = ResourceHelper.instance.getString(nameRes)
    val moduleMessCn: String get() = ResourceHelper.instance.getString(nameRes)
    val moduleMessZh: String get() = ResourceHelper.instance.getString(nameRes)
    val icon: Int get() = iconRes
    val unsupportedIcon: Int get() = if (disabledIconRes != 0) disabledIconRes else iconRes
    val appPackage: String? get() = packageName

    /** The check runs each time a module is built from this config. */
    fun setEnabledProvider(provider: () -> Boolean) {
        appSupported = provider
        if (appUnsupportedReason == null) appUnsupportedReason = com.zaldator.m18core.R.string.m18core_error_module_not_licensed
    }
}

/** The registered configs, and whether the module list comes from them or from the server. */
object ModuleConfigSource {
    enum class SourceType { MODULE_CONFIG, MOBILE_MODULE_SETTING }

    private val configs = LinkedHashMap<String, ModuleConfig>()
    private var sourceType = SourceType.MOBILE_MODULE_SETTING

    @JvmStatic fun register(config: ModuleConfig) { configs[config.module] = config }

    @JvmStatic fun findConfig(code: String): ModuleConfig? = configs[code]

    @JvmStatic fun getConfigs(): List<ModuleConfig> = configs.values.toList()

    @JvmStatic fun getSourceType(): SourceType = sourceType

    @JvmStatic fun setSourceType(type: SourceType) { sourceType = type }
}
