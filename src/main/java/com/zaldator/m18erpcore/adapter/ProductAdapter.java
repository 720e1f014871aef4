/*
 * Binds product rows with description and code, on-hand and available quantities, series, business
 * entity and a photo. The photo link is rewritten to the base URL held by NetworkConfig. The
 * format helpers build each quantity label from a localized prefix, the number formatted to the
 * product's QtyDeci and the unit code.
 */
package com.zaldator.m18erpcore.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.product.Product;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.NetworkConfig;

import java.util.List;

public class ProductAdapter extends BaseAdapter<Product, BaseViewHolder> {

    public ProductAdapter(@Nullable List<Product> data) {
        super(R.layout.m18erpcore_adapter_product, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final Product item) {
        helper
                .setText(R.id.tv_code, formatDesc(item))
                .setText(R.id.tv_at_hand, formatAtHand(item))
                .setText(R.id.tv_gross_available, formatAvailable(item))
                .setText(R.id.tv_series, formatSeries(item))
                .setText(R.id.tv_business_entity, item.getBeDesc());

        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // Replaces the span from the first "http" to the last "jsf" with the configured base URL
        // plus "jsf", so photos load from the current server; a link without that span is loaded
        // as is.
        String url = item.getUrlLink().replaceFirst("http.*jsf", NetworkConfig.getInstance().getBaseUrl() + "jsf");
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.m18erpcore_ic_default_item)
                .into(ivPhoto);

    }

    public final String formatAtHand(Product item) {
        // Produces "<label>: <PhyQty> <unit>", with PhyQty formatted to the product's QtyDeci
        // places.
        return mContext.getString(R.string.m18erpcore_label_at_hand) + ": " +
                DescFormat.formatNumber(item.getPhyQty(), item.getQtyDeci()) + " " + item.getUnitCode();
    }

    public final String formatAvailable(Product item) {
        // Uses MrpQty rather than PhyQty, in the same label, number and unit layout.
        return mContext.getString(R.string.m18erpcore_label_available) + ": " +
                DescFormat.formatNumber(item.getMrpQty(), item.getQtyDeci()) + " " + item.getUnitCode();
    }

    public final String formatDesc(Product item) {
        return DescFormat.combine(item.getDesc(), item.getCode());
    }

    public final String formatSeries(Product item) {
        return DescFormat.combine(item.getSeriesDesc(), item.getSeriesCode());
    }
}
