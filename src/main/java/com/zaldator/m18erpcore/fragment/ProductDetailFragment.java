/*
 * Shows one product's details: title, code, description, series, business entity, at-hand and
 * available quantities, a horizontal photo strip and a per-stock list. Every value comes from the
 * presenter given through setPresenter, which must be set before initViews runs. bindProductViews
 * fills all views at setup and again on onRefreshData, so it must stay safe to call repeatedly.
 * Tapping the at-hand or available quantity opens a dialog listing the presenter's quantity
 * details in that quantity's mode.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18erpcore.adapter.ProPhotoAdapter;
import com.zaldator.m18erpcore.adapter.ProductStockAdapter;
import com.zaldator.m18erpcore.adapter.QtyDetailAdapter;
import com.zaldator.m18erpcore.custom.CombineTextView;
import com.zaldator.m18erpcore.model.product.QtyDetail;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.PhotoSnapHelper;
import com.zaldator.m18mobile.ProductDetailPresenter;
import com.zaldator.m18mobile.ProductDetailView;

import java.util.List;

public class ProductDetailFragment extends BaseHomeFragment implements ProductDetailView {

  @BindView(R2.id.iv_back) public ImageView ivBack;
  @BindView(R2.id.tv_title) public TextView tvTitle;
  @BindView(R2.id.rv_photo) public RecyclerView rvPhoto;
  @BindView(R2.id.ctv_product_code) public CombineTextView ctvProductCode;
  @BindView(R2.id.ctv_product_desc) public CombineTextView ctvProductDesc;
  @BindView(R2.id.ctv_series) public CombineTextView ctvSeries;
  @BindView(R2.id.ctv_business_entity) public CombineTextView ctvBusinessEntity;
  @BindView(R2.id.ctv_at_hand) public CombineTextView ctvAtHand;
  @BindView(R2.id.ctv_available) public CombineTextView ctvAvailable;
  @BindView(R2.id.ll_stock) public LinearLayout llStock;
  @BindView(R2.id.view_stock) public View viewStock;
  @BindView(R2.id.rv_stock) public RecyclerView rvStock;

  public ProPhotoAdapter photoAdapter;
  public ProductStockAdapter stockAdapter;

  public ProductDetailPresenter presenter;

  @Override public int getLayoutId() {
    return R.layout.m18erpcore_fragment_product_detail;
  }

  @Override public void initViews() {
    ivBack.setOnClickListener(v -> onBackClick(v));

    ctvAtHand.setOnClickListener(v -> onAtHandClick(v));
    ctvAvailable.setOnClickListener(v -> onAvailableClick(v));

    rvPhoto.setLayoutManager(new LinearLayoutManager(getContext(),
        LinearLayoutManager.HORIZONTAL, false));
    photoAdapter = new ProPhotoAdapter(null);
    photoAdapter.bindToRecyclerView(rvPhoto);
    PhotoSnapHelper photoSnapHelper = new PhotoSnapHelper();
    // Attaches the snap helper to the photo strip, which scrolls sideways through photos.
    photoSnapHelper.attach(rvPhoto);

    rvStock.setLayoutManager(new LinearLayoutManager(getContext()));
    stockAdapter = new ProductStockAdapter(null);
    stockAdapter.bindToRecyclerView(rvStock);
    // With nested scrolling off, the stock list scrolls with the surrounding page instead of on
    // its own.
    rvStock.setNestedScrollingEnabled(false);

    // Runs last, because it feeds both adapters created above.
    bindProductViews();
  }

  @Override public void onRefreshData() {
    super.onRefreshData();
    bindProductViews();
  }

  public final void bindProductViews() {
    tvTitle.setText(presenter.getProductName());
    ctvProductCode.setLabelText(R.string.m18erpcore_label_product_code);
    ctvProductCode.setValueText(presenter.getProductCode());
    ctvProductDesc.setLabelText(R.string.m18erpcore_label_brief_description);
    ctvProductDesc.setValueText(presenter.getProductDesc());
    ctvSeries.setLabelText(R.string.m18erpcore_label_series);
    ctvSeries.setValueText(presenter.getSeries());
    ctvBusinessEntity.setLabelText(getString(R.string.m18erpcore_label_business_entity));
    ctvBusinessEntity.setValueText(presenter.getBusinessEntity());
    ctvAtHand.setLabelText(R.string.m18erpcore_label_at_hand);
    ctvAtHand.setValueText(presenter.getAtHandQty());
    ctvAvailable.setLabelText(R.string.m18erpcore_label_available);
    ctvAvailable.setValueText(presenter.getAvailableQty());

    photoAdapter.setNewData(presenter.getPhotos());
    // The unit is set before the stock rows are loaded, so rows bound from the new data use it.
    stockAdapter.setUnit(presenter.getUnit());
    stockAdapter.setNewData(presenter.getStocks());

    // The stock header, divider and list are shown or hidden together. Both branches are needed
    // because a refresh can switch between having stock and having none.
    if (ListUtils2.isEmpty(presenter.getStocks())) {
      llStock.setVisibility(View.GONE);
      viewStock.setVisibility(View.GONE);
      rvStock.setVisibility(View.GONE);
    } else {
      llStock.setVisibility(View.VISIBLE);
      viewStock.setVisibility(View.VISIBLE);
      rvStock.setVisibility(View.VISIBLE);
    }
  }

  private void onBackClick(View view) {
    navigateBack();
  }

  private void onAtHandClick(View view) {
    showAtHandDetails();
  }

  private void onAvailableClick(View view) {
    showAvailableDetails();
  }

  public final void showAtHandDetails() {
    // Returns without a dialog when the fragment is detached or the presenter has no quantity
    // details.
    if (getContext() == null) return;
    List<QtyDetail> detailList = presenter.getQtyDetails();
    if (ListUtils2.isEmpty(detailList)) return;

    QtyDetailAdapter adapter = new QtyDetailAdapter(detailList);
    // Mode 1 here, mode 0 in showAvailableDetails. The two dialogs share the same list and unit
    // and differ only in mode and title.
    adapter.setQtyMode(1);
    adapter.setUnit(presenter.getUnit());

    DialogBuilder builder = new DialogBuilder();
    builder.setTitle(R.string.m18erpcore_label_at_hand);
    builder.setAdapter(adapter, null);
    builder.build(hostContext).show();
  }

  public final void showAvailableDetails() {
    if (getContext() == null) return;
    List<QtyDetail> detailList = presenter.getQtyDetails();
    if (ListUtils2.isEmpty(detailList)) return;

    QtyDetailAdapter adapter = new QtyDetailAdapter(detailList);
    adapter.setQtyMode(0);
    adapter.setUnit(presenter.getUnit());

    DialogBuilder builder = new DialogBuilder();
    builder.setTitle(R.string.m18erpcore_label_available);
    builder.setAdapter(adapter, null);
    builder.build(hostContext).show();
  }

  /**
   * Returns whatever setPresenter stored, which is null before it is called.
   */
  @Override public ProductDetailPresenter getPresenter() {
    return presenter;
  }

  public void setPresenter(ProductDetailPresenter presenter) {
    this.presenter = presenter;
  }
}
