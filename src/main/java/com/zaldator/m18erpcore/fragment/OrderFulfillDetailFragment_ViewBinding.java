/*
 * Binds the twenty-seven views that OrderFulfillDetailFragment declares with @BindView. The
 * constructor looks each one up by id in the source view and writes it directly into the target's
 * public field.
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

import com.github.mikephil.charting.charts.PieChart;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.custom.CombineTextView;
import butterknife.internal.Utils;

public class OrderFulfillDetailFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread, and before the fragment's initView or showOrderInfo reads these
     * fields. Each lookup throws if its id is absent from source or the view is of another class,
     * and the error names the quoted field.
     */
    @UiThread
    public OrderFulfillDetailFragment_ViewBinding(OrderFulfillDetailFragment target, View source) {
        // These header ids are looked up only within this fragment's own source view.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);

        // Every ctv field is cast to CombineTextView, so the layout must declare those rows with
        // that class, not as a plain TextView.
        target.ctvProCode = Utils.findRequiredViewAsType(source, R.id.ctv_pro_code, "field 'ctvProCode'", CombineTextView.class);
        target.ctvProDesc = Utils.findRequiredViewAsType(source, R.id.ctv_pro_desc, "field 'ctvProDesc'", CombineTextView.class);
        target.ctvOrderCode = Utils.findRequiredViewAsType(source, R.id.ctv_order_code, "field 'ctvOrderCode'", CombineTextView.class);
        target.ctvOrderDate = Utils.findRequiredViewAsType(source, R.id.ctv_order_date, "field 'ctvOrderDate'", CombineTextView.class);
        target.ctvEtDate = Utils.findRequiredViewAsType(source, R.id.ctv_et_date, "field 'ctvEtDate'", CombineTextView.class);

        target.ctvBeDesc = Utils.findRequiredViewAsType(source, R.id.ctv_be_desc, "field 'ctvBeDesc'", CombineTextView.class);

        target.ctvQty = Utils.findRequiredViewAsType(source, R.id.ctv_qty, "field 'ctvQty'", CombineTextView.class);
        target.ctvUnitPrice = Utils.findRequiredViewAsType(source, R.id.ctv_unit_price, "field 'ctvUnitPrice'", CombineTextView.class);
        target.ctvDiscount = Utils.findRequiredViewAsType(source, R.id.ctv_discount, "field 'ctvDiscount'", CombineTextView.class);
        target.ctvAmount = Utils.findRequiredViewAsType(source, R.id.ctv_amount, "field 'ctvAmount'", CombineTextView.class);

        target.ctvInOutQty = Utils.findRequiredViewAsType(source, R.id.ctv_in_out_qty, "field 'ctvInOutQty'", CombineTextView.class);
        target.ctvReturnedQty = Utils.findRequiredViewAsType(source, R.id.ctv_returned_qty, "field 'ctvReturnedQty'", CombineTextView.class);
        target.ctvInvQty = Utils.findRequiredViewAsType(source, R.id.ctv_inv_qty, "field 'ctvInvQty'", CombineTextView.class);
        target.ctvOutQty1 = Utils.findRequiredViewAsType(source, R.id.ctv_out_qty_1, "field 'ctvOutQty1'", CombineTextView.class);
        target.ctvOutQty2 = Utils.findRequiredViewAsType(source, R.id.ctv_out_qty_2, "field 'ctvOutQty2'", CombineTextView.class);

        // The layout must declare this view as a PieChart, because the fragment configures it
        // through chart-specific calls.
        target.mpcPieChart = Utils.findRequiredViewAsType(source, R.id.mpc_pie_chart, "field 'mpcPieChart'", PieChart.class);

        // labelCli is the only plain TextView in the client block. Its two rows below are
        // CombineTextViews.
        target.labelCli = Utils.findRequiredViewAsType(source, R.id.label_cli, "field 'labelCli'", TextView.class);
        target.ctvCliCode = Utils.findRequiredViewAsType(source, R.id.ctv_cli_code, "field 'ctvCliCode'", CombineTextView.class);
        target.ctvCliDesc = Utils.findRequiredViewAsType(source, R.id.ctv_cli_desc, "field 'ctvCliDesc'", CombineTextView.class);

        target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
        // The user container is cast to RelativeLayout, while the staff container below is a
        // LinearLayout. The fragment only toggles their visibility, so the layout has to match
        // these two classes exactly.
        target.rlUserContainer = Utils.findRequiredViewAsType(source, R.id.rl_user_container, "field 'rlUserContainer'", RelativeLayout.class);

        target.ctvStaffCode = Utils.findRequiredViewAsType(source, R.id.ctv_staff_code, "field 'ctvStaffCode'", CombineTextView.class);
        target.ctvStaffDesc = Utils.findRequiredViewAsType(source, R.id.ctv_staff_desc, "field 'ctvStaffDesc'", CombineTextView.class);
        // This cast succeeds only if the layout declares the staff container as a LinearLayout.
        target.llStaffContainer = Utils.findRequiredViewAsType(source, R.id.ll_staff_container, "field 'llStaffContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
