/*
 * Loads one picking list in two chained server calls, the module setting first and then the
 * record, and keeps it in a PickingRecord shared by reference with the parcel page. Barcode scans
 * are matched against lot codes locally first and only then through the server's barcode list for
 * the location, and a match adds to the product's scanned and final quantities. Manual edits set
 * the final quantity and derive the adjustment from it. Saving sends the whole product and parcel
 * lists with an action name; after a clear the list is reloaded, and after pending or done the
 * page closes.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingParcel;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;
import com.zaldator.m18erptrdg.bean.stocktake.ProBarCode;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * One picking list read from the server. A scan counts up the lot whose code it is, else the
 * product whose barcode it is (the location's barcode list on the server; a barcode of a larger
 * unit counts its base quantity). Saving sends the products and parcels with the action: pending,
 * done, or clear.
 */
public class PickingDataPresenterImpl implements PickingDataPresenter {

    private final PickingDataView view;
    private final long beId;
    /**
     * The parcel page gets this object through getParcelSource, so its edits land in the same
     * lists that save sends.
     */
    private final PickingRecord record = new PickingRecord();
    private ModuleSetting moduleSetting;

    public PickingDataPresenterImpl(PickingDataView view, long beId, long id) {
        this.view = view;
        this.beId = beId;
        record.id = id;
    }

    @Override
    public void init(Bundle bundle) {
        load();
    }

