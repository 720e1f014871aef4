package com.zaldator.m18mobile

import android.content.Context

/** Sets up the base library: the resources it reads strings from. */
class AppInitializer(private val context: Context) {
    fun init() {
        ResourceHelper.instance.setResources(context.resources)
    }
}
