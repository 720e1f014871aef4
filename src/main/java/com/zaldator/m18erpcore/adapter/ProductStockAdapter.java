/*
 * Lists stock levels per location as label and value pairs. The label combines the location
 * description and code, and the value is the quantity plus one unit shared by every row.
 */
package com.zaldator.m18erpcore.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.custom.CombineTextView;
import com.zaldator.m18erpcore.model.product.StockLvl;
import com.zaldator.m18mobile.DescFormat;

import java.util.List;

public class ProductStockAdapter extends BaseQuickAdapter<StockLvl, BaseViewHolder> {

    /**
     * Applies to every row and starts empty, so until setUnit is called each value ends in a
     * trailing space. Rows already bound keep the old unit until redrawn.
     */
    public String unit = "";

    public ProductStockAdapter(@Nullable List<StockLvl> data) {
        super(R.layout.m18erpcore_adapter_stock_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, StockLvl item) {
        CombineTextView ctvStock = helper.getView(R.id.ctv_stock);
        ctvStock.setLabelText(DescFormat.combine(item.getLocDesc(), item.getLocCode()));
        ctvStock.setValueText(DescFormat.formatNumber(item.getQty(), item.getQtyDeci()) + " " + unit);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
