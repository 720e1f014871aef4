package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.pickinglist.PickingParcel;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One picking list as read from the server and edited on the device: its products and parcels,
 * shared by the list's page and its parcel page, and whether it has unsaved changes.
 */
public class PickingRecord {
    public long id;
    public long beId;
    public long locId;
    public long lspId;
    public String plNo = "";
    public String lsp = "";
    public List<PickingProduct> products = new ArrayList<>();
    public List<PickingParcel> parcels = new ArrayList<>();
    public boolean changed;

    /** Volume in cubic metres: each parcel's length × width × height in centimetres. */
    public BigDecimal getVolCbm() {
        BigDecimal total = BigDecimal.ZERO;
        for (PickingParcel p : parcels) {
            total = total.add(BigDecimal.valueOf(p.getLengthCm()).multiply(BigDecimal.valueOf(p.getWidthCm()))
                    .multiply(BigDecimal.valueOf(p.getHeightCm())));
        }
        return total.movePointLeft(6);
    }

    public double getWeight() {
        double total = 0;
        for (PickingParcel p : parcels) {
            total += p.getTtlWeightKG();
        }
        return total;
    }
}
