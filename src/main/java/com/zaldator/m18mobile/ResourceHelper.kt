package com.zaldator.m18mobile

import android.content.res.Resources

/** The app's resources in the current language, for code that has no context at hand. */
class ResourceHelper private constructor() {
    private var resources: Resources? = null

    companion object {
        @JvmStatic
        val instance = ResourceHelper()
    }

    fun setResources(resources: Resources) {
        this.resources = resources
    }

    /** Empty for no resource. */
    fun getString(res: Int): String = if (res == 0) "" else resources?.getString(res) ?: ""

    /** Empty for no resource. */
    fun getStringArray(res: Int): Array<String> = if (res == 0) emptyArray() else resources?.getStringArray(res) ?: emptyArray()
}
