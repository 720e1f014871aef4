/*
 * The screen contract for one picking list: the presenter has it redraw, report barcode searches,
 * open a product, show the finalize dialog or a toast, and close.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;

/** One picking list's screen. */
public interface PickingDataView extends BaseView {
    void refreshUi();

    void onBarcodeSearched(String barcode, boolean found);

    void openProductDetail(PickingProduct product);

    void showFinalizeDialog(PickingProduct product, double value);

    void showToastMessage(String message);

    void closePage();
}
