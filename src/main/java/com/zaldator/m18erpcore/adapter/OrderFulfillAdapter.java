/*
 * Binds OrderFulfill lines, each showing product, business entity, order code, amount, a quantity
 * pair, unit, EtDate and the first product photo. Amounts and quantities are formatted with the
 * module setting that the OrderFulfillPresenter returns for the line's own business entity. Rows
 * from different entities can therefore show different precision. EtDate is coloured against the
 * current date each time a row binds.
 */
package com.zaldator.m18erpcore.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.client.OrderFulfill;
import com.zaldator.m18mobile.DateUtil;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.ModuleNumberFormat;
import com.zaldator.m18mobile.OrderFulfillPresenter;
import com.zaldator.m18mobile.ResourceUtils;

import java.util.List;

public class OrderFulfillAdapter extends BaseAdapter<OrderFulfill, BaseViewHolder> {

    /**
     * Queried for every formatted amount and quantity, so it must be set before rows bind.
     */
    public OrderFulfillPresenter formatter;

    public OrderFulfillAdapter(@Nullable List<OrderFulfill> data, OrderFulfillPresenter formatter) {
        super(R.layout.m18erpcore_adapter_order_fulfill, data);
        this.formatter = formatter;
    }

    @Override
    public void convert(BaseViewHolder helper, OrderFulfill item) {
        helper
                .setText(R.id.tv_product_desc, DescFormat.combine(item.getBDesc(), item.getProCode()))
                .setText(R.id.tv_business_entity, item.getBeDesc())
                .setText(R.id.tv_order_code, item.getOrderCode())
                .setText(R.id.tv_amount, formatAmount(item))
                .setText(R.id.tv_currency_symbol, item.getCurSym())
                .setText(R.id.tv_quantity, formatQty(item))
                .setText(R.id.tv_unit, item.getUnitCode())
                .setText(R.id.tv_date, item.getEtDate())
                .setTextColor(R.id.tv_date, dateColor(item));

        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // Only the first photo is used. With no photo, the default item image is loaded, so a
        // recycled row does not keep the previous product's photo.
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
     * Looks up the setting by the line's business entity id, so precision follows that entity
     * rather than the whole list.
     */
    public final String formatAmount(OrderFulfill fulfill) {
        return ModuleNumberFormat.formatAmount(formatter.getModuleSetting(fulfill.getBeId()), fulfill.getAmt());
    }

    public final String formatQty(OrderFulfill fulfill) {
        // Shows two figures separated by a slash, the line's Qty then its OutQty2, each formatted
        // with the same entity setting. For example, quantities 10 and 4 read as "10 / 4" plus
        // whatever decimals that setting adds.
        return ModuleNumberFormat.formatQty(formatter.getModuleSetting(fulfill.getBeId()), fulfill.getQty()) + " / " + ModuleNumberFormat.formatQty(formatter.getModuleSetting(fulfill.getBeId()), fulfill.getOutQty2());
    }

    // dates after today are shown in gray, today and overdue ones in red
    public final int dateColor(OrderFulfill fulfill) {
        // Both dates are compared as yyyy-MM-dd strings, whose character order matches calendar
        // order, so compareTo above zero means a later day. This relies on EtDate using the same
        // form, and an empty or null EtDate falls through to red.
        String today = DateUtil.formatNow("yyyy-MM-dd");
        if (!TextUtils.isEmpty(fulfill.getEtDate()) && fulfill.getEtDate().compareTo(today) > 0) {
            return ResourceUtils.getColor(mContext, R.color.gray_dark);
        }

        return ResourceUtils.getColor(mContext, R.color.red);
    }
}
