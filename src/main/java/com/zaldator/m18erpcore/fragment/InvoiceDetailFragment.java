/*
 * Shows one invoice's details on screen. initView wires the back button, styles the pie chart and
 * builds the footer list. It then calls showInvoiceInfo, which copies the presenter's text values
 * into the bound views and rebuilds the chart through setupPieChart. Every value comes from the
 * InvoiceDetailPresenter held in the presenter field, so setPresenter has to run before initView,
 * which dereferences it. InvoiceDetailFragment_ViewBinding fills the view fields from the ids in
 * the @BindView annotations, and they must be bound before initView touches them.
 */
package com.zaldator.m18erpcore.fragment;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18erpcore.adapter.InvoiceFooterAdapter;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.InvoiceDetailPresenter;
import com.zaldator.m18mobile.InvoiceDetailView;

import java.util.ArrayList;

public class InvoiceDetailFragment extends BaseMobileFragment implements InvoiceDetailView {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;

    @BindView(R2.id.tv_invoice_code)
    public TextView tvInvoiceCode;
    @BindView(R2.id.tv_statement)
    public TextView tvInvoiceStatement;
    @BindView(R2.id.tv_invoice_amount)
    public TextView tvInvoiceAmount;
    @BindView(R2.id.tv_invoice_date)
    public TextView tvInvoiceDate;
    @BindView(R2.id.tv_due_date)
    public TextView tvDueDate;

    @BindView(R2.id.mpc_pie_chart)
    public PieChart mpcPieChart;

    @BindView(R2.id.tv_settled_currency)
    public TextView tvSettledCurrency;
    @BindView(R2.id.tv_settled_amount)
    public TextView tvSettledAmount;

    @BindView(R2.id.tv_balance_currency)
    public TextView tvBalanceCurrency;
    @BindView(R2.id.tv_balance_amount)
    public TextView tvBalanceAmount;

    @BindView(R2.id.rlv_footer)
    public RecyclerView rvFooter;

    /**
     * Footer list adapter. initView creates it from presenter.getFooterList(), passes it the
     * presenter as well, and attaches it to rvFooter.
     */
    public InvoiceFooterAdapter footerAdapter;

    /**
     * Source of every displayed value, assigned only through setPresenter.
     */
    public InvoiceDetailPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.m18erpcore_fragment_invoice_detail;
    }

    /**
     * Back-arrow click handler. It goes straight to onBackPressed and ignores the clicked view.
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    public final void showInvoiceInfo() {
        // The title is cleared here rather than filled from the presenter.
        tvTitle.setText("");

        tvInvoiceCode.setText(presenter.getInvoiceCode());
        // The statement is parsed as HTML, so markup in it renders as styled text instead of raw
        // tags.
        tvInvoiceStatement.setText(Html.fromHtml(presenter.getInvoiceStatement()));
        tvInvoiceAmount.setText(presenter.getInvoiceAmount());
        tvInvoiceDate.setText(presenter.getInvoiceDate());
        tvDueDate.setText(presenter.getDueDate());

        // The same currency string labels both the settled amount and the balance amount.
        tvSettledCurrency.setText(presenter.getCurrency());
        tvSettledAmount.setText(presenter.getSettledAmount());

        tvBalanceCurrency.setText(presenter.getCurrency());
        tvBalanceAmount.setText(presenter.getBalanceAmount());
        // The chart is rebuilt last, after the text views, and it uses the presenter's numeric
        // values rather than the formatted strings.
        setupPieChart();
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(this::onBackClick);

        // Percent mode turns each slice's value into its share of the total, which the
        // PercentFormatter in setupPieChart then prints.
        mpcPieChart.setUsePercentValues(true);

        mpcPieChart.getDescription().setEnabled(false);

        mpcPieChart.setExtraOffsets(5, 10, 5, 5);

        mpcPieChart.setDragDecelerationFrictionCoef(0.95f);

        mpcPieChart.setDrawHoleEnabled(true);
        mpcPieChart.setHoleColor(Color.WHITE);

        mpcPieChart.setTransparentCircleColor(Color.WHITE);
        mpcPieChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius. The transparent circle at 61 sits just
        // outside the 58 hole, which leaves a translucent ring 3 percent wide.
        mpcPieChart.setHoleRadius(58f);
        mpcPieChart.setTransparentCircleRadius(61f);

        mpcPieChart.setDrawCenterText(true);

        mpcPieChart.setRotationAngle(0);
        // With rotation off, the chart stays at angle 0 and cannot be spun by dragging.
        mpcPieChart.setRotationEnabled(false);
        mpcPieChart.setHighlightPerTapEnabled(true);

        Legend l = mpcPieChart.getLegend();
        l.setEnabled(false);
        mpcPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // entry label styling
        mpcPieChart.setEntryLabelColor(Color.WHITE);
        mpcPieChart.setEntryLabelTextSize(12f);

        rvFooter.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // The adapter is handed the presenter here, so presenter must already be set when initView
        // runs.
        footerAdapter = new InvoiceFooterAdapter(presenter.getFooterList(), presenter);
        footerAdapter.bindToRecyclerView(rvFooter);
        // Nested scrolling is turned off so the footer list does not handle scroll gestures on its
        // own.
        rvFooter.setNestedScrollingEnabled(false);

        // Content is filled only after the chart is configured, because showInvoiceInfo ends by
        // drawing into it.
        showInvoiceInfo();
    }

    @Override
    public InvoiceDetailPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(InvoiceDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds the balance-versus-settled chart from the presenter's numbers. The balance slice is
     * always added, and the settled slice only when the settled value is non-zero, so an invoice
     * with nothing settled shows one slice at 100 %. Both values go through Math.abs: a balance of
     * -300 with 700 settled gives slices 300 and 700, printed as 30 % and 70 %.
     */
    public final void setupPieChart() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        entries.add(new PieEntry(Math.abs(presenter.getBalanceValue())));
        colors.add(Integer.valueOf(ColorTemplate.rgb("#e74c3c")));

        if(presenter.getSettledValue()!=0) {
            entries.add(new PieEntry(Math.abs(presenter.getSettledValue())));
            colors.add(Integer.valueOf(ColorTemplate.rgb("#2ecc71")));
        }

        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.m18erpcore_label_invoice_balance));

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Colors are matched to entries by position, which is why each entry and its color are
        // added together.
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mpcPieChart.setData(data);

        // undo all highlights
        mpcPieChart.highlightValues(null);

        // Redraws the chart so the new data and the cleared highlight appear on screen.
        mpcPieChart.invalidate();
    }
}
