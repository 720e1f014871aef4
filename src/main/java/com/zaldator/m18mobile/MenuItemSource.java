/*
 * Supplies a list of menu items that may be null.
 */
package com.zaldator.m18mobile;

import android.view.MenuItem;

import androidx.annotation.Nullable;

import java.util.List;

public interface MenuItemSource {

  @Nullable
  List<MenuItem> getMenuItems();
}
