package com.zaldator.m18mobile;

/** A picking list product's lot page. */
public interface PickingView extends BaseView {
    void showFinalizeDialog(String title, double finalizedQty, int position);

    default void showLotQtyEditor(String code, double qty, int pos) {
        showFinalizeDialog(code, qty, pos);
    }
}
