/*
 * Receives a click on a list item as its view and adapter position.
 */
package com.zaldator.m18mobile;

import android.view.View;

public interface OnItemClickListener {
  void onItemClick(View view, int position);

}
