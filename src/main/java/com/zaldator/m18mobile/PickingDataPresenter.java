package com.zaldator.m18mobile;

import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;

import java.util.List;

/** One picking list: its products, scans, finalised quantities and parcels, saved to the server. */
public interface PickingDataPresenter extends BasePresenter, PickingPresenter {
    List<PickingProduct> getProductList();

    ModuleSetting getModuleSetting();

    String getPlNo();

    String getLsp();

    String getNoOfParcel();

    String getVolCbm();

    String getWeight();

    PickingRecord getParcelSource();

    ParcelSearchLoader getParcelFactory();

    /** Whether every parcel has its type, quantity and weight. */
    boolean isComplete();

    void saveAsPending();

    void saveAsDone();

    void clearAll();

    void searchBarcode(String barcode);

    void selectProduct(PickingProduct product);

    boolean hasUnsavedChanges();

    void updateQuantity(PickingProduct product, double value);

    int getDecimalPlaces();
}
