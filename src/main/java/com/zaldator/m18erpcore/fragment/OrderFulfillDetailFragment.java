/*
 * Shows the fulfilment details of one order line: product, order dates, quantities, an
 * out-quantity pie chart, client and staff. initView only configures the views: it creates the
 * photo and user adapters with no data and styles the chart. initData then calls showOrderInfo,
 * which fills every label and value from the OrderFulfillDetailPresenter, hands the photo and user
 * lists to the adapters and finishes with setupPieChart. Because showOrderInfo uses both adapters,
 * initView must have run before initData, and setPresenter must have been called before it too.
 * The presenter's module node selects customer or vendor wording for several labels.
 */
package com.zaldator.m18erpcore.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18erpcore.adapter.ProPhotoAdapter;
import com.zaldator.m18erpcore.adapter.UserAdapter;
import com.zaldator.m18erpcore.custom.CombineTextView;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.OrderFulfillDetailPresenter;
import com.zaldator.m18mobile.OrderFulfillView;
import com.zaldator.m18mobile.PhotoSnapHelper;
import com.zaldator.m18mobile.ResourceUtils;

import java.util.ArrayList;

public class OrderFulfillDetailFragment extends BaseHomeFragment implements OrderFulfillView {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;

    @BindView(R2.id.tv_title)
    public TextView tvTitle;

    @BindView(R2.id.rv_photo)
    public RecyclerView rvPhoto;

    @BindView(R2.id.ctv_pro_code)
    public CombineTextView ctvProCode;

    @BindView(R2.id.ctv_pro_desc)
    public CombineTextView ctvProDesc;

    @BindView(R2.id.ctv_order_code)
    public CombineTextView ctvOrderCode;

    @BindView(R2.id.ctv_order_date)
    public CombineTextView ctvOrderDate;

    @BindView(R2.id.ctv_et_date)
    public CombineTextView ctvEtDate;

    @BindView(R2.id.ctv_be_desc)
    public CombineTextView ctvBeDesc;

    @BindView(R2.id.ctv_qty)
    public CombineTextView ctvQty;

    @BindView(R2.id.ctv_unit_price)
    public CombineTextView ctvUnitPrice;

    @BindView(R2.id.ctv_discount)
    public CombineTextView ctvDiscount;

    @BindView(R2.id.ctv_amount)
    public CombineTextView ctvAmount;

    @BindView(R2.id.ctv_in_out_qty)
    public CombineTextView ctvInOutQty;

    @BindView(R2.id.ctv_returned_qty)
    public CombineTextView ctvReturnedQty;

    @BindView(R2.id.ctv_inv_qty)
    public CombineTextView ctvInvQty;

    @BindView(R2.id.ctv_out_qty_1)
    public CombineTextView ctvOutQty1;

    @BindView(R2.id.ctv_out_qty_2)
    public CombineTextView ctvOutQty2;

    @BindView(R2.id.mpc_pie_chart)
    public PieChart mpcPieChart;

    @BindView(R2.id.label_cli)
    public TextView labelCli;

    @BindView(R2.id.ctv_cli_code)
    public CombineTextView ctvCliCode;

    @BindView(R2.id.ctv_cli_desc)
    public CombineTextView ctvCliDesc;

    @BindView(R2.id.rv_user)
    public RecyclerView rvUser;

    @BindView(R2.id.rl_user_container)
    public RelativeLayout rlUserContainer;

    @BindView(R2.id.ctv_staff_code)
    public CombineTextView ctvStaffCode;

    @BindView(R2.id.ctv_staff_desc)
    public CombineTextView ctvStaffDesc;

    @BindView(R2.id.ll_staff_container)
    public LinearLayout llStaffContainer;

    /**
     * Both adapters start empty in initView and receive their lists in showOrderInfo through
     * setNewData.
     */
    public ProPhotoAdapter photoAdapter;
    public UserAdapter userAdapter;
    public OrderFulfillDetailPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.m18erpcore_fragment_order_fulfill_detail;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(this::onBackClick);

        // The photo list scrolls horizontally, unlike the vertical user list below.
        rvPhoto.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Created with null data. The photo list arrives later, from showOrderInfo.
        photoAdapter = new ProPhotoAdapter(null);
        photoAdapter.bindToRecyclerView(rvPhoto);
        new PhotoSnapHelper().attach(rvPhoto);

