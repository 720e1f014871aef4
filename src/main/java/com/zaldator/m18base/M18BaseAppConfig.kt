/*
 * Supplies AppConfig hooks: init runs an AppInitializer with the context, restore passes the
 * context's resources to the shared ResourceHelper, and initPackage and onDestroy do nothing.
 */
package com.zaldator.m18base

import android.content.Context
import com.zaldator.m18mobile.AppConfig
import com.zaldator.m18mobile.AppInitializer
import com.zaldator.m18mobile.ResourceHelper

class M18BaseAppConfig : AppConfig {
    override fun init(mContext: Context) {
        AppInitializer(mContext).init()
    }

    override fun restore(mContext: Context) {
        ResourceHelper.instance.setResources(mContext.resources)
    }

    override fun initPackage(mContext: Context, packageName: String) {}

    override fun onDestroy(mContext: Context) {}
}
