/*
 * Binds invoice product lines, each row showing description, quantity, unit, amount and a product
 * photo. The business entity description, currency symbol and number formatting all come from one
 * InvoiceFooterFormatter shared by every row. All lines in the list therefore show under the same
 * entity and currency.
 */
package com.zaldator.m18erpcore.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.client.InvoiceProduct;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.InvoiceFooterFormatter;

import java.util.List;

public class InvoiceFooterAdapter extends BaseQuickAdapter<InvoiceProduct, BaseViewHolder> {

    /**
     * Supplied once at construction and used for four of the values set in convert, so it must be
     * non-null before any row binds.
     */
    public InvoiceFooterFormatter formatter;

    public InvoiceFooterAdapter(@Nullable List<InvoiceProduct> data, InvoiceFooterFormatter formatter) {
        super(R.layout.m18erpcore_adapter_invoice_footer, data);
        this.formatter = formatter;
    }

    @Override
    public void convert(BaseViewHolder helper, InvoiceProduct item) {
        helper
                .setText(R.id.tv_product_desc, DescFormat.combine(item.getBDesc(), item.getProCode()))
                .setText(R.id.tv_be_desc, formatter.getBeDesc())
                .setText(R.id.tv_amount, formatter.formatAmount(item.getAmt()))
                .setText(R.id.tv_currency_symbol, formatter.getCurrencySymbol())
                .setText(R.id.tv_quantity, formatter.formatQty(item.getQty()))
                .setText(R.id.tv_unit, item.getUnitCode());

        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // An empty or null link loads the bundled default image instead, which also replaces any
        // photo left over from a recycled row.
        if (!TextUtils.isEmpty(item.getUrlLink())) {
            Glide.with(mContext)
                    .load(item.getUrlLink())
                    .into(ivPhoto);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.m18erpcore_ic_default_item)
                    .into(ivPhoto);
        }
    }
}
