/*
 * Adapts one PickingProduct to the PickingItem interface for a PickingView. The description, code,
 * photo and quantity getters fall back to an empty string or zero when the product is null.
 * Editing a lot quantity takes two steps: adjustLotQty passes the lot at a position to the view's
 * editor, and setLotQty writes a new quantity back. Decimal places and quantity text both come
 * from the module setting.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;

import java.util.List;

public class PickingProductItem implements PickingItem {
    public final PickingProduct product;
    /**
     * Not final, unlike the other two fields, so the view can be reassigned after construction.
     */
    public PickingView view;
    public final ModuleSetting moduleSetting;

    public PickingProductItem(PickingView view, ModuleSetting moduleSetting, PickingProduct product) {
        this.view = view;
        this.moduleSetting = moduleSetting;
        this.product = product;
    }

    @Override
    public String getDescription() {
        if (product != null && product.getDesc() != null) {
            return product.getDesc();
        }
        return "";
    }

    @Override
    public List<PickingProduct.LotNo> getLotNos() {
        return product.getLotNos();
    }

    @Override
    public String getFirstPhoto() {
        // An empty string stands in for no product, a null photo list or an empty one.
        if (product == null || product.getPhotos() == null || product.getPhotos().isEmpty())
            return "";
        return product.getPhotos().get(0);
    }

    @Override
    public double getFinalQty() {
        return product != null ? product.getFinalQty() : 0;
    }

    @Override
    public void adjustLotQty(int pos) {
        // The position is passed to the editor together with the lot's code and current quantity.
        PickingProduct.LotNo lotNo = (PickingProduct.LotNo) product.getLotNos().get(pos);
        view.showLotQtyEditor(lotNo.getCode(), lotNo.getQty(), pos);
    }

    @Override
    public PickingProduct.BaseUnit getBaseUnit() {
        return product.getBaseUnit();
    }

    @Override
    public int getDecimalPlaces() {
        return NumberRounding.getQtyDecimalPlaces(moduleSetting);
    }

    @Override
    public double getScanned() {
        return product != null ? product.getScanned() : 0;
    }

    @Override
    public void setLotQty(int pos, double qty) {
        if (product == null) {
            return;
        }

        PickingProduct.LotNo lotNo = (PickingProduct.LotNo) product.getLotNos().get(pos);
        // Only the change in the lot's quantity is added to the product's final quantity. For
        // example, a lot going from 3 to 5 with final 10 and scanned 8 gives final 12 and
        // adjustment 4.
        double diffQty = qty - lotNo.getQty();
        lotNo.setQty(qty);
        product.setFinalQty(product.getFinalQty() + diffQty);
        // This must follow the final-quantity update, because the adjustment is recomputed from
        // the new final quantity.
        product.setAdjQty(product.getFinalQty() - product.getScanned());
    }

    @Override
    public String getCode() {
        return product != null && product.getCode() != null ? product.getCode() : "";
    }

    @Override
    public double getAdjQty() {
        return product != null ? product.getAdjQty() : 0;
    }

    @Override
    public String formatQty(double qty) {
        // The false flag is passed on to NumberRounding along with the module setting.
        return NumberRounding.formatQty(moduleSetting, qty, false);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }
}