        rvUser.setLayoutManager(new LinearLayoutManager(getHostContext()));
        userAdapter = new UserAdapter(null);
        userAdapter.bindToRecyclerView(rvUser);
        // Nested scrolling is turned off so the user list does not handle scroll gestures on its
        // own.
        rvUser.setNestedScrollingEnabled(false);


        mpcPieChart.setUsePercentValues(true);
        mpcPieChart.getDescription().setEnabled(false);
        mpcPieChart.setExtraOffsets(5, 10, 5, 5);
        mpcPieChart.setDrawHoleEnabled(true);
        mpcPieChart.setHoleColor(Color.WHITE);
        // The ring around the hole is red, the same color as the out-quantity slice.
        mpcPieChart.setTransparentCircleColor(ColorTemplate.rgb("#e74c3c"));
        mpcPieChart.setTransparentCircleAlpha(110);
        // Radii are percentages of the chart radius. The 80 hole leaves a thin band for the
        // slices, and the 83 transparent circle adds a 3 percent translucent ring just outside the
        // hole.
        mpcPieChart.setHoleRadius(80f);
        mpcPieChart.setTransparentCircleRadius(83f);
        mpcPieChart.setDrawCenterText(true);
        mpcPieChart.setCenterTextColor(ResourceUtils.getColor(hostContext, R.color.gray_dark));
        mpcPieChart.setCenterTextSize(10f);
        mpcPieChart.setRotationAngle(0);
        mpcPieChart.setRotationEnabled(false);
        // Taps do not select slices, and the chart draws neither values nor entry labels, so the
        // center text is the only number shown on it.
        mpcPieChart.setHighlightPerTapEnabled(false);

        mpcPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mpcPieChart.getLegend().setEnabled(false);
        mpcPieChart.setDrawEntryLabels(false);
        mpcPieChart.highlightValues(null);
    }

    @Override
    public void initData() {
        // The base class's data setup runs before this fragment fills its fields.
        super.initData();

        showOrderInfo();
    }

    @Override
    public OrderFulfillDetailPresenter getPresenter() {
        return presenter;
    }

    /**
     * Must be called before initData, which reads every displayed value from this presenter.
     */
    public void setPresenter(OrderFulfillDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public final void showOrderInfo() {
        tvTitle.setText(presenter.getTitle());
        ctvOrderCode.setLabelText(R.string.m18erpcore_label_order_code);
        ctvOrderCode.setValueText(presenter.getOrderCode());
        ctvOrderDate.setLabelText(R.string.m18erpcore_label_date);
        ctvOrderDate.setValueText(presenter.getOrderDate());
        // Any module node other than CUSTOMER gets the second label. The quantity labels below
        // fall back to their second resource in the same way.
        if (presenter.getModuleNode() == ModuleNode.CUSTOMER)
            ctvEtDate.setLabelText(R.string.m18erpcore_label_etd);
        else
            ctvEtDate.setLabelText(R.string.m18erpcore_label_eta);
        ctvEtDate.setValueText(presenter.getEtDate());
        // This label is passed as a resolved string, not as a resource id like the others.
        ctvBeDesc.setLabelText(getString(R.string.m18erpcore_label_business_entity));
        ctvBeDesc.setValueText(presenter.getBeDesc());

        ctvProCode.setLabelText(R.string.m18erpcore_label_code);
        ctvProCode.setValueText(presenter.getProCode());
        ctvProDesc.setLabelText(R.string.m18erpcore_label_brief_description);
        ctvProDesc.setValueText(presenter.getProDesc());
        ctvQty.setLabelText(R.string.m18erpcore_label_quantity);
        ctvQty.setValueText(presenter.getQty());
        ctvUnitPrice.setLabelText(R.string.m18erpcore_label_unit_price);
        ctvUnitPrice.setValueText(presenter.getUnitPrice());
        ctvDiscount.setLabelText(R.string.m18erpcore_label_discount_percent);
        ctvDiscount.setValueText(presenter.getDiscount());


        ctvAmount.setLabelText(R.string.m18erpcore_label_amount);
        ctvAmount.setValueText(presenter.getAmount());

        // This label and the four after it switch on the module node in the same way: CUSTOMER
        // picks the first resource and every other node the second.
        ctvInOutQty.setLabelText(presenter.getModuleNode() == ModuleNode.CUSTOMER
                ? R.string.m18erpcore_label_dn_qty
                : R.string.m18erpcore_label_grn_qty);
        ctvInOutQty.setValueText(presenter.getInOutQty());

        ctvReturnedQty.setLabelText(presenter.getModuleNode() == ModuleNode.CUSTOMER
                ? R.string.m18erpcore_label_sr_qty
                : R.string.m18erpcore_label_pr_qty);
        ctvReturnedQty.setValueText(presenter.getReturnedQty());

        ctvInvQty.setLabelText(presenter.getModuleNode() == ModuleNode.CUSTOMER
                ? R.string.m18erpcore_label_si_qty
                : R.string.m18erpcore_label_pi_qty);
        ctvInvQty.setValueText(presenter.getInvQty());

        ctvOutQty1.setLabelText(presenter.getModuleNode() == ModuleNode.CUSTOMER
                ? R.string.m18erpcore_label_so_vs_dn
                : R.string.m18erpcore_label_po_vs_grn);
        ctvOutQty1.setValueText(presenter.getOutQty1());

        ctvOutQty2.setLabelText(presenter.getModuleNode() == ModuleNode.CUSTOMER
                ? R.string.m18erpcore_label_so_vs_si
                : R.string.m18erpcore_label_po_vs_pi);
        ctvOutQty2.setValueText(presenter.getOutQty2());

        // The client block heading reads customer or vendor, depending on the module node.
        labelCli.setText(presenter.getModuleNode() == ModuleNode.CUSTOMER ? R.string.m18erpcore_name_customer : R.string.m18erpcore_name_vendor);

        ctvCliCode.setLabelText(R.string.m18erpcore_label_code);
        ctvCliCode.setValueText(presenter.getCliCode());
        ctvCliDesc.setLabelText(R.string.m18erpcore_label_name);
        ctvCliDesc.setValueText(presenter.getCliDesc());

        ctvStaffCode.setLabelText(R.string.m18erpcore_label_code);
        ctvStaffCode.setValueText(presenter.getStaffCode());
        ctvStaffDesc.setLabelText(R.string.m18erpcore_label_name);
        ctvStaffDesc.setValueText(presenter.getStaffDesc());

        // setNewData replaces the adapter contents, so calling showOrderInfo again shows the
        // latest lists instead of appending to them.
        photoAdapter.setNewData(presenter.getPhotoList());
        userAdapter.setNewData(presenter.getUserList());

        // Visibility is set the same way on every call, whatever the presenter holds: the staff
        // block is shown and the user container hidden.
        rlUserContainer.setVisibility(View.GONE);
        llStaffContainer.setVisibility(View.VISIBLE);

        // The chart is built last, from numeric quantities rather than the formatted strings set
        // above.
        setupPieChart();
    }

    /**
     * Draws the out quantity against the rest of the ordered quantity. Both values are presenter
     * numbers cast to float.
     */
    public final void setupPieChart() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        float qty = (float) presenter.getQtyValue();
        float outQty = (float) presenter.getOutQtyValue();
        float remainQty = qty - outQty;
        // The first slice is outQty and the second is the rest of the ordered quantity. With qty 10
        // and outQty 4, remainQty is 6 and the slices are 4 and 6, 40 % red and 60 % white.
        entries.add(new PieEntry(outQty));
        colors.add(Integer.valueOf(ColorTemplate.rgb("#e74c3c")));
        // When the whole quantity is out, remainQty is 0 and only the red slice is added. With qty
        // 10 and outQty 10, that slice fills the entire ring.
        if (remainQty != 0) {
            entries.add(new PieEntry(remainQty));
            colors.add(Integer.valueOf(ColorTemplate.rgb("#ffffff")));
        }


        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.m18erpcore_label_order));

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Colors pair with entries by position, so each entry and its color are added together.
        dataSet.setColors(colors);


        PieData data = new PieData();
        data.setDataSet(dataSet);
        // Slice values are not drawn, so the numbers appear only in the center text.
        data.setDrawValues(false);


        mpcPieChart.setData(data);
        // The center text has two lines: the out-quantity label, then the presenter's formatted
        // out quantity.
        mpcPieChart.setCenterText(getString(R.string.m18erpcore_label_out_qty) + "\n" + presenter.getOutQtyText());
        // Redraws the chart so the new data and center text appear.
        mpcPieChart.invalidate();
    }
}
