/*
 * Binds purchase-order charge lines to rows with account code, description, a charge-type combo,
 * rate and amount fields and a remove button. Rate and amount taps open numeric dialogs; confirmed
 * numbers, type changes and deletions are passed to the PurchaseOrderChargeListener, which owns
 * the data and formats values for display. After a rate or amount change the adapter redraws that
 * row, while a deletion is left to the listener to reflect in the list.
 */
package com.zaldator.m18erptrdg.adapter;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.custom.field.charTextField.CharTextField;
import com.zaldator.m18base.custom.field.comboField.ComboField;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderCharge;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.PurchaseOrderChargeListener;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class POChargeAdapter extends BaseAdapter<PurchaseOrderCharge, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    @NonNull
    public PurchaseOrderChargeListener listener;

    public POChargeAdapter(@NonNull PurchaseOrderChargeListener listener, @Nullable List<PurchaseOrderCharge> data) {
        super(R.layout.m18erptrdg_adapter_po_charge, data);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, PurchaseOrderCharge item) {
        helper.setText(R.id.tv_code, item.getAccCode())
                .setText(R.id.tv_desc, item.getAccDesc())
                .addOnClickListener(R.id.ctf_rate)
                .addOnClickListener(R.id.ctf_amount);

        final TextView tvDesc = helper.getView(R.id.tv_desc);
        // Null or empty descriptions are hidden, leaving only the account code.
        if(TextUtils.isEmpty(item.getAccDesc())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }

        // Options and listener are set again on every bind, so a recycled combo reports changes
        // for this row's item; values and labels come from two arrays paired by index.
        final ComboField cbChargeType = helper.getView(R.id.cf_charge);
        cbChargeType.setOptions(
                StringUtils.getStringArray(R.array.m18erptrdg_array_value_charge_type),
                StringUtils.getStringArray(R.array.m18erptrdg_array_label_charge_type));
        cbChargeType.setOnTextChangeListener(s -> setChargeType(item, s));
        cbChargeType.setSelection(item.getC_d());

        // Shown values are formatted by the listener, not the raw numbers.
        helper.<CharTextField>getView(R.id.ctf_rate).setValue(listener.formatRate(item.getDiscRate()));
        helper.<CharTextField>getView(R.id.ctf_amount).setValue(listener.formatAmount(item.getAmt()));

        // The remove button is wired directly rather than through child clicks, and removal waits
        // for confirmation.
        helper.getView(R.id.iv_remove).setOnClickListener(v -> onRemoveClick(item, v));
    }

    private void setChargeType(PurchaseOrderCharge item, String type) {
        listener.onChargeTypeChanged(item, type);
    }

    /**
     * The row is redrawn at the position captured when the dialog opened, so it shows the amount
     * the listener now holds.
     */
    private void onAmountConfirmed(PurchaseOrderCharge item, int position, MaterialDialog dialog, double num) {
        listener.onAmountChanged(item, num);
        notifyItemChanged(position);
    }

    private void onRateConfirmed(PurchaseOrderCharge item, int position, MaterialDialog dialog, double num) {
        listener.onRateChanged(item, num);
        notifyItemChanged(position);
    }

    private void onDeleteConfirmed(PurchaseOrderCharge item, MaterialDialog dialog) {
        listener.onChargeDeleted(item);
    }

    private void onRemoveClick(PurchaseOrderCharge item, View v) {
        showDeleteDialog(item);
    }

    /**
     * Only the rate and amount fields registered in convert open dialogs; other child taps are
     * ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(view.getId() == R.id.ctf_rate) {
            showDiscountRateDialog(position);
        } else  if(view.getId() == R.id.ctf_amount) {
            showAmountDialog(position);
        }
    }

    /**
     * No bounds are set for the amount, and without the signed-number input flag a minus sign
     * cannot be typed.
     */
    public final void showAmountDialog(int position) {
        final PurchaseOrderCharge item = getItem(position);
        if(item == null) return;

        final NumericInputDialog amountDialog = new NumericInputDialog(mContext);
        amountDialog.setTitle(item.getAccDesc());
        amountDialog.setLabel(R.string.m18erptrdg_label_amount);
        amountDialog.setValue(item.getAmt());
        amountDialog.setPositiveText(R.string.m18base_btn_confirm);
        amountDialog.setPositiveListener((dialog, num) -> onAmountConfirmed(item, position, dialog, num));
        amountDialog.setNegativeText(R.string.m18base_btn_cancel);
        amountDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountDialog.build().show();
    }

    /**
     * Bounds 0 and 100 are passed to the dialog, and the field starts at the current rate.
     */
    public final void showDiscountRateDialog(int position) {
        final PurchaseOrderCharge item = getItem(position);
        if(item == null) return;

        final NumericInputDialog rateDialog = new NumericInputDialog(mContext);
        rateDialog.setTitle(item.getAccDesc());
        rateDialog.setLabel(R.string.m18erptrdg_label_charge_discount_rate);
        rateDialog.setMin(BigDecimal.valueOf(0.0));
        rateDialog.setMax(BigDecimal.valueOf(100.0));
        rateDialog.setValue(item.getDiscRate());
        rateDialog.setPositiveText(R.string.m18base_btn_confirm);
        rateDialog.setPositiveListener((dialog, num) -> onRateConfirmed(item, position, dialog, num));
        rateDialog.setNegativeText(R.string.m18base_btn_cancel);

        rateDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        rateDialog.build().show();
    }

    /**
     * The charge is deleted only on confirm; cancel closes the dialog and leaves the charge as it
     * was.
     */
    public final void showDeleteDialog(PurchaseOrderCharge item) {
        final DialogBuilder builder = new DialogBuilder();
        builder.setTitle(R.string.m18erptrdg_dialog_delete_charge);
        builder.setPositiveButton(R.string.m18base_btn_confirm,
                dialog -> onDeleteConfirmed(item, dialog));
        builder.setNegativeButton(R.string.m18base_btn_cancel);
        builder.build(mContext).show();
    }
}
