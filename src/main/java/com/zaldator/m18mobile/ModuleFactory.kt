/*
 * Builds and refreshes Module objects from two sources, a ModuleConfig and a MobileModuleSetting.
 * The build functions create a new Module from the source's module value, and the update functions
 * overwrite fields of an existing one. The config-based functions set the parent node, support
 * state, icons and routing. The setting-based ones set texts, visibility, order and icons, and can
 * switch a module to launching another package by URL scheme. Because updateModuleFromConfig
 * changes routing only while the path type is A_ROUTER, a URL_SCHEME set by a setting survives a
 * later config update.
 */
package com.zaldator.m18mobile

import android.content.Context
import android.text.TextUtils
import com.zaldator.m18base.model.PathType
import com.zaldator.m18core.model.MobileModuleSetting
import com.zaldator.m18core.model.Module

fun buildModuleFromConfig(moduleConfig: ModuleConfig, context: Context): Module {
    val module = Module(moduleConfig.module)
    module.moduleMessEn = moduleConfig.moduleMessEn
    module.moduleMessCn = moduleConfig.moduleMessCn
    module.moduleMessZh = moduleConfig.moduleMessZh
    module.parentNode = moduleConfig.parentNode
    // Left at the module's default when the config gives no support check
    moduleConfig.appSupported?.let { module.isAppSupported = it.invoke() }
    module.appUnsupportedReason = moduleConfig.appUnsupportedReason
    module.icon = moduleConfig.icon
    // The unsupported icon replaces the normal one whenever isAppSupported is false, including
    // when that false is the default left by a missing check.
    if (!module.isAppSupported) {
        module.icon = moduleConfig.unsupportedIcon
    }
    module.order = moduleConfig.order
    module.isBranch = moduleConfig.branch
    module.isBeConfigSupported = moduleConfig.beConfigSupported
    module.pathType = moduleConfig.pathType
    module.path = moduleConfig.path
    module.appPackage = moduleConfig.appPackage
    module.appIcon = DrawableUtils.getAppIcon(context, moduleConfig.appPackage)
    // Extras are produced fresh by calling the config's factory, and stay null when no factory is
    // given.
    module.extras = moduleConfig.extras?.invoke()
    return module
}

fun buildModuleFromSetting(moduleSetting: MobileModuleSetting, context: Context): Module {
    val module = Module(moduleSetting.module)
    // The English text comes from moduleMessCode and the Zh text from moduleMessTw, not from
    // fields with matching names.
    module.moduleMessEn = moduleSetting.moduleMessCode
    module.moduleMessCn = moduleSetting.moduleMessCn
    module.moduleMessZh = moduleSetting.moduleMessTw
    module.isVisible = moduleSetting.isVisible
    module.order = moduleSetting.order
    module.simpleIcon = moduleSetting.simpleIcon
    module.fashionIcon = moduleSetting.fashionIcon
    // URL Scheme related configurations
    if (moduleSetting.isOpenInOther && context.packageName != moduleSetting.appPackage) {
        // Reached only when isOpenInOther is set and the target package differs from this app's
        // own; otherwise pathType and path keep the values set by the Module constructor.
        module.pathType = PathType.URL_SCHEME
        module.appPackage = moduleSetting.appPackage
        // TextUtils.isEmpty treats null and "" alike, so an empty appDesc with appCode "X" gives
        // the name "X".
        module.appName = if (!TextUtils.isEmpty(moduleSetting.appDesc)) {
            moduleSetting.appDesc
        } else {
            moduleSetting.appCode
        }
        module.appIcon = DrawableUtils.getAppIcon(context, moduleSetting.appPackage)
        module.path = moduleSetting.urlScheme
    }
    return module
}

fun updateModuleFromConfig(module: Module, context: Context, moduleConfig: ModuleConfig) {
    module.parentNode = moduleConfig.parentNode
    // Left unchanged when the config gives no support check
    moduleConfig.appSupported?.let { module.isAppSupported = it.invoke() }
    module.appUnsupportedReason = moduleConfig.appUnsupportedReason
    // The icon is reassigned on every update, so a module that becomes unsupported switches to
    // unsupportedIcon.
    module.icon = moduleConfig.icon
    if (!module.isAppSupported) {
        module.icon = moduleConfig.unsupportedIcon
    }
    // Only internally routed modules take the configured path
    if (module.pathType == PathType.A_ROUTER) {
        module.pathType = moduleConfig.pathType
        module.path = moduleConfig.path
        module.appPackage = moduleConfig.appPackage
        // The icon is looked up from the package assigned just above.
        module.appIcon = DrawableUtils.getAppIcon(context, module.appPackage)
        module.extras = moduleConfig.extras?.invoke()
    }
}

fun updateModuleFromSetting(
    module: Module,
    context: Context,
    moduleSetting: MobileModuleSetting
) {
    module.moduleMessEn = moduleSetting.moduleMessCode
    module.moduleMessCn = moduleSetting.moduleMessCn
    module.moduleMessZh = moduleSetting.moduleMessTw
    module.isVisible = moduleSetting.isVisible
    module.order = moduleSetting.order
    module.simpleIcon = moduleSetting.simpleIcon
    module.fashionIcon = moduleSetting.fashionIcon
    // URL Scheme related configurations
    if (moduleSetting.isOpenInOther && context.packageName != moduleSetting.appPackage) {
        module.pathType = PathType.URL_SCHEME
        module.appPackage = moduleSetting.appPackage
        module.appName = if (!TextUtils.isEmpty(moduleSetting.appDesc)) {
            moduleSetting.appDesc
        } else {
            moduleSetting.appCode
        }
        module.appIcon = DrawableUtils.getAppIcon(context, module.appPackage)
        module.path = moduleSetting.urlScheme
    }
}