    @SuppressLint("CheckResult")
    private void load() {
        // The entity's module setting first (its decimals), then the list.
        BusinessApi.queryDocuments(Collections.singletonList(beId), ModuleRequestFactory.fromModuleNode(ModuleNode.PICKING_LIST))
                .map(json -> json.getJSONArray("data").toJavaList(ModuleSetting.class))
                .flatMap(settings -> {
                    // No setting returned leaves moduleSetting null.
                    moduleSetting = settings.isEmpty() ? null : settings.get(0);
                    // The record is fetched only after the settings arrive, so onLoaded always
                    // runs with moduleSetting already set.
                    return BusinessApi.getRecordById(beId, record.id);
                })
                .compose(view.getProviderHelper().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onLoaded, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showToastMessage(throwable.getMessage());
                    }
                });
    }

    private void onLoaded(JSONObject response) {
        JSONObject data = response.getJSONObject("data");
        record.beId = data.getLongValue("beId");
        record.locId = data.getLongValue("locId");
        record.lspId = data.getLongValue("lspId");
        // The list number falls back to the record's code when the data has no plNo.
        record.plNo = data.getString("plNo") != null ? data.getString("plNo") : data.getString("code");
        record.lsp = data.getString("lsp") == null ? "" : data.getString("lsp");
        JSONArray products = data.getJSONArray("products");
        JSONArray parcels = data.getJSONArray("parcels");
        // The lists are emptied and refilled, not replaced, so anyone holding them (the parcel
        // page hands out record.parcels itself) sees the new rows.
        record.products.clear();
        record.parcels.clear();
        // A missing array leaves that list empty.
        if (products != null) record.products.addAll(products.toJavaList(PickingProduct.class));
        if (parcels != null) record.parcels.addAll(parcels.toJavaList(PickingParcel.class));
        // Freshly loaded data does not count as an unsaved change.
        record.changed = false;
        view.refreshUi();
    }

    @Override
    public List<PickingProduct> getProductList() {
        return record.products;
    }

    @Override
    public ModuleSetting getModuleSetting() {
        return moduleSetting;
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
    public String getNoOfParcel() {
        return NumberRounding.formatCount(record.parcels.size());
    }

    @Override
    public String getVolCbm() {
        return NumberRounding.formatVolume(record.getVolCbm().doubleValue());
    }

    @Override
    public String getWeight() {
        return NumberRounding.formatWeight(record.getWeight());
    }

    @Override
    public PickingRecord getParcelSource() {
        return record;
    }

    @Override
    public ParcelSearchLoader getParcelFactory() {
        // Built anew on each call from the record's current entity and provider ids, so it
        // reflects the last load.
        return new ParcelSearchLoader(ResourceHelper.getInstance().getString(R.string.m18erptrdg_label_parcel_code),
                record.beId, record.lspId);
    }

    @Override
    public boolean isComplete() {
        // An empty list counts as incomplete, and each parcel needs a type plus a quantity and
        // weight above zero.
        if (record.parcels.isEmpty()) return false;
        for (PickingParcel p : record.parcels) {
            if (p.getParcel() == null || p.getTtlQty() <= 0 || p.getTtlWeightKG() <= 0) return false;
        }
        return true;
    }

    @Override
    public void saveAsPending() {
        save("pending");
    }

    @Override
    public void saveAsDone() {
        save("done");
    }

    @Override
    public void clearAll() {
        save("clear");
    }

    @SuppressLint("CheckResult")
    private void save(String action) {
        // The full parcel and product lists go as JSON strings, with the action name telling the
        // server what to do.
        BusinessApi.performAction(record.beId, action, record.id, record.lspId,
                        JSON.toJSONString(record.parcels), JSON.toJSONString(record.products))
                .compose(view.getProviderHelper().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(response -> onSaved(action, response), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showToastMessage(throwable.getMessage());
                    }
                });
    }

    private void onSaved(String action, JSONObject response) {
        // Reached only on success; after an error the changed flag stays set and hasUnsavedChanges
        // still reports true.
        record.changed = false;
        view.showToastMessage(response.getString("message"));
        // A clear stays on the page and reloads the list from the server; pending and done close
        // the page.
        if ("clear".equals(action)) {
            load();
        } else {
            view.closePage();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void searchBarcode(String barcode) {
        // Lot codes are checked locally and without regard to case before any server call; the
        // first matching lot wins.
        for (PickingProduct product : record.products) {
            if (product.getLotNos() == null) continue;
            for (PickingProduct.LotNo lot : product.getLotNos()) {
                if (barcode.equalsIgnoreCase(lot.getCode())) {
                    // A lot scan adds 1 to the lot's scanned and quantity counts and 1 to its
                    // product.
                    lot.setScanned(lot.getScanned() + 1);
                    lot.setQty(lot.getQty() + 1);
                    countUp(product, 1);
                    view.onBarcodeSearched(barcode, true);
                    return;
                }
            }
        }
        // Asked of the server only when no lot code matched.
        BusinessApi.queryByLocation(barcode, record.beId, record.locId, "")
                .compose(view.getProviderHelper().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .map(response -> matchBarcode(barcode, response))
                .subscribe(found -> view.onBarcodeSearched(barcode, found), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showToastMessage(throwable.getMessage());
                    }
                });
    }

    /** The row of this exact barcode, on a product of the list, counts up that product. */
    private boolean matchBarcode(String barcode, JSONObject response) {
        JSONArray data = response.getJSONArray("data");
        if (data == null) return false;
        for (ProBarCode row : data.toJavaList(ProBarCode.class)) {
            // The server's rows must match the scanned text exactly, case included.
            if (!barcode.equals(row.getBarCode())) continue;
            for (PickingProduct product : record.products) {
                if (product.getCode() != null && product.getCode().equals(row.getCode())) {
                    // The row's quantity is converted to base units: 2 of a unit whose ratio is 6
                    // over 1 counts 12.
                    countUp(product, row.getBarCodeQty() * row.getRatioN() / row.getRatioD());
                    return true;
                }
            }
        }
        // False when no row matches exactly, or the matching row's product is not on this list.
        return false;
    }

    private void countUp(PickingProduct product, double qty) {
        // Scanned and final quantities rise by the same amount, and adjQty is left as it was.
        product.setScanned(product.getScanned() + qty);
        product.setFinalQty(product.getFinalQty() + qty);
        record.changed = true;
    }

    @Override
    public void selectProduct(PickingProduct product) {
        if (product == null) return;
        // Lot-tracked products open their detail page; the others open a dialog seeded with their
        // current final quantity.
        if (product.isUseLotno()) {
            view.openProductDetail(product);
        } else {
            view.showFinalizeDialog(product, product.getFinalQty());
        }
    }

    @Override
    public boolean hasUnsavedChanges() {
        return record.changed;
    }

    @Override
    public void updateQuantity(PickingProduct product, double value) {
        product.setFinalQty(value);
        // The adjustment is the final quantity minus the scanned one: 8 scanned and 10 entered
        // gives an adjustment of 2.
        product.setAdjQty(value - product.getScanned());
        record.changed = true;
    }

    @Override
    public void updateFinalQty(PickingProduct product, double finalQty) {
        // The same update as updateQuantity, under PickingPresenter's name.
        updateQuantity(product, finalQty);
    }

    @Override
    public int getDecimalPlaces() {
        // The same value as getQtyDecimal, the quantity decimals of the module setting.
        return getQtyDecimal();
    }

    @Override
    public int getQtyDecimal() {
        return NumberRounding.getQtyDecimal(getModuleSetting());
    }
}
