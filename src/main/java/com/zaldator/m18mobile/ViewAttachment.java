/*
 * Declares how to attach one view into a parent group and how to set a visibility.
 */
package com.zaldator.m18mobile;

import android.view.View;
import android.view.ViewGroup;

public interface ViewAttachment {
  void attach(ViewGroup parent, View attachedView);

  void setVisibility(int visibility);
}
