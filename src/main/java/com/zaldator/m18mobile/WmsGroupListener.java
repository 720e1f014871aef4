package com.zaldator.m18mobile;

import android.content.Context;

/**
 * The basic capture screen as its group list (BasicGroupAdapter) sees it: a failed group reset by
 * the user is checked again, and a cleared selection offers select-all again.
 */
public interface WmsGroupListener {

    Context getContext();

    /** The group at the index is checked again (its products against its source document). */
    void onGroupClicked(int index);

    void showSelectAll();

    default void onGroupReset(int index) {
        onGroupClicked(index);
    }

    default void onSelectionCleared() {
        showSelectAll();
    }
}
