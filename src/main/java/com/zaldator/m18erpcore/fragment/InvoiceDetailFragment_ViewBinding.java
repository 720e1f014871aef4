/*
 * Binds the thirteen views that InvoiceDetailFragment declares with @BindView. The constructor
 * looks each one up by id in the source view and assigns it directly to the target's public field.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.zaldator.m18erpcore.R;
import butterknife.internal.Utils;

public class InvoiceDetailFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread, as the annotation marks, and before the fragment reads any of
     * these fields. Each findRequiredViewAsType call throws if its id is missing from source or
     * the view is not of the given class. The quoted field name is used in that error message.
     */
    @UiThread
    public InvoiceDetailFragment_ViewBinding(InvoiceDetailFragment target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvInvoiceCode = Utils.findRequiredViewAsType(source, R.id.tv_invoice_code, "field 'tvInvoiceCode'", TextView.class);
        // Field name and id differ here: tvInvoiceStatement is bound to tv_statement.
        target.tvInvoiceStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'tvInvoiceStatement'", TextView.class);
        target.tvInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_invoice_amount, "field 'tvInvoiceAmount'", TextView.class);
        target.tvInvoiceDate = Utils.findRequiredViewAsType(source, R.id.tv_invoice_date, "field 'tvInvoiceDate'", TextView.class);
        target.tvDueDate = Utils.findRequiredViewAsType(source, R.id.tv_due_date, "field 'tvDueDate'", TextView.class);
        // The layout must declare this view as a PieChart, because the fragment configures it
        // through chart-specific calls.
        target.mpcPieChart = Utils.findRequiredViewAsType(source, R.id.mpc_pie_chart, "field 'mpcPieChart'", PieChart.class);
        target.tvSettledCurrency = Utils.findRequiredViewAsType(source, R.id.tv_settled_currency, "field 'tvSettledCurrency'", TextView.class);
        target.tvSettledAmount = Utils.findRequiredViewAsType(source, R.id.tv_settled_amount, "field 'tvSettledAmount'", TextView.class);
        target.tvBalanceCurrency = Utils.findRequiredViewAsType(source, R.id.tv_balance_currency, "field 'tvBalanceCurrency'", TextView.class);
        target.tvBalanceAmount = Utils.findRequiredViewAsType(source, R.id.tv_balance_amount, "field 'tvBalanceAmount'", TextView.class);
        // rvFooter is bound to rlv_footer, another id that does not follow its field name.
        target.rvFooter = Utils.findRequiredViewAsType(source, R.id.rlv_footer, "field 'rvFooter'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
