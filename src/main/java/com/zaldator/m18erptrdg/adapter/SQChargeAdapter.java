/*
 * Binds each sales quotation charge to a row showing its code, description, charge-type combo,
 * discount rate, amount and a remove icon, and turns taps on the row into edits made by the
 * presenter. Taps on rate and amount arrive through onItemChildClick, which opens a numeric dialog
 * for that position. The dialog's confirm callback passes the new value to the presenter and then
 * rebinds that position. Charge-type changes go straight to the presenter. The remove icon opens a
 * confirmation whose confirm calls removeCharge without touching the adapter's own list.
 */
package com.zaldator.m18erptrdg.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.custom.field.charTextField.CharTextField;
import com.zaldator.m18base.custom.field.comboField.ComboField;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationCharge;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.SQChargePresenter;
import com.zaldator.m18mobile.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class SQChargeAdapter extends BaseAdapter<SalesQuotationCharge, BaseViewHolder> implements
    BaseQuickAdapter.OnItemChildClickListener {

  /**
   * Every value formatting and every change for the rows goes through this presenter; the adapter
   * itself only passes items and values on.
   */
  @NonNull
  public SQChargePresenter chargePresenter;

  public SQChargeAdapter(@NonNull SQChargePresenter chargePresenter,
                         @Nullable List<SalesQuotationCharge> data) {
    super(R.layout.m18erptrdg_adapter_sq_charge, data);
    this.chargePresenter = chargePresenter;
  }

  @Override
  public void convert(BaseViewHolder helper, SalesQuotationCharge item) {
    // Registering the rate and amount views as child click views is what routes their taps to
    // onItemChildClick; the remove icon instead gets its own click listener further down.
    helper.setText(R.id.tv_code, item.getAccCode())
        .setText(R.id.tv_desc, item.getAccDesc())
        .addOnClickListener(R.id.ctf_rate)
        .addOnClickListener(R.id.ctf_amount);

    TextView tvDesc = helper.getView(R.id.tv_desc);
    // An empty or null description is set to GONE, so it takes no room in the row.
    if (TextUtils.isEmpty(item.getAccDesc()))
      tvDesc.setVisibility(View.GONE);
    else
      tvDesc.setVisibility(View.VISIBLE);

    ComboField cfCharge = helper.getView(R.id.cf_charge);
    // Options are given as parallel arrays of values and labels, and the selection is then made
    // from the item's stored value returned by getC_d.
    cfCharge.setOptions(StringUtils.getStringArray(R.array.m18erptrdg_array_value_charge_type),
        StringUtils.getStringArray(R.array.m18erptrdg_array_label_charge_type));
    // The listener is attached on every bind, replacing the one left by the previous item this
    // view showed, and it is in place before setSelection applies the stored type.
    cfCharge.setOnTextChangeListener(chargeType -> updateChargeType(item, chargeType));

    cfCharge.setSelection(item.getC_d());

    CharTextField ctfRate = helper.getView(R.id.ctf_rate);
    ctfRate.setValue(chargePresenter.formatRate(item.getDiscRate()));

    CharTextField ctfAmount = helper.getView(R.id.ctf_amount);
    ctfAmount.setValue(chargePresenter.formatAmount(item.getAmt()));

    ImageView ivRemove = helper.getView(R.id.iv_remove);
    // Set again on every bind so that a reused row removes the item it now shows.
    ivRemove.setOnClickListener(view -> onRemoveClicked(item, view));
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    if (view.getId() == R.id.ctf_rate)
      showDiscountRateInput(position);
    else if (view.getId() == R.id.ctf_amount)
      showAmountInput(position);
  }

  private void updateChargeType(SalesQuotationCharge item, String chargeType) {
    chargePresenter.updateChargeType(item, chargeType);
  }

  private void onRemoveClicked(SalesQuotationCharge item, View v) {
    confirmDeleteCharge(item);
  }

  public final void showAmountInput(int position) {
    SalesQuotationCharge charge = getItem(position);
    // getItem returns null for a position outside the list, and then no dialog is shown.
    if (charge == null) return;

    NumericInputDialog inputDialog = new NumericInputDialog(mContext);
    inputDialog.title(charge.getAccDesc());
    inputDialog.labelRes(R.string.m18erptrdg_label_amount);
    inputDialog.value(charge.getAmt());
    inputDialog.positiveText(R.string.m18base_btn_confirm);
    // The callback keeps the charge and the position from when the dialog was opened.
    inputDialog.onPositive((dialog, newAmount)
        -> applyAmount(charge, position, dialog, newAmount));
    inputDialog.negativeText(R.string.m18base_btn_cancel);
    inputDialog.decimals(2);
    inputDialog.build().show();
  }


  private void applyAmount(SalesQuotationCharge item, int position, MaterialDialog dialog,
                           double newValue) {
    // The presenter changes the amount, then only that position is rebound so the amount field
    // shows the new value.
    chargePresenter.updateAmount(item, newValue);
    notifyItemChanged(position);
  }

  public final void confirmDeleteCharge(final SalesQuotationCharge charge) {
    DialogBuilder builder = new DialogBuilder();
    builder.message(R.string.m18erptrdg_dialog_delete_charge);
    // deleteCharge does not use the dialog; removal and any list refresh are left to removeCharge.
    builder.positiveButton(R.string.m18base_btn_confirm, dialog -> deleteCharge(charge, dialog));
    builder.negativeText(R.string.m18base_btn_cancel);
    builder.build(mContext).show();
  }

  private void deleteCharge(SalesQuotationCharge charge, MaterialDialog dialog) {
    chargePresenter.removeCharge(charge);
  }

  public final void showDiscountRateInput(final int position) {
    final SalesQuotationCharge charge = getItem(position);
    if (charge == null) return;

    NumericInputDialog inputDialog = new NumericInputDialog(mContext);
    inputDialog.title(charge.getAccDesc());
    inputDialog.labelRes(R.string.m18erptrdg_label_charge_discount_rate);
    // the rate is a percentage between 0 and 100
    inputDialog.minValue(BigDecimal.valueOf(0.0));
    inputDialog.maxValue(BigDecimal.valueOf(100.0));
    inputDialog.value(charge.getDiscRate());
    inputDialog.positiveText(R.string.m18base_btn_confirm);
    // Same flow as the amount dialog: confirm hands the value to updateDiscountRate and then
    // rebinds the captured position.
    inputDialog.onPositive((dialog, newRate)
        -> applyDiscountRate(charge, position, dialog, newRate));
    inputDialog.negativeText(R.string.m18base_btn_cancel);
    inputDialog.decimals(2);
    inputDialog.build().show();
  }

  private void applyDiscountRate(SalesQuotationCharge charge, int position,
                                 MaterialDialog dialog, double newRate) {
    chargePresenter.updateDiscountRate(charge, newRate);
    notifyItemChanged(position);
  }
}
