/*
 * Shows one key and value row per business entity. A mode flag chooses MrpQty or PhyQty for all
 * rows, and a shared unit is appended to each.
 */
package com.zaldator.m18erpcore.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.product.QtyDetail;
import com.zaldator.m18mobile.DescFormat;

import java.util.List;

public class QtyDetailAdapter extends BaseAdapter<QtyDetail, BaseViewHolder> {

    public int qtyMode; // 0: mrpQty, otherwise phyQty
    public String unit;

    public QtyDetailAdapter(@Nullable List<QtyDetail> data) {
        super(R.layout.m18base_item_key_value, data);
    }

    @Override
    public void convert(BaseViewHolder helper, QtyDetail item) {
        helper
                .setText(R.id.tv_label, item.getBeDesc())
                .setText(R.id.tv_value, formatQty(item));
    }

    /**
     * Mode and unit apply to every row, so both setters take effect only on rows bound afterwards.
     * With qtyMode 1, or any value other than 0, PhyQty is shown.
     */
    public final String formatQty(QtyDetail item) {
        return DescFormat.formatNumber(qtyMode == 0 ? item.getMrpQty() : item.getPhyQty(), item.getQtyDeci()) + " " + unit;
    }

    public void setQtyMode(int qtyMode) {
        this.qtyMode = qtyMode;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
