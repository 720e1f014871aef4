/*
 * Measures the soft keyboard's height with an invisible popup: the popup is zero pixels wide, full
 * height and set to resize with the keyboard, so each layout pass of its content shows how much of
 * the window the keyboard covers. computeKeyboardHeight runs on every global layout, stores the
 * last non-zero height per orientation and reports each result to the listener. show() needs the
 * activity's content view to be attached; close() drops the listener before dismissing, so no
 * report follows it.
 */
package com.zaldator.m18mobile;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class KeyboardPopupWindow extends PopupWindow {

  public Activity activity;
  public View contentView;
  public View rootView;
  public KeyboardHeightListener keyboardListener;

  public int portraitKeyboardHeight;
  public int landscapeKeyboardHeight;

  public KeyboardPopupWindow(Activity activity) {
    super(activity);
    this.activity = activity;
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    this.contentView = inflater.inflate(com.zaldator.m18base.R.layout.m18base_view_popupwindow, null, false);
    this.setContentView(contentView);
    // ADJUST_RESIZE shrinks the popup's visible frame when the keyboard opens, and that shrinking
    // is what computeKeyboardHeight measures.
    this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    this.rootView = activity.findViewById(android.R.id.content);
    this.setWidth(0);
    this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (contentView != null) {
          computeKeyboardHeight();
        }
      }
    });
  }

  public void close() {
    keyboardListener = null;
    dismiss();
  }

  public final int getOrientation() {
    return activity.getResources().getConfiguration().orientation;
  }

  public final void computeKeyboardHeight() {
    View decorView = activity.getWindow().getDecorView();
    Rect displayFrame = new Rect();
    contentView.getWindowVisibleDisplayFrame(displayFrame);

    int orientation = getOrientation();
    // The part of the window hidden below the visible frame is taken by the keyboard
    int keyboardHeight = decorView.getHeight() - displayFrame.bottom;

    // For example a decor view 2000 pixels high with a visible bottom of 1300 gives 700; a result
    // of 0 means the keyboard is closed and is reported without overwriting the stored heights.
    if (keyboardHeight == 0) {
      notifyKeyboardHeightChanged(0, orientation);
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      portraitKeyboardHeight = keyboardHeight;
      notifyKeyboardHeightChanged(portraitKeyboardHeight, orientation);
    } else {
      landscapeKeyboardHeight = keyboardHeight;
      notifyKeyboardHeightChanged(landscapeKeyboardHeight, orientation);
    }
  }

  public final void notifyKeyboardHeightChanged(int height, int orientation) {
    if (keyboardListener != null) {
      keyboardListener.onKeyboardHeightChanged(height, orientation);
    }
  }

  public void setKeyboardListener(KeyboardHeightListener listener) {
    this.keyboardListener = listener;
  }

  public void show() {
    // A null window token means the content view is not attached yet, so nothing is shown until it
    // is; a popup already showing is left alone.
    if (!isShowing() && rootView.getWindowToken() != null) {
      setBackgroundDrawable(new ColorDrawable(0));
      showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }
  }

}
