/*
 * Shows one picking item from a presenter: its code, description, product image, scanned, adjusted
 * and finalized quantities, and a list of lot numbers. The presenter must be set with setPresenter
 * before initViews runs, because initViews reads the context, the lot list and the quantities from
 * it. Tapping a lot row passes its position to presenter.selectItem. showFinalizeDialog, part of
 * PickingView, opens a numeric dialog. A confirmed value goes to presenter.finalizeItem, and
 * refreshUi then redraws the header, the totals and the lot list from the presenter.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.ProLotNoAdapter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.PickingItem;
import com.zaldator.m18mobile.PickingView;

public class PickingProductFragment extends BaseMobileFragment implements PickingView {

  @BindView(R2.id.iv_back)
  public ImageView ivBack;
  @BindView(R2.id.tv_title)
  public TextView tvTitle;
  @BindView(R2.id.tv_code)
  public TextView tvCode;
  @BindView(R2.id.tv_desc)
  public TextView tvDesc;
  @BindView(R2.id.iv_product)
  public ImageView ivProduct;
  @BindView(R2.id.menu_lotno)
  public TextView menuLotno;
  @BindView(R2.id.menu_scanned)
  public TextView menuScanned;
  @BindView(R2.id.menu_finalized)
  public TextView menuFinalized;
  @BindView(R2.id.menu_uom)
  public TextView menuUom;
  @BindView(R2.id.rv_product_lot_no)
  public RecyclerView rvProLotNo;
  @BindView(R2.id.label_scanned)
  public TextView labelScanned;
  @BindView(R2.id.label_adjusted)
  public TextView labelAdjusted;
  @BindView(R2.id.label_finalized)
  public TextView labelFinalized;
  @BindView(R2.id.tv_scanned)
  public TextView tvScanned;
  @BindView(R2.id.tv_adjusted)
  public TextView tvAdjusted;
  @BindView(R2.id.tv_finalized)
  public TextView tvFinalized;

  /**
   * Created in initViews and null before that, which is why refreshUi checks it.
   */
  public ProLotNoAdapter proLotNoAdapter;
  /**
   * Source of every value this fragment shows; initViews dereferences it, so it must be set first.
   */
  public PickingItem presenter;

  @Override
  public PickingItem getPresenter() {
    return presenter;
  }

  public void setPresenter(PickingItem presenter) {
    this.presenter = presenter;
  }

  @Override
  public int getLayoutId() {
    return R.layout.m18erptrdg_fragment_picking_product;
  }

  @Override
  public void initViews() {
    tvTitle.setText(getTitle());
    ivBack.setOnClickListener(this::onBackClick);
    rvProLotNo.setLayoutManager(new LinearLayoutManager(getActivity()));
    proLotNoAdapter = new ProLotNoAdapter(presenter.getContext(), presenter.getLotNoList(), presenter);
    proLotNoAdapter.bindToRecyclerView(rvProLotNo);
    // Clicks on child views inside a row, as opposed to whole-row taps, are handled by the adapter
    // itself, which was given the presenter.
    proLotNoAdapter.setOnItemChildClickListener(proLotNoAdapter);
    // A whole-row tap sends only the adapter position to the presenter.
    proLotNoAdapter.setOnItemClickListener(this::onItemClick);
    // Fills the header and totals at once; the adapter already holds the lot list from its
    // constructor and is given it again here.
    refreshUi();
  }

  private void onBackClick(View view) {
    navigateBack();
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    this.presenter.selectItem(position);
  }

  @Override
  public void showFinalizeDialog(String title, double finalizedQty, int position) {
    NumericInputDialog build = new NumericInputDialog(getContext());
    build.setTitle(title);
    build.setLabel(R.string.m18erptrdg_label_finalized);
    // Preloads the current finalized quantity, so the user edits it rather than retyping it.
    build.setValue(finalizedQty);
    build.setPositiveButton(R.string.m18base_btn_confirm);
    // The position captured here is the row the dialog was opened for, and it is carried through
    // to finalizeItem on confirm.
    build.setOnPositiveListener((dialog, qty) -> onConfirmFinalize(position, dialog, qty));
    build.setNegativeButton(R.string.m18base_btn_cancel);
    // The presenter decides how many decimals the input accepts.
    build.setDecimalPlaces(presenter.getDecimalPlaces());
    build.build().show();
  }

  private void onConfirmFinalize(int position, MaterialDialog dialog, double qty) {
    // The presenter is updated before the redraw, so refreshUi reads the values after the change.
    presenter.finalizeItem(position, qty);
    refreshUi();
  }

  /**
   * Rereads everything from the presenter instead of patching single views, so it can follow any
   * change.
   */
  public void refreshUi() {
    String code = presenter.getCode();
    tvCode.setText(code);
    String desc = presenter.getDesc();
    tvDesc.setText(desc);
    String url = presenter.getImageUrl();
    // Glide shows the default item drawable until the URL's image has loaded.
    Glide.with(getContext()).load(url).placeholder(R.drawable.m18erptrdg_ic_default_item).into(ivProduct);
    tvScanned.setText(presenter.formatQty(presenter.getScannedQty()));
    tvAdjusted.setText(presenter.formatQty(presenter.getAdjustedQty()));
    tvFinalized.setText(presenter.formatQty(presenter.getFinalizedQty()));

    // Lets refreshUi run before initViews has created the adapter, skipping only the list update.
    if (proLotNoAdapter != null) {
      proLotNoAdapter.setNewData(presenter.getLotNoList());
    }
  }

}
