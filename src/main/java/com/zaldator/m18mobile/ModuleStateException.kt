/*
 * Defines a named IllegalStateException for errors about module state.
 */
package com.zaldator.m18mobile

class ModuleStateException(message: String) : IllegalStateException(message)
