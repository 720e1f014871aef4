/*
 * A mutable settings record for one module: its code and localized messages, an optional app
 * package, icons and URL scheme, display order, visibility and extra key-value data.
 */
package com.zaldator.m18core.model

class MobileModuleSetting {
    var module: String = ""
    var isVisible: Boolean = true
    var moduleMessCode: String = ""
    var moduleMessTw: String = ""
    var moduleMessCn: String = ""
    var appCode: String? = null
    var appDesc: String? = null
    var appPackage: String? = null
    var fashionIcon: String? = null
    var simpleIcon: String? = null
    var urlScheme: String? = null
    var order: Int = 0
    var isOpenInOther: Boolean = false
    var extras: Map<String, String>? = null
}
