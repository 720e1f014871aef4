/*
 * Shows each stock take line with its product, lot, scanned count, unit, finalized count and
 * adjusted count, and lets the finalized and adjusted counts be changed by step buttons or numeric
 * dialogs. Each change goes to the presenter and is followed by rebinding the item at its current
 * index, which is found with indexOf rather than taken from the tapped position. Deletion asks for
 * confirmation first and then hands the item at the tapped position to the presenter. Neither the
 * step logic nor the dialog moves the adjusted count below minus the scanned count.
 */
package com.zaldator.m18erptrdg.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.stocktake.StockTakeFooter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.STFooterPresenter;

import java.math.BigDecimal;
import java.util.List;

public class STFooterAdapter extends BaseQuickAdapter<StockTakeFooter, BaseViewHolder>
    implements BaseQuickAdapter.OnItemChildClickListener {

  @NonNull
  public STFooterPresenter stockPresenter;

  public STFooterAdapter(@NonNull STFooterPresenter stockPresenter,
                         @Nullable List<StockTakeFooter> data) {
    super(R.layout.m18erptrdg_adpater_st_footer, data);
    this.stockPresenter = stockPresenter;
  }

  @Override
  public void convert(BaseViewHolder helper, StockTakeFooter item) {
    // The lot text is formatted twice: once to show it and once to decide visibility. An empty
    // result hides the view with GONE.
    helper.setText(R.id.tv_product_code, item.getProCode())
        .setText(R.id.tv_product_desc, item.getBDesc())
        .setText(R.id.tv_lot_no, DescFormat.formatLotNo(item.getLotno(), item.getLotnoLot()))
        .setGone(R.id.tv_lot_no,
            !TextUtils.isEmpty(DescFormat.formatLotNo(item.getLotno(), item.getLotnoLot())))
        .setText(R.id.tv_scanned_count, stockPresenter.formatQty(item.getQtyScan()))
        .setText(R.id.tv_unit, item.getUnitCountCode())
        .setText(R.id.tv_finalized_count, stockPresenter.formatQty(item.getQtyCount()))
        .setText(R.id.tv_adjusted_count, stockPresenter.formatQty(item.getAdjustQty()))
        .addOnClickListener(R.id.tv_finalized_count)
        .addOnClickListener(R.id.tv_finalized_label)
        .addOnClickListener(R.id.tv_adjusted_label)
        .addOnClickListener(R.id.tv_adjusted_count)
        .addOnClickListener(R.id.iv_remove)
        .addOnClickListener(R.id.iv_finalized_add)
        .addOnClickListener(R.id.iv_finalized_sub)
        .addOnClickListener(R.id.iv_adjusted_add)
        .addOnClickListener(R.id.iv_adjusted_sub);
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // A position outside the list gives null, and the tap is ignored.
    StockTakeFooter item = getItem(position);
    if (item == null) return;

    int id = view.getId();

    if (id == R.id.tv_finalized_count || id == R.id.tv_finalized_label) {
      showFinalizedInput(item);
    } else if (id == R.id.tv_adjusted_count || id == R.id.tv_adjusted_label) {
      showAdjustedInput(item);
    } else if (id == R.id.iv_remove) {
      confirmDeleteRow(position);
    } else if (id == R.id.iv_adjusted_add) {
      // The plus step has no upper bound; the row is rebound by looking up the item's index again
      // rather than using position.
      stockPresenter.updateAdjustedQty(item, item.getAdjustQty() + 1);
      notifyItemChanged(getData().indexOf(item));
    } else if (id == R.id.iv_adjusted_sub) {
      // the adjustment may not take the count below zero
      if (item.getAdjustQty() - 1 > -item.getQtyScan()) {
        // With 5 scanned and an adjustment of -3, the test -4 > -5 holds, so the adjustment steps
        // to -4. From -4 the test -5 > -5 fails, and the branch below runs instead.
        stockPresenter.updateAdjustedQty(item, item.getAdjustQty() - 1);
      } else if (item.getQtyCount() > 0) {
        // Sets the adjustment to exactly minus the scanned count, but only when the finalized
        // count is above 0; otherwise the adjustment stays as it was.
        stockPresenter.updateAdjustedQty(item, -item.getQtyScan());
      }
      notifyItemChanged(getData().indexOf(item));
    } else if (id == R.id.iv_finalized_add) {
      stockPresenter.updateFinalizedQty(item, item.getQtyCount() + 1);
      notifyItemChanged(getData().indexOf(item));
    } else if (id == R.id.iv_finalized_sub) {
      // Anything at or below 1 becomes 0, so 1 steps down to 0 and 0.5 goes to 0 rather than to
      // -0.5.
      if (item.getQtyCount() > 1) {
        stockPresenter.updateFinalizedQty(item, item.getQtyCount() - 1);
      } else {
        stockPresenter.updateFinalizedQty(item, 0);
      }
      notifyItemChanged(getData().indexOf(item));
    }
  }

  public final void confirmDeleteRow(int position) {
    DialogBuilder builder = new DialogBuilder();
    builder.message(R.string.m18erptrdg_message_delete_row);
    // The position is kept from when the dialog opened and is read again with getItem when the
    // user confirms.
    builder.positiveButton(R.string.m18base_btn_confirm, dialog -> deleteRow(position, dialog));
    builder.negativeText(R.string.m18base_btn_cancel);
    builder.build(mContext).show();
  }

  private void deleteRow(int position, MaterialDialog dialog) {
    stockPresenter.removeFooter(getItem(position));
  }

  public final void showAdjustedInput(final StockTakeFooter item) {
    NumericInputDialog inputDialog = new NumericInputDialog(mContext);
    // The title puts the product code and the lot number on two separate lines.
    inputDialog.title(item.getProCode() + "\n" + item.getLotno());
    inputDialog.labelRes(R.string.m18erptrdg_label_adjusted);

    inputDialog.value(item.getAdjustQty());
    inputDialog.positiveText(R.string.m18base_btn_confirm);
    inputDialog.onPositive((dialog, newQty)
        -> applyAdjustedQty(item, dialog, newQty));
    inputDialog.negativeText(R.string.m18base_btn_cancel);
    inputDialog.decimals(stockPresenter.getQtyDecimals());
    inputDialog.signMode(0);
    // The lowest value accepted is minus the scanned count, so scanned plus adjusted cannot be set
    // below zero here; for example, 12 scanned gives a minimum of -12.
    inputDialog.minValue(BigDecimal.valueOf(-item.getQtyScan()));
    inputDialog.build().show();
  }

  private void applyAdjustedQty(StockTakeFooter item, MaterialDialog dialog, double newValue) {
    stockPresenter.updateAdjustedQty(item, newValue);
    notifyItemChanged(getData().indexOf(item));
  }

  public final void showFinalizedInput(final StockTakeFooter item) {
    NumericInputDialog inputDialog = new NumericInputDialog(mContext);
    inputDialog.title(item.getProCode() + "\n" + item.getLotno());
    inputDialog.labelRes(R.string.m18erptrdg_label_finalized);

    inputDialog.value(item.getQtyCount());
    inputDialog.positiveText(R.string.m18base_btn_confirm);
    inputDialog.onPositive((dialog, newQty)
        -> applyFinalizedQty(item, dialog, newQty));
    inputDialog.negativeText(R.string.m18base_btn_cancel);
    // Uses the same presenter decimals as the adjusted dialog; confirm goes through
    // applyFinalizedQty, which rebinds the item by its current index.
    inputDialog.decimals(stockPresenter.getQtyDecimals());
    inputDialog.build().show();
  }

  private void applyFinalizedQty(StockTakeFooter item, MaterialDialog dialog, double newValue) {
    stockPresenter.updateFinalizedQty(item, newValue);
    notifyItemChanged(getData().indexOf(item));
  }

}
