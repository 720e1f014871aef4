/*
 * Registers three ERP modules (customer, vendor and product) in the shared ModuleRegistry, each
 * with a name, normal and disabled icons, a route path and an enabled check. The check is handed
 * to setEnabledProvider as a lambda, not as a fixed flag. The init, onDestroy and initPackage
 * hooks are empty, so registerModules is the only method here with an effect.
 */
package com.zaldator.m18erpcore

import android.content.Context
import com.zaldator.m18base.model.ModuleNode
import com.zaldator.m18mobile.AppConfig
import com.zaldator.m18mobile.ModuleConfig
import com.zaldator.m18mobile.ModuleLicense
import com.zaldator.m18mobile.ModuleRegistry

class M18ErpCoreAppConfig : AppConfig {

    override fun init(mContext: Context) {
    }

    override fun onDestroy(mContext: Context) {
    }

    override fun initPackage(mContext: Context, packageName: String) {
    }

    override fun registerModules(mContext: Context) {
        ModuleRegistry.instance.apply {
            // All three configs take group.code as their parentNode, so they hang from the same
            // ERP node in the registry.
            val group = ModuleNode.ERP
            register(ModuleConfig(ModuleNode.CUSTOMER.code).apply {
                nameRes = R.string.m18erpcore_name_customer
                iconRes = R.drawable.m18erpcore_ic_module_customer
                disabledIconRes = R.drawable.m18erpcore_ic_module_customer_disable
                parentNode = group.code
                path = "/m18erpcore/CustomerActivity"
                // Customer and vendor share the isCoreLicensed check, so the same license state
                // enables or disables both together.
                setEnabledProvider { ModuleLicense.isCoreLicensed() }
            })
            register(ModuleConfig(ModuleNode.VENDOR.code).apply {
                nameRes = R.string.m18erpcore_name_vendor
                iconRes = R.drawable.m18erpcore_ic_module_vendor
                disabledIconRes = R.drawable.m18erpcore_ic_module_vendor_disable
                parentNode = group.code
                path = "/m18erpcore/VendorActivity"
                setEnabledProvider { ModuleLicense.isCoreLicensed() }
            })
            register(ModuleConfig(ModuleNode.PRODUCT.code).apply {
                nameRes = R.string.m18erpcore_name_product
                iconRes = R.drawable.m18erpcore_ic_module_product
                disabledIconRes = R.drawable.m18erpcore_ic_module_product_disable
                parentNode = group.code
                path = "/m18erpcore/ProductActivity"
                // Product is gated by its own isProductLicensed check, so it can be enabled or
                // disabled apart from customer and vendor.
                setEnabledProvider { ModuleLicense.isProductLicensed() }
            })
        }
    }
}
