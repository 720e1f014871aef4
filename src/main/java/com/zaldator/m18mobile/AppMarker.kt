/*
 * Declares a marker type that adds no members to MarkerInterface.
 */
package com.zaldator.m18mobile

interface AppMarker : MarkerInterface {
}
