package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.custom.CombineTextView;
import com.zaldator.m18mobile.ViewFinder;

public class OrderFulfillDetailFragment_ViewBinding implements Unbinder {
    /**
     * Runs on the UI thread. Each lookup finds a view by id under source, expects the given class
     * and stores it in the field named in the description string.
     */
    @UiThread
    public OrderFulfillDetailFragment_ViewBinding(OrderFulfillDetailFragment target, View source) {
        target.ivBack = ViewFinder.findRequiredView(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = ViewFinder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The photo list comes first, followed by the product and order fields.
        target.rvPhoto = ViewFinder.findRequiredView(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);

        target.ctvProCode = ViewFinder.findRequiredView(source, R.id.ctv_pro_code, "field 'ctvProCode'", CombineTextView.class);
        target.ctvProDesc = ViewFinder.findRequiredView(source, R.id.ctv_pro_desc, "field 'ctvProDesc'", CombineTextView.class);
        target.ctvOrderCode = ViewFinder.findRequiredView(source, R.id.ctv_order_code, "field 'ctvOrderCode'", CombineTextView.class);
        target.ctvOrderDate = ViewFinder.findRequiredView(source, R.id.ctv_order_date, "field 'ctvOrderDate'", CombineTextView.class);
        target.ctvEtDate = ViewFinder.findRequiredView(source, R.id.ctv_et_date, "field 'ctvEtDate'", CombineTextView.class);

        target.ctvBeDesc = ViewFinder.findRequiredView(source, R.id.ctv_be_desc, "field 'ctvBeDesc'", CombineTextView.class);

        // Quantities and amounts, including the rows whose labels switch between customer and
        // vendor wording.
        target.ctvQty = ViewFinder.findRequiredView(source, R.id.ctv_qty, "field 'ctvQty'", CombineTextView.class);
        target.ctvUnitPrice = ViewFinder.findRequiredView(source, R.id.ctv_unit_price, "field 'ctvUnitPrice'", CombineTextView.class);
        target.ctvDiscount = ViewFinder.findRequiredView(source, R.id.ctv_discount, "field 'ctvDiscount'", CombineTextView.class);
        target.ctvAmount = ViewFinder.findRequiredView(source, R.id.ctv_amount, "field 'ctvAmount'", CombineTextView.class);

        target.ctvInOutQty = ViewFinder.findRequiredView(source, R.id.ctv_in_out_qty, "field 'ctvInOutQty'", CombineTextView.class);
        target.ctvReturnedQty = ViewFinder.findRequiredView(source, R.id.ctv_returned_qty, "field 'ctvReturnedQty'", CombineTextView.class);
        target.ctvInvQty = ViewFinder.findRequiredView(source, R.id.ctv_inv_qty, "field 'ctvInvQty'", CombineTextView.class);
        target.ctvOutQty1 = ViewFinder.findRequiredView(source, R.id.ctv_out_qty_1, "field 'ctvOutQty1'", CombineTextView.class);
        target.ctvOutQty2 = ViewFinder.findRequiredView(source, R.id.ctv_out_qty_2, "field 'ctvOutQty2'", CombineTextView.class);

        // The chart whose center text carries the out quantity.
        target.mpcPieChart = ViewFinder.findRequiredView(source, R.id.mpc_pie_chart, "field 'mpcPieChart'", PieChart.class);

        // The counterparty block. labelCli is titled customer or vendor.
        target.labelCli = ViewFinder.findRequiredView(source, R.id.label_cli, "field 'labelCli'", TextView.class);
        target.ctvCliCode = ViewFinder.findRequiredView(source, R.id.ctv_cli_code, "field 'ctvCliCode'", CombineTextView.class);
        target.ctvCliDesc = ViewFinder.findRequiredView(source, R.id.ctv_cli_desc, "field 'ctvCliDesc'", CombineTextView.class);

        // The user list and its container, which the fragment keeps hidden.
        target.rvUser = ViewFinder.findRequiredView(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
        target.rlUserContainer = ViewFinder.findRequiredView(source, R.id.rl_user_container, "field 'rlUserContainer'", RelativeLayout.class);

        // The staff block, which the fragment shows.
        target.ctvStaffCode = ViewFinder.findRequiredView(source, R.id.ctv_staff_code, "field 'ctvStaffCode'", CombineTextView.class);
        target.ctvStaffDesc = ViewFinder.findRequiredView(source, R.id.ctv_staff_desc, "field 'ctvStaffDesc'", CombineTextView.class);
        target.llStaffContainer = ViewFinder.findRequiredView(source, R.id.ll_staff_container, "field 'llStaffContainer'", LinearLayout.class);
    }
}
