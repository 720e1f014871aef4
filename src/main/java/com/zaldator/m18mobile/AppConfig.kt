package com.zaldator.m18mobile

import android.content.Context

/**
 * One module's start hooks. The class names listed in string-array m18_app_configs are created
 * by reflection (no-arg constructor): M18Application runs init then registerModules, the launcher
 * runs restore, RedirectionActivity runs initPackage with the package that opened the app.
 */
interface AppConfig {
    fun init(mContext: Context) {}

    fun restore(mContext: Context) {}

    fun initPackage(mContext: Context, packageName: String) {}

    fun registerModules(mContext: Context) {}

    fun onDestroy(mContext: Context) {}
}
