package com.zaldator.m18mobile

import com.zaldator.m18base.model.M18App

/**
 * Licence checks of the ERP core modules: the server reports the apps it is licensed for in its
 * app-version list; a module is enabled only when its app is there.
 */
object ModuleLicense {
    @JvmStatic
    fun isCoreLicensed(): Boolean = isLicensed(M18App.CE01_CORE)

    @JvmStatic
    fun isProductLicensed(): Boolean = isLicensed(M18App.CE01_CORE)
}

/** Licence checks of the trading modules, read the same way as ModuleLicense. */
object TrdgLicense {
    @JvmStatic
    fun isCoreEnabled(): Boolean = isLicensed(M18App.CE01_TRDG)

    @JvmStatic
    fun isPickingListEnabled(): Boolean = isLicensed(M18App.CE01_LSP)

    @JvmStatic
    fun isPosEnabled(): Boolean = isLicensed(M18App.CE01_POSCORE)

    @JvmStatic
    fun isDataCaptureEnabled(): Boolean = isLicensed(M18App.CE01_WMS)
}

private fun isLicensed(app: M18App): Boolean = SessionManager.isAppVersionAtLeast(app.code, "0")
