/*
 * Keeps the parcel page's state for one picking list and edits the list's parcels directly in the
 * shared PickingRecord, setting its changed flag on each edit (a cleared selection or delete-mode
 * switch does not set it). Selection is kept as parcel objects, not positions. Picking a type
 * takes two steps: selectParcelCode remembers the row and opens the search, and a later matching
 * ParcelSelectedEvent gives that row its type and dimensions.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18erptrdg.bean.pickinglist.Parcel;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingParcel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the parcels of a picking list in place (the list's page sees the changes): a new parcel
 * takes its type, and so its size, from the service provider's parcel types.
 */
public class ParcelPresenterImpl implements ParcelPresenter {

    private final ParcelView view;
    private final PickingRecord record;
    private final ParcelSearchLoader parcelTypes;
    /**
     * Holds parcels rather than positions, so a selection stays with its parcel when rows before
     * it are removed; contains and remove go by the parcel's equals.
     */
    private final List<PickingParcel> selected = new ArrayList<>();
    private boolean deleteMode;
    /** The row whose type is being picked. */
    private int typePosition = -1;

    public ParcelPresenterImpl(ParcelView view, PickingRecord record, ParcelSearchLoader parcelTypes) {
        this.view = view;
        this.record = record;
        this.parcelTypes = parcelTypes;
    }

    @Override
    public void init(Bundle bundle) {
    }

    @Override
    public String getPlNo() {
        return record.plNo;
    }

    @Override
    public String getLsp() {
        return record.lsp;
    }

    @Override
    public int getNoOfParcel() {
        return record.parcels.size();
    }

    @Override
    public BigDecimal getVolCbm() {
        return record.getVolCbm();
    }

    @Override
    public double getWeight() {
        return record.getWeight();
    }

    @Override
    public List<PickingParcel> getParcelList() {
        return record.parcels;
    }

    @Override
    public boolean isDeleteMode() {
        return deleteMode;
    }

    @Override
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * Select mode is the delete-mode flag itself, so rows can be picked exactly while deleting.
     */
    @Override
    public boolean isSelectMode() {
        return deleteMode;
    }

    @Override
    public void addParcel() {
        record.parcels.add(new PickingParcel());
        record.changed = true;
    }

    @Override
    public void clearSelection() {
        selected.clear();
    }

    @Override
    public List<PickingParcel> getSelectedParcels() {
        // Returns a copy, so a caller can loop over it while removeParcels or unselect changes the
        // lists.
        return new ArrayList<>(selected);
    }

    @Override
    public void removeParcels(List<PickingParcel> parcels) {
        // removeAll reports true only when at least one parcel was removed, so the record is
        // marked changed only then.
        if (record.parcels.removeAll(parcels)) {
            record.changed = true;
        }
    }

    @Override
    public String getParcelCodeAt(int position) {
        Parcel parcel = record.parcels.get(position).getParcel();
        // An empty string stands for a row with no type, or a type with no code.
        return parcel == null || parcel.getCode() == null ? "" : parcel.getCode();
    }

    @Override
    public void deleteParcel(int position) {
        // remove(int) hands back the removed parcel, which is then dropped from the selection too;
        // a position out of range throws before anything changes.
        selected.remove(record.parcels.remove(position));
        record.changed = true;
    }

    @Override
    public void handleSearchEvent(ParcelSelectedEvent event) {
        // Skips events meant for another screen (request code not this view's hash), events with
        // no pick pending, and a pending row deleted meanwhile.
        if (event.getRequestCode() != view.hashCode() || typePosition < 0 || typePosition >= record.parcels.size()) {
            return;
        }
        Parcel type = event.getParcel();
        PickingParcel parcel = record.parcels.get(typePosition);
        parcel.setParcel(type);
        // The parcel takes its size from its type, overwriting any dimensions it had.
        parcel.setLengthCm(type.getLengthCm());
        parcel.setWidthCm(type.getWidthCm());
        parcel.setHeightCm(type.getHeightCm());
        record.changed = true;
        // Cleared so a second event cannot overwrite the same row again.
        typePosition = -1;
        view.refreshUi();
    }

    @Override
    public boolean isParcelSelected(PickingParcel parcel) {
        return selected.contains(parcel);
    }

    @Override
    public boolean isPositionSelected(int position) {
        return selected.contains(record.parcels.get(position));
    }

    @Override
    public void select(int position) {
        selected.add(record.parcels.get(position));
    }

    @Override
    public void unselect(int position) {
        selected.remove(record.parcels.get(position));
    }

    @Override
    public void selectParcelCode(int position) {
        // Remembered until a search event with this view's request code arrives.
        typePosition = position;
        view.openSearchLoader(parcelTypes);
    }

    @Override
    public double getParcelQty(int position) {
        return record.parcels.get(position).getTtlQty();
    }

    @Override
    public void setParcelQty(int position, double qty) {
        record.parcels.get(position).setTtlQty(qty);
        record.changed = true;
    }

    @Override
    public double getParcelWeight(int position) {
        return record.parcels.get(position).getTtlWeightKG();
    }

    @Override
    public void setParcelWeight(int position, double weight) {
        record.parcels.get(position).setTtlWeightKG(weight);
        record.changed = true;
    }

    @Override
    public void refresh() {
        view.refreshUi();
    }
}
