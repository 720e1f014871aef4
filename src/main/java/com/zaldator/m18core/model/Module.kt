/*
 * A mutable description of one module node: its text in three languages, how its path is resolved,
 * its parent node, icons, optional app data and display state such as visibility, badge and order.
 */
package com.zaldator.m18core.model

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zaldator.m18base.model.ModuleNode
import com.zaldator.m18base.model.PathType

class Module {

    constructor()
    /**
     * Property initializers run before this body, so the given name replaces the empty default.
     */
    constructor(module: String) {
        this.module = module
    }

    var module: String = ""
    var moduleMessEn: String = ""
    var moduleMessZh: String = ""
    var moduleMessCn: String = ""
    var pathType: PathType = PathType.A_ROUTER
    /**
     * A new module sits under the root node until parentNode is set.
     */
    var parentNode: String = ModuleNode.ROOT.code
    @DrawableRes
    var icon: Int = 0
    var path: String? = null
    var appPackage: String? = null
    var fashionIcon: String? = null
    var simpleIcon: String? = null
    var extras: Map<String, String>? = null
    var isAppSupported: Boolean = true
    /**
     * A string resource id giving the reason the app is unsupported, or null when none is set.
     */
    @StringRes
    var appUnsupportedReason: Int? = null
    var isVisible: Boolean = true
    var isBranch = false
    var appIcon: Drawable? = null
    var appName: String? = null
    var badge: Int = 0
    var isBeConfigSupported: Boolean = false
    var order: Int = 0
}
