package com.zaldator.m18erpcore

import android.content.Context
import com.zaldator.m18base.model.ModuleNode
import com.zaldator.m18mobile.AppConfig
import com.zaldator.m18mobile.ModuleEntry
import com.zaldator.m18mobile.ModuleLicense
import com.zaldator.m18mobile.ModuleRegistry

/**
 * Registers the customer, vendor and product modules under the ERP group. The lifecycle hooks are
 * left empty here.
 */
class M18ErpCoreAppConfig : AppConfig {

    override fun onAppStart(mContext: Context) {
    }

    override fun onAppStop(mContext: Context) {
    }

    override fun onPackageEvent(mContext: Context, packageName: String) {
    }

    override fun registerModules(mContext: Context) {
        ModuleRegistry.instance.apply {
            val group = ModuleNode.ERP
            register(ModuleEntry(ModuleNode.CUSTOMER.code).apply {
                titleRes = R.string.m18erpcore_name_customer
                iconRes = R.drawable.m18erpcore_ic_module_customer
                disabledIconRes = R.drawable.m18erpcore_ic_module_customer_disable
                parentCode = group.code
                activityPath = "/m18erpcore/CustomerActivity"
                // The check is a lambda, so the licence is read each time it is invoked, not once
                // at registration.
                enabledCheck = { ModuleLicense.isCoreLicensed() }
            })
            register(ModuleEntry(ModuleNode.VENDOR.code).apply {
                titleRes = R.string.m18erpcore_name_vendor
                iconRes = R.drawable.m18erpcore_ic_module_vendor
                disabledIconRes = R.drawable.m18erpcore_ic_module_vendor_disable
                parentCode = group.code
                activityPath = "/m18erpcore/VendorActivity"
                enabledCheck = { ModuleLicense.isCoreLicensed() }
            })
            register(ModuleEntry(ModuleNode.PRODUCT.code).apply {
                titleRes = R.string.m18erpcore_name_product
                iconRes = R.drawable.m18erpcore_ic_module_product
                disabledIconRes = R.drawable.m18erpcore_ic_module_product_disable
                parentCode = group.code
                activityPath = "/m18erpcore/ProductActivity"
                // Product uses its own licence check, so it can be disabled while customer and
                // vendor stay enabled.
                enabledCheck  = { ModuleLicense.isProductLicensed() }
            })
        }
    }
}
