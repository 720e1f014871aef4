package com.zaldator.m18mobile;

/** The list of picking lists of a location. */
public interface PickingListView extends BaseView {
    void refreshUi();

    void showToastMessage(String message);
}
