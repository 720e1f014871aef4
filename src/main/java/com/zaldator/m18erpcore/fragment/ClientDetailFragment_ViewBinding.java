/*
 * Binder that fills the @BindView fields of a ClientDetailFragment by looking each one up by id in
 * the given root view and casting it to the field's type. Every lookup is required: Butter Knife's
 * findRequiredViewAsType throws if a view is missing or has another type, so the layout must
 * contain all sixteen ids. The fields can be assigned directly because each one is public in the
 * fragment.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.custom.CombineTextView;
import butterknife.internal.Utils;

public class ClientDetailFragment_ViewBinding implements Unbinder {

    @UiThread
    public ClientDetailFragment_ViewBinding(ClientDetailFragment target, View source) {
        // The quoted field name is used only in the error message when the lookup fails.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvClient = Utils.findRequiredViewAsType(source, R.id.tv_client, "field 'tvClient'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);

        // CombineTextView inflates its own children in its constructor, so these views already
        // hold their label and value TextViews.
        target.ctvBeDesc = Utils.findRequiredViewAsType(source, R.id.ctv_be_desc, "field 'ctvBeDesc'", CombineTextView.class);
        target.ctvWebSite = Utils.findRequiredViewAsType(source, R.id.ctv_web_site, "field 'ctvWebSite'", CombineTextView.class);
        target.ctvMonthAmt = Utils.findRequiredViewAsType(source, R.id.ctv_month_amt, "field 'ctvMonthAmt'", CombineTextView.class);
        target.ctvYearAmt = Utils.findRequiredViewAsType(source, R.id.ctv_year_amt, "field 'ctvYearAmt'", CombineTextView.class);
        target.ctvMonthReceipt = Utils.findRequiredViewAsType(source, R.id.ctv_month_receipt, "field 'ctvMonthReceipt'", CombineTextView.class);
        target.ctvYearReceipt = Utils.findRequiredViewAsType(source, R.id.ctv_year_receipt, "field 'ctvYearReceipt'", CombineTextView.class);

        target.rlMan = Utils.findRequiredViewAsType(source, R.id.rl_man, "field 'rlMan'", RelativeLayout.class);
        target.rvMan = Utils.findRequiredViewAsType(source, R.id.rv_man, "field 'rvMan'", RecyclerView.class);
        target.llInvoiceBalance = Utils.findRequiredViewAsType(source, R.id.ll_invoice_balance, "field 'llInvoiceBalance'", LinearLayout.class);
        target.tvTotalBalance = Utils.findRequiredViewAsType(source, R.id.tv_total_balance, "field 'tvTotalBalance'", TextView.class);
        target.rvFeature = Utils.findRequiredViewAsType(source, R.id.rv_feature, "field 'rvFeature'", RecyclerView.class);
    }

    /**
     * Nothing is cleared here, so the fragment's fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
