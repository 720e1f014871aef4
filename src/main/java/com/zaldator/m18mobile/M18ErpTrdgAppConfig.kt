/*
 * Sets up the ERP trading part of the app. init sets the app router and starts the login manager
 * with a database key taken from CrypticSharedPreferences, generating the key on first use.
 * registerModules adds one Sales Order module under the ERP module code, reached through an
 * activity path. Whether it is enabled depends on a permission check. restore and initPackage do
 * no work.
 */
package com.zaldator.m18mobile

import android.content.Context
import android.text.TextUtils
import com.zaldator.m18base.model.ModuleNode
import com.zaldator.m18usrh.R

class M18ErpTrdgAppConfig : AppConfig {

    override fun init(mContext: Context) {
        // The router is set before any module of this config is registered, because loadAppConfigs
        // calls init before registerModules.
        RouterHolder.setRouter(AppRouter(mContext))

        val manager = LoginManagerProvider.getLoginManager()
        val preferences = CrypticSharedPreferences.getInstance(mContext)
        // This key is kept in CrypticSharedPreferences, apart from the one M18CoreAppConfig keeps
        // in LoginSharedPreferences.
        val dbKey = getOrCreateDbKey(preferences)
        manager.init(mContext, dbKey)
    }

    override fun restore(mContext: Context) {
    }

    override fun initPackage(mContext: Context, packageName: String) {

    }

    override fun registerModules(mContext: Context) {
        val salesOrder = ModuleConfig("SalesOrder")
        salesOrder.nameRes = R.string.m18erptrdg_name_sales_order
        salesOrder.iconRes = R.drawable.m18erptrdg_ic_module_sales_quotation
        salesOrder.disabledIconRes = R.drawable.m18erptrdg_ic_module_sales_quotation_disable
        salesOrder.moduleCode = ModuleNode.ERP.code
        salesOrder.path = "/m18erptrdg/SalesOrderActivity"
        // The provider is a function rather than a fixed value, so the permission is checked each
        // time the provider is invoked, not once at registration.
        salesOrder.setEnabledProvider { PermissionChecker.isGranted() }
        ModuleRegistry.register(salesOrder)
    }

    fun getOrCreateDbKey(preferences: CrypticSharedPreferences): String {
        var dbKey = preferences.getDbKey()

        // A null or empty stored key is replaced by a newly generated one, which is saved so later
        // launches reuse it.
        if (TextUtils.isEmpty(dbKey)) {
            dbKey = DbKeyGenerator.generate()
            preferences.setDbKey(dbKey)
        }

        return dbKey
    }

}
