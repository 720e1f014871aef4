/*
 * Sets up the trading side of the app: init installs a ContextRouter in RouterHolder and opens the
 * DatabaseProvider database, and registerModules adds eight modules under the ERP node. The
 * database key comes from loadDbKey, which reads it from LoginPreferences. When no key is stored
 * yet, loadDbKey generates one and saves it there, so later launches reuse the same key. Each
 * registered module has a name, icons, a route path and a license lambda from TrdgLicense that
 * decides whether it is enabled. In the shown code, registerModules does not depend on anything
 * init sets up.
 */
package com.zaldator.m18erptrdg

import android.content.Context
import android.text.TextUtils
import com.zaldator.m18base.model.ModuleNode
import com.zaldator.m18mobile.AppConfig
import com.zaldator.m18mobile.ContextRouter
import com.zaldator.m18mobile.DatabaseProvider
import com.zaldator.m18mobile.KeyGenerator
import com.zaldator.m18mobile.LoginPreferences
import com.zaldator.m18mobile.ModuleConfig
import com.zaldator.m18mobile.ModuleRegistry
import com.zaldator.m18mobile.RouterHolder
import com.zaldator.m18mobile.TrdgLicense

class M18ErpTrdgAppConfig : AppConfig {

    override fun init(mContext: Context) {
        // Set Default Router
        RouterHolder.instance.setRouter(ContextRouter(mContext))

        // Init Database
        val dbManager = DatabaseProvider.getInstance()
        // The same preferences object is handed to loadDbKey, which may write a newly generated
        // key into it before open receives that key.
        val csp = LoginPreferences.getInstance(mContext)
        // loadDbKey is called before open, so on a first run the key is generated and stored
        // before the database is opened with it. Later runs find the stored key and pass that same
        // value to open.
        dbManager.open(mContext, loadDbKey(csp))

    }

    override fun onDestroy(mContext: Context) {
    }

    override fun initPackage(mContext: Context, packageName: String) {
    }



    override fun registerModules(mContext: Context) {
        ModuleRegistry.instance.apply {
            // Every config below uses group.code as its parentNode, so all eight modules sit under
            // the single ERP node.
            val group = ModuleNode.ERP
            register(ModuleConfig(ModuleNode.SALES_QUOTATION.code).apply {
                nameRes = R.string.m18erptrdg_name_sales_quotation
                iconRes = R.drawable.m18erptrdg_ic_module_sales_quotation
                disabledIconRes = R.drawable.m18erptrdg_ic_module_sales_quotation_disable
                parentNode = group.code
                path = "/m18erptrdg/SalesQuotationActivity"
                // Sales quotation, sales order, purchase order and stock take all use
                // isCoreEnabled, so one license state turns all four on or off together.
                setEnabledProvider { TrdgLicense.isCoreEnabled() }
            })

            register(ModuleConfig(ModuleNode.SALES_ORDER.code).apply {
                nameRes = R.string.m18erptrdg_name_sales_order
                iconRes = R.drawable.m18erptrdg_ic_module_sales_order
                disabledIconRes = R.drawable.m18erptrdg_ic_module_sales_order_disable
                parentNode = group.code
                path = "/m18erptrdg/SalesOrderActivity"
                setEnabledProvider { TrdgLicense.isCoreEnabled() }
            })

            register(ModuleConfig(ModuleNode.PURCHASE_ORDER.code).apply {
                nameRes = R.string.m18erptrdg_name_purchase_order
                iconRes = R.drawable.m18erptrdg_ic_module_purchase_order
                disabledIconRes = R.drawable.m18erptrdg_ic_module_purchase_order_disable
                parentNode = group.code
                path = "/m18erptrdg/PurchaseOrderActivity"
                setEnabledProvider { TrdgLicense.isCoreEnabled() }
            })

            register(ModuleConfig(ModuleNode.STOCK_TAKE.code).apply {
                nameRes = R.string.m18erptrdg_name_stock_take
                iconRes = R.drawable.m18erptrdg_ic_module_stock_take
                disabledIconRes = R.drawable.m18erptrdg_ic_module_stock_take_disable
                parentNode = group.code
                path = "/m18erptrdg/StockTakeActivity"
                setEnabledProvider { TrdgLicense.isCoreEnabled() }
            })

            register(ModuleConfig(ModuleNode.PICKING_LIST.code).apply {
                nameRes = R.string.m18erptrdg_name_picking_list
                iconRes = R.drawable.m18erptrdg_ic_module_picking_list
                disabledIconRes = R.drawable.m18erptrdg_ic_module_picking_list_disable
                parentNode = group.code
                path = "/m18erplsp/PickingListActivity"
                // Picking list has its own license check, separate from the core trading modules
                // above.
                setEnabledProvider { TrdgLicense.isPickingListEnabled() }
            })

            register(ModuleConfig(ModuleNode.POS.code).apply {
                nameRes = R.string.m18erptrdg_name_pos
                iconRes = R.drawable.m18erptrdg_ic_module_pos
                disabledIconRes = R.drawable.m18erptrdg_ic_module_pos_disable
                parentNode = group.code
                path = "/m18erptrdg/PosActivity"
                // POS is gated by its own isPosEnabled check.
                setEnabledProvider { TrdgLicense.isPosEnabled() }
            })

            register(ModuleConfig(ModuleNode.WMS_DATA_CAPTURE.code).apply {
                nameRes = R.string.m18erptrdg_name_wms_data_capture_smart
                iconRes = R.drawable.m18erptrdg_ic_module_wms_data_capture
                disabledIconRes = R.drawable.m18erptrdg_ic_module_wms_data_capture_disable
                parentNode = group.code
                path = "/m18erptrdg/WmsDataCaptureActivity"
                // This entry and the next both use isDataCaptureEnabled, so the smart and basic
                // data capture modes are always enabled or disabled together. Only their names,
                // icons and routes differ.
                setEnabledProvider { TrdgLicense.isDataCaptureEnabled() }
            })

            // ModuleNode.Basic_DATA_CAPTURE is the node code for the basic mode entry, which
            // routes to BasicActivity.
            register(ModuleConfig(ModuleNode.Basic_DATA_CAPTURE.code).apply {
                nameRes = R.string.m18erptrdg_name_wms_data_capture_basic
                iconRes = R.drawable.m18erptrdg_ic_module_basic_mode
                disabledIconRes = R.drawable.m18erptrdg_ic_module_basic_mode_disable
                parentNode = group.code
                path = "/m18erptrdg/BasicActivity"
                setEnabledProvider { TrdgLicense.isDataCaptureEnabled() }
            })
        }
    }

    // Generates and stores a database key on first use
    fun loadDbKey(csp: LoginPreferences): String {
        var key = csp.dbKey
        // TextUtils.isEmpty is true for both null and "", so either a missing key or a blank
        // stored value leads to generating a new one.
        if (TextUtils.isEmpty(key)) {
            key = KeyGenerator.generate()
            // Writing the key back means the next call finds it non-empty and returns the stored
            // key unchanged, instead of making a different one.
            csp.dbKey = (key)
        }
        // The caller receives either the existing stored key or the one just generated and saved.
        return key
    }
}
