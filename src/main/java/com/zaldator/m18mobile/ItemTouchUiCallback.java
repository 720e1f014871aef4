package com.zaldator.m18mobile;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets item views of a {@link RecyclerView} react while they are selected, dragged or swiped.
 */
public interface ItemTouchUiCallback {

  /**
   * Called when an item is selected.
   *
   * @param view the selected item view
   */
  void onItemSelected(View view);

  /**
   * Called while an item is being dragged or swiped.
   *
   * @param c            The canvas which can be used to draw onto the {@link RecyclerView}
   * @param recyclerView The {@link RecyclerView} the item belongs to.
   * @param view         The item view being interacted with
   * @param dX           The amount of horizontal displacement caused by user's action
   * @param dY           The amount of vertical displacement caused by user's action
   * @param actionState  The type of interaction on the View.
   * @param isActive     True if the view is currently controlled by the user.
   */
  void onChildDraw(Canvas c, RecyclerView recyclerView, View view,
                   float dX, float dY, int actionState, boolean isActive);

  /**
   * Called when the interaction with an item has ended, to restore the state of its view.
   *
   * @param view The item view which has been interacted with.
   */
  void onItemClear(View view);

  /**
   * Called to draw over the {@link RecyclerView} while an item is being dragged or swiped.
   *
   * @param canvas       The canvas which RecyclerView is drawn
   * @param recyclerView The {@link RecyclerView} the item belongs to.
   * @param view         The item view being interacted with
   * @param dX           The amount of horizontal displacement caused by user's action
   * @param dY           The amount of vertical displacement caused by user's action
   * @param actionState  The type of interaction on the View.
   * @param isActive     True if the view is currently controlled by the user.
   */
  void onChildDrawOver(Canvas canvas, RecyclerView recyclerView,
                       View view, float dX, float dY, int actionState, boolean isActive);
}
