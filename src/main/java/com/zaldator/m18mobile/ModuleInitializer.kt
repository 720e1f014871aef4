/*
 * initialize keeps the Application and fills a path-to-class-name map once through load.
 * findActivity answers from that map, and reset empties it so the next initialize fills it again.
 * LOGIN and HOME name the login and home activity classes, which are not in the table.
 */
package com.zaldator.m18mobile

import android.app.Application

/**
 * The route table: each @Route path of the program's own activities to that activity's class.
 */
object ModuleInitializer {
    const val LOGIN = "com.zaldator.m18core.activity.LoginActivity"
    const val HOME = "com.zaldator.m18core.activity.HomeActivity"

    private val routes = HashMap<String, String>()
    private var application: Application? = null

    @JvmStatic
    fun initialize(app: Application) {
        application = app
        // The isEmpty guard makes repeat calls cheap; calling load directly still rewrites every
        // entry.
        if (routes.isEmpty()) load()
    }

    @JvmStatic
    fun reset() = routes.clear()

    @JvmStatic
    fun load() {
        // Class names are stored as text, not as classes, so nothing here loads them; a repeated
        // path would keep its last class.
        listOf(
            "/m18erpcore/CustomerActivity" to "com.zaldator.m18erpcore.activity.CustomerActivity",
            "/m18erpcore/VendorActivity" to "com.zaldator.m18erpcore.activity.VendorActivity",
            "/m18erpcore/ProductActivity" to "com.zaldator.m18erpcore.activity.ProductActivity",
            "/m18erptrdg/SalesQuotationActivity" to "com.zaldator.m18erptrdg.activity.SalesQuotationActivity",
            "/m18erptrdg/SalesOrderActivity" to "com.zaldator.m18erptrdg.activity.SalesOrderActivity",
            "/m18erptrdg/PurchaseOrderActivity" to "com.zaldator.m18erptrdg.activity.PurchaseOrderActivity",
            "/m18erptrdg/StockTakeActivity" to "com.zaldator.m18erptrdg.activity.StockTakeActivity",
            "/m18erptrdg/PosActivity" to "com.zaldator.m18erptrdg.activity.PosActivity",
            "/m18erptrdg/WmsDataCaptureActivity" to "com.zaldator.m18erptrdg.activity.WmsDataCaptureActivity",
            "/m18erptrdg/BasicActivity" to "com.zaldator.m18erptrdg.activity.BasicActivity",
            "/m18erplsp/PickingListActivity" to "com.zaldator.m18erptrdg.activity.PickingListActivity"
        ).forEach { routes[it.first] = it.second }
    }

    /**
     * A null or unknown path gives null.
     */
    @JvmStatic
    fun findActivity(path: String?): String? = routes[path]
}
