package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;

import java.util.List;

/**
 * One product of a picking list with its lots (the lot page). The page asks under its own names,
 * which the defaults below point at the presenter's.
 */
public interface PickingItem extends BasePresenter {
    String getDescription();

    List<PickingProduct.LotNo> getLotNos();

    String getFirstPhoto();

    double getFinalQty();

    /** Asks the view for the lot's quantity. */
    void adjustLotQty(int pos);

    PickingProduct.BaseUnit getBaseUnit();

    int getDecimalPlaces();

    double getScanned();

    void setLotQty(int pos, double qty);

    String getCode();

    double getAdjQty();

    String formatQty(double qty);

    void onRestoreState(Bundle savedInstanceState);

    @Override
    default void init(Bundle bundle) {
        onRestoreState(bundle);
    }

    default String getDesc() {
        return getDescription();
    }

    default List<PickingProduct.LotNo> getLotNoList() {
        return getLotNos();
    }

    default String getImageUrl() {
        return getFirstPhoto();
    }

    default double getFinalizedQty() {
        return getFinalQty();
    }

    default double getScannedQty() {
        return getScanned();
    }

    default double getAdjustedQty() {
        return getAdjQty();
    }

    /** The lot rows show quantities in the product's base unit. */
    default PickingProduct.BaseUnit getContext() {
        return getBaseUnit();
    }

    default void selectItem(int pos) {
        adjustLotQty(pos);
    }

    default void finalizeItem(int pos, double qty) {
        setLotQty(pos, qty);
    }
}
