/*
 * Binds OrderHistory lines with product, amount, currency, business entity, order code, quantity,
 * unit, date and the first product photo. Amount and quantity are formatted with the module
 * setting that PurchaseOrderView2 returns for each line's business entity. Rows from different
 * entities can therefore differ in decimals.
 */
package com.zaldator.m18erpcore.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.client.OrderHistory;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.ModuleNumberFormat;
import com.zaldator.m18mobile.PurchaseOrderView2;

import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter<OrderHistory, BaseViewHolder> {

    /**
     * Queried by the format helpers on every bind, so it must be non-null before the list is
     * shown.
     */
    public PurchaseOrderView2 formatter;

    public OrderHistoryAdapter(@Nullable List<OrderHistory> data, PurchaseOrderView2 formatter) {
        super(R.layout.m18erpcore_adapter_order_history, data);
        this.formatter = formatter;
    }

    @Override
    public void convert(BaseViewHolder helper, OrderHistory item) {
        helper
                .setText(R.id.tv_product_desc, DescFormat.combine(item.getBDesc(), item.getProCode()))
                .setText(R.id.tv_amt, formatAmount(item))
                .setText(R.id.tv_be_desc, item.getBeDesc())
                .setText(R.id.tv_cur_sym, item.getCurSym())
                .setText(R.id.tv_order_code, item.getOrderCode())
                .setText(R.id.tv_qty, formatQty(item))
                .setText(R.id.tv_unit, item.getUnitCode())
                .setText(R.id.tv_date, item.getTDate());

        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // Only the first photo's link is used. With no photos, the default item image is loaded so
        // that a recycled row does not keep another product's picture.
        if (!ListUtils2.isEmpty(item.getProPhoto())) {
            Glide.with(mContext)
                    .load(item.getProPhoto().get(0).getUrlLink())
                    .into(ivPhoto);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.m18erpcore_ic_default_item)
                    .into(ivPhoto);
        }
    }

    /**
     * Uses the setting for the line's own business entity id, so amounts keep that entity's
     * precision.
     */
    public final String formatAmount(OrderHistory item) {
        return ModuleNumberFormat.formatAmount(formatter.getModuleSetting(item.getBeId()), item.getAmt());
    }

    /**
     * Shows a single Qty figure, unlike the quantity pair of the fulfilment rows.
     */
    public final String formatQty(OrderHistory item) {
        return ModuleNumberFormat.formatQty(formatter.getModuleSetting(item.getBeId()), item.getQty());
    }

}
