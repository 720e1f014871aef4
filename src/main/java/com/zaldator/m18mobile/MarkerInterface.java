/*
 * Empty interface with no members that only marks implementing types.
 */
package com.zaldator.m18mobile;

public interface MarkerInterface {
}
