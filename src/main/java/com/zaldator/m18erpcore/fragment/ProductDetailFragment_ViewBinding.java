/*
 * Attaches the views of the product detail layout to ProductDetailFragment's public fields by id,
 * in field order. Typed fields go through ButterKnife's Utils.findRequiredViewAsType, which throws
 * an exception naming the field when the id is absent or the view has another type, so a layout
 * mismatch fails at binding time. The fragment's code relies on every field being set once this
 * constructor returns.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.custom.CombineTextView;
import butterknife.internal.Utils;

public class ProductDetailFragment_ViewBinding implements Unbinder {

  @UiThread public ProductDetailFragment_ViewBinding(ProductDetailFragment fragment, View view) {
    fragment.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'",
        ImageView.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'",
        TextView.class);
    fragment.rvPhoto = Utils.findRequiredViewAsType(view, R.id.rv_photo, "field 'rvPhoto'",
        RecyclerView.class);
    fragment.ctvProductCode = Utils.findRequiredViewAsType(view, R.id.ctv_product_code,
        "field 'ctvProductCode'", CombineTextView.class);
    fragment.ctvProductDesc = Utils.findRequiredViewAsType(view, R.id.ctv_product_desc,
        "field 'ctvProductDesc'", CombineTextView.class);
    fragment.ctvSeries = Utils.findRequiredViewAsType(view, R.id.ctv_series, "field 'ctvSeries'",
        CombineTextView.class);
    fragment.ctvBusinessEntity = Utils.findRequiredViewAsType(view, R.id.ctv_business_entity,
        "field 'ctvBusinessEntity'", CombineTextView.class);
    fragment.ctvAtHand = Utils.findRequiredViewAsType(view, R.id.ctv_at_hand, "field 'ctvAtHand'",
        CombineTextView.class);
    fragment.ctvAvailable = Utils.findRequiredViewAsType(view, R.id.ctv_available,
        "field 'ctvAvailable'", CombineTextView.class);
    fragment.llStock = Utils.findRequiredViewAsType(view, R.id.ll_stock, "field 'llStock'",
        LinearLayout.class);
    // viewStock is declared as a plain View, so it is fetched with findRequiredView, which checks
    // only that the view is present and does no type cast.
    fragment.viewStock = Utils.findRequiredView(view, R.id.view_stock, "field 'viewStock'");
    fragment.rvStock = Utils.findRequiredViewAsType(view, R.id.rv_stock, "field 'rvStock'",
        RecyclerView.class);
  }

    @Override
    public void unbind() {
    }
}
