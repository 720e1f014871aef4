/*
 * Keeps single shared lambda instances and hands them out through accessor functions, so callers
 * reuse one object instead of allocating new ones.
 */
package com.zaldator.m18mobile

// Shared lambda instances
private val IDENTITY: (Any?) -> Any? = { it }
private val ALWAYS_TRUE: (Any?) -> Boolean = { true }
private val RETURN_NULL: (Any?) -> Nothing? = { null }
private val NO_OP_UNARY: (Any?) -> Unit = {}
private val NO_OP_BINARY: (Any?, Any?) -> Unit = { _, _ -> }
private val NO_OP: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }

/**
 * The unchecked cast is harmless because the shared lambda ignores its argument.
 */
fun <T> alwaysTruePredicate(): (T) -> Boolean =
    ALWAYS_TRUE as (T) -> Boolean

fun noOpConsumer(): (Any?, Any?, Any?) -> Unit = NO_OP
