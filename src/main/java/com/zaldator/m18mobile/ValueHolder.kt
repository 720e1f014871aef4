/*
 * Mutable nullable box; @JvmField exposes value as a plain Java field beside get().
 */
package com.zaldator.m18mobile

class ValueHolder<T>(value: T?) {
    @JvmField
    var value: T? = value

    fun get(): T? {
        return value
    }
}
