/*
 * Holds the kotlin.suspend qualified name, exposed to Java as a static field.
 */
package com.zaldator.m18mobile

import kotlin.jvm.JvmField

object KotlinNames {
    @JvmField
    val SUSPEND_NAME: FqName = FqName("kotlin.suspend")
}
