/*
 * Adds no members to SettingContract, so implementors take on that contract unchanged.
 */
package com.zaldator.m18mobile;

public interface SettingExtension extends SettingContract {
}
