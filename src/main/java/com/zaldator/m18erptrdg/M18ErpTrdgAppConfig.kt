package com.zaldator.m18erptrdg

import android.content.Context
import android.text.TextUtils
import com.zaldator.m18base.model.ModuleNode
import com.zaldator.m18mobile.AppConfig
import com.zaldator.m18mobile.ContextRouter
import com.zaldator.m18mobile.DatabaseProvider
import com.zaldator.m18mobile.KeyGenerator
import com.zaldator.m18mobile.LoginPreferences
import com.zaldator.m18mobile.ModuleEntry
import com.zaldator.m18mobile.ModuleRegistry
import com.zaldator.m18mobile.RouterHolder
import com.zaldator.m18mobile.TrdgLicense

class M18ErpTrdgAppConfig : AppConfig {

    override fun onAppStart(mContext: Context) {
        // Set Default Router
        RouterHolder.instance.setRouter(ContextRouter(mContext))

        // Init Database
        val dbManager = DatabaseProvider.getInstance()
        // The database key lives in this preferences store. If the stored key is cleared,
        // loadDbKey creates a new one, and init then receives a different key from the one used
        // before.
        val csp = LoginPreferences.getInstance(mContext)
        // The key must be resolved before init, since init takes it as an argument.
        dbManager.open(mContext, loadDbKey(csp))

    }

    override fun onAppStop(mContext: Context) {
    }

    override fun onPackageEvent(mContext: Context, packageName: String) {
    }



    override fun registerModules(mContext: Context) {
        ModuleRegistry.instance.apply {
            val group = ModuleNode.ERP
            register(ModuleEntry(ModuleNode.SALES_QUOTATION.code).apply {
                titleRes = R.string.m18erptrdg_name_sales_quotation
                iconRes = R.drawable.m18erptrdg_ic_module_sales_quotation
                disabledIconRes = R.drawable.m18erptrdg_ic_module_sales_quotation_disable
                parentCode = group.code
                activityPath = "/m18erptrdg/SalesQuotationActivity"
                // Quotation, sales order, purchase order and stock take share the core check. The
                // remaining modules each use a narrower licence check.
                enabledCheck = { TrdgLicense.isCoreEnabled() }
            })

            register(ModuleEntry(ModuleNode.SALES_ORDER.code).apply {
                titleRes = R.string.m18erptrdg_name_sales_order
                iconRes = R.drawable.m18erptrdg_ic_module_sales_order
                disabledIconRes = R.drawable.m18erptrdg_ic_module_purchase_order_disable
                parentCode = group.code
                activityPath = "/m18erptrdg/SalesOrderActivity"
                enabledCheck = { TrdgLicense.isCoreEnabled() }
            })

            register(ModuleEntry(ModuleNode.PURCHASE_ORDER.code).apply {
                titleRes = R.string.m18erptrdg_name_purchase_order
                iconRes = R.drawable.m18erptrdg_ic_module_purchase_order
                disabledIconRes = R.drawable.m18erptrdg_ic_module_purchase_order_disable
                parentCode = group.code
                activityPath = "/m18erptrdg/PurchaseOrderActivity"
                enabledCheck = { TrdgLicense.isCoreEnabled() }
            })

            register(ModuleEntry(ModuleNode.STOCK_TAKE.code).apply {
                titleRes = R.string.m18erptrdg_name_stock_take
                iconRes = R.drawable.m18erptrdg_ic_module_stock_take
                disabledIconRes = R.drawable.m18erptrdg_ic_module_stock_take_disable
                parentCode = group.code
                activityPath = "/m18erptrdg/StockTakeActivity"
                enabledCheck = { TrdgLicense.isCoreEnabled() }
            })

            register(ModuleEntry(ModuleNode.PICKING_LIST.code).apply {
                titleRes = R.string.m18erptrdg_name_picking_list
                iconRes = R.drawable.m18erptrdg_ic_module_picking_list
                disabledIconRes = R.drawable.m18erptrdg_ic_module_picking_list_disable
                parentCode = group.code
                activityPath = "/m18erplsp/PickingListActivity"
                enabledCheck = { TrdgLicense.isPickingListEnabled() }
            })

            register(ModuleEntry(ModuleNode.POS.code).apply {
                titleRes = R.string.m18erptrdg_name_pos
                iconRes = R.drawable.m18erptrdg_ic_module_pos
                disabledIconRes = R.drawable.m18erptrdg_ic_module_pos_disable
                parentCode = group.code
                activityPath = "/m18erptrdg/PosActivity"
                enabledCheck = { TrdgLicense.isPosEnabled() }
            })

            // WMS and basic data capture share one licence check, so they are always enabled or
            // disabled together.
            register(ModuleEntry(ModuleNode.WMS_DATA_CAPTURE.code).apply {
                titleRes = R.string.m18erptrdg_name_wms_data_capture_smart
                iconRes = R.drawable.m18erptrdg_ic_module_wms_data_capture
                disabledIconRes = R.drawable.m18erptrdg_ic_module_wms_data_capture_disable
                parentCode = group.code
                activityPath = "/m18erptrdg/WmsDataCaptureActivity"
                enabledCheck = { TrdgLicense.isDataCaptureEnabled() }
            })

            register(ModuleEntry(ModuleNode.Basic_DATA_CAPTURE.code).apply {
                titleRes = R.string.m18erptrdg_name_wms_data_capture_basic
                iconRes = R.drawable.m18erptrdg_ic_module_basic_mode
                disabledIconRes = R.drawable.m18erptrdg_ic_module_basic_mode_disable
                parentCode = group.code
                activityPath = "/m18erptrdg/BasicActivity"
                enabledCheck = { TrdgLicense.isDataCaptureEnabled() }
            })
        }
    }

    // Generates and stores a database key on first use
    fun loadDbKey(csp: LoginPreferences): String {
        var key = csp.dbKey
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case
        // produces a fresh key.
        if (TextUtils.isEmpty(key)) {
            key = KeyGenerator.generate()
            // The key is saved before returning, so later launches reuse it instead of generating
            // another.
            csp.dbKey = (key)
        }
        // This is the stored key, or on first use the one just generated and saved.
        return key
    }
}
