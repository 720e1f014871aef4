/*
 * Declares a generic callback type that adds nothing beyond extending gt2.
 */
package com.zaldator.m18mobile

interface TypedCallback<T> : gt2<T> {
}
