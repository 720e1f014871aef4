/*
 * Pairs an optional description with an untyped result. Both default to null.
 */
package com.zaldator.m18base.model

class LookupSearch(var desc: String? = null,
                   var result: Any? = null)
