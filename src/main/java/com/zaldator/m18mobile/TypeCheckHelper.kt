/*
 * Reports whether a jo3 type is supported, delegating the decision to fm3.a.a.
 */
package com.zaldator.m18mobile

object TypeCheckHelper {

    fun isSupported(type: jo3): Boolean {
        return fm3.a.a(
            ap3.a_3.e0(false, true),
            bn3.c(type),
            jm3.b.b_2.a
        )
    }
}
