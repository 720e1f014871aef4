/*
 * Registers the app's navigation modules with ModuleRegistry, and has no setup work for init,
 * restore or initPackage. registerModules first adds the "m18" module, which is reached by URL
 * scheme under this app's package. It then adds the ERP, ESSP employee and ESSP manager group
 * nodes through registerGroup. Only after all of these are registered does it ask the registry to
 * load from the module-config source.
 */
package com.zaldator.m18mobile

import android.content.Context
import com.zaldator.m18base.model.ModuleNode
import com.zaldator.m18base.model.PathType
import com.zaldator.m18usrh.R

class M18AppConfig : AppConfig {

    override fun init(mContext: Context) {

    }

    override fun restore(mContext: Context) {

    }

    override fun initPackage(mContext: Context, packageName: String) {

    }

    override fun registerModules(mContext: Context) {
        val moduleM18 = ModuleConfig("m18")
        moduleM18.nameRes = R.string.m18base_app_name
        moduleM18.pathType = PathType.URL_SCHEME
        moduleM18.packageName = "com.zaldator.m18mobile"
        ModuleRegistry.register(moduleM18)
        // The group nodes the modules name as parentNode: each shows as one tile that opens its
        // own home (HomeFragment), once a module of the group is listed.
        registerGroup(ModuleNode.ERP, R.string.m18core_name_erp, R.drawable.m18core_ic_module_erp)
        registerGroup(ModuleNode.ESSP_EMPLOYEE, R.string.m18core_name_essp_employee, R.drawable.m18core_ic_module_essp_employee)
        registerGroup(ModuleNode.ESSP_MANAGER, R.string.m18core_name_essp_manager, R.drawable.m18core_ic_module_essp_manager)
        // Runs after every register call above, so the load sees the app module and all three
        // group nodes already in the registry.
        ModuleRegistry.load(ModuleConfigSource.SourceType.MODULE_CONFIG)
    }

    /**
     * The group's code comes from the ModuleNode, and branch = true marks it as a group node
     * rather than a leaf screen; it has a name and an icon but no path.
     */
    private fun registerGroup(node: ModuleNode, nameRes: Int, iconRes: Int) {
        ModuleRegistry.register(ModuleConfig(node.code).apply {
            this.nameRes = nameRes
            this.iconRes = iconRes
            branch = true
        })
    }
}
