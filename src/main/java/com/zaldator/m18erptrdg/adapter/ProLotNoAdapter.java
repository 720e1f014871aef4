/*
 * Shows each lot of a picked product as one row with its code and lot, its scanned and finalized
 * quantities and the base unit code. Taps on the plus and minus icons become quantity changes sent
 * to the PickingItem presenter. The presenter formats the quantities and stores the new lot
 * quantity, and the adapter then redraws only that row.
 */
package com.zaldator.m18erptrdg.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.PickingItem;

import java.util.List;

public class ProLotNoAdapter extends BaseQuickAdapter<PickingProduct.LotNo, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * One unit is shared by every row, and its code appears beside each lot's quantities.
     */
    public PickingProduct.BaseUnit baseUnit;
    public PickingItem presenter;

    public ProLotNoAdapter(PickingProduct.BaseUnit baseUnit, @Nullable List<PickingProduct.LotNo> data, PickingItem presenter) {
        super(R.layout.m18erptrdg_adapter_pro_lot_no, data);
        this.baseUnit = baseUnit;
        this.presenter = presenter;
    }

    @Override
    public void convert(BaseViewHolder helper, PickingProduct.LotNo item) {
        helper.setText(R.id.tv_lot_no, DescFormat.format(item.getCode(), item.getLot()))
                .setText(R.id.tv_scanned, presenter.formatQty(item.getScanned()))
                .setText(R.id.tv_finalized, presenter.formatQty(item.getQty()))
                .setText(R.id.tv_uom, baseUnit.getCode())
                .addOnClickListener(R.id.iv_sub)
                .addOnClickListener(R.id.iv_add);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for an out-of-range position, and the tap is then ignored.
        PickingProduct.LotNo item = getItem(position);
        if (item == null) return;

        // Changes the finalized quantity (getQty), not the scanned one, so plus turns 2.0 into
        // 3.0. Minus turns 0.5 or 1.0 into 0.0 and 2.5 into 1.5.
        if(view.getId() == R.id.iv_add) {
            presenter.setLotQty(position, item.getQty() + 1.0);
            // Redraws the row so that it shows the value the presenter now holds.
            notifyItemChanged(position);
        } else if (view.getId() == R.id.iv_sub) {
            // quantity never drops below zero
            presenter.setLotQty(position, item.getQty() > 1.0 ? item.getQty() - 1.0 : 0.0);
            notifyItemChanged(position);
        }

    }
}
