package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.pickinglist.PickingParcel;

import java.math.BigDecimal;
import java.util.List;

/** The parcels of a picking list: add, pick a type, quantity and weight, select and delete. */
public interface ParcelPresenter extends BasePresenter {
    String getPlNo();

    String getLsp();

    int getNoOfParcel();

    BigDecimal getVolCbm();

    double getWeight();

    List<PickingParcel> getParcelList();

    boolean isDeleteMode();

    void setDeleteMode(boolean deleteMode);

    /** Rows are picked (by their check icon) only while deleting. */
    boolean isSelectMode();

    void addParcel();

    void clearSelection();

    List<PickingParcel> getSelectedParcels();

    void removeParcels(List<PickingParcel> parcels);

    String getParcelCodeAt(int position);

    void deleteParcel(int position);

    void handleSearchEvent(ParcelSelectedEvent event);

    boolean isParcelSelected(PickingParcel parcel);

    boolean isPositionSelected(int position);

    void select(int position);

    void unselect(int position);

    void selectParcelCode(int position);

    double getParcelQty(int position);

    void setParcelQty(int position, double qty);

    double getParcelWeight(int position);

    void setParcelWeight(int position, double weight);

    void refresh();
}
