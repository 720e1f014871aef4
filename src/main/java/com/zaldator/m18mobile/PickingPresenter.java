package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;

/** What a picking list's product rows ask: the quantity decimals and the finalised quantity. */
public interface PickingPresenter {
    int getQtyDecimal();

    void updateFinalQty(PickingProduct product, double finalQty);
}
