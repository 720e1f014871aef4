package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;

/** Text of a picking list product's lot numbers. */
public final class LotNoUtils {

    private LotNoUtils() {
    }

    /** The lot codes joined with ", "; empty for a product without lots. */
    public static String getLotNoText(PickingProduct product) {
        if (product == null || product.getLotNos() == null) return "";
        StringBuilder text = new StringBuilder();
        for (PickingProduct.LotNo lot : product.getLotNos()) {
            if (text.length() > 0) text.append(", ");
            text.append(lot.getCode());
        }
        return text.toString();
    }
}
