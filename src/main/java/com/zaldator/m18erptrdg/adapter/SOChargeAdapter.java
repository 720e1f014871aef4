/*
 * Lists the charges of a sales order, one row each with account code and description, a
 * charge-type combo, a discount rate and an amount. Every edit goes to the SOChargePresenter. Taps
 * on the rate and amount fields arrive as child clicks and open numeric dialogs; the confirmed
 * value goes to the presenter and then that row is rebound. The remove icon asks for confirmation
 * and then asks the presenter to drop the charge. Row content is redrawn from the item and the
 * presenter's formatters on each bind.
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
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderCharge;
import com.zaldator.m18mobile.DialogBuilder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.SOChargePresenter;
import com.zaldator.m18mobile.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class SOChargeAdapter extends BaseAdapter<SalesOrderCharge, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {

    @NonNull
    public SOChargePresenter presenter;

    public SOChargeAdapter(@NonNull SOChargePresenter presenter, @Nullable List<SalesOrderCharge> data) {
        super(R.layout.m18erptrdg_adapter_so_charge, data);
        this.presenter = presenter;
    }

    @Override
    public void convert(BaseViewHolder helper, SalesOrderCharge item) {
        helper.setText(R.id.tv_code, item.getAccCode())
                .setText(R.id.tv_desc, item.getAccDesc())
                .addOnClickListener(R.id.ctf_rate)
                .addOnClickListener(R.id.ctf_amount);


        // An empty or null description is hidden with GONE so the row takes no space for it. The
        // VISIBLE branch is still needed because a recycled view may arrive hidden.
        TextView tv_desc = helper.getView(R.id.tv_desc);
        if (TextUtils.isEmpty(item.getAccDesc())) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setVisibility(View.VISIBLE);
        }

        // The combo gets two parallel arrays, stored values and shown labels, and its selection is
        // restored from item.getC_d().
        ComboField cfCharge = helper.getView(R.id.cf_charge);
        cfCharge.setItems(
                StringUtils.getStringArray(R.array.m18erptrdg_array_value_charge_type),
                StringUtils.getStringArray(R.array.m18erptrdg_array_label_charge_type)
        );
        // Each bind replaces the listener, so a recycled combo reports to the charge now shown
        // rather than to the one bound before.
        cfCharge.setOnTextChangeListener(text -> updateChargeType(item, text));
        cfCharge.setSelection(item.getC_d());
        CharTextField ctf_rate = helper.getView(R.id.ctf_rate);
        ctf_rate.setValue(presenter.formatRate(item.getDiscRate()));
        CharTextField ctf_amount = helper.getView(R.id.ctf_amount);
        ctf_amount.setValue(presenter.formatAmount(item.getAmt()));

        ImageView iv_remove = helper.getView(R.id.iv_remove);
        // Removal uses a plain click listener instead of a child click, so it never passes through
        // onItemChildClick.
        iv_remove.setOnClickListener(v -> onRemoveClick(item, v));
    }

    private void updateChargeType(SalesOrderCharge item, String text) {
        presenter.setChargeType(item, text);
    }

    private void onRemoveClick(SalesOrderCharge charge, View v) {
        showDeleteDialog(charge);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(view.getId() == R.id.ctf_rate) {
            showRateDialog(position);
        } else if (view.getId() == R.id.ctf_amount) {
            showAmountDialog(position);
        }
    }

    public final void showAmountDialog(int position) {
        SalesOrderCharge item = getItem(position);
        if(item == null) return;

        // Opens on the current amount with two decimal places and no bounds. The position is
        // captured now and used to refresh the row on confirm.
        NumericInputDialog dialog = new NumericInputDialog(mContext);
        dialog.setTitle(item.getAccDesc());
        dialog.setLabel(R.string.m18erptrdg_label_amount);
        dialog.setValue(item.getAmt());
        dialog.setPositiveText(R.string.m18base_btn_confirm);
        dialog.setOnConfirmListener((d, v) -> applyChargeAmount(item, position, d, v));
        dialog.setNegativeText(R.string.m18base_btn_cancel);
        dialog.setDecimalPlaces(2);
        dialog.build().show();
    }

    private void applyChargeAmount(SalesOrderCharge item, int position, MaterialDialog a, double v) {
        // The presenter is updated first so that the rebind reads the new amount through
        // formatAmount.
        presenter.updateAmount(item, v);
        notifyItemChanged(position);
    }

    public final void showDeleteDialog(SalesOrderCharge charge) {
        DialogBuilder builder = new DialogBuilder();
        builder.setMessage(R.string.m18erptrdg_dialog_delete_charge);
        builder.setPositiveButton(R.string.m18base_btn_confirm, alertDialog -> deleteCharge(charge, alertDialog));
        builder.setNegativeText(R.string.m18base_btn_cancel);
        builder.build(mContext).show();
    }

    private void deleteCharge(SalesOrderCharge charge, MaterialDialog alertDialog) {
        // Only the presenter is told; this adapter makes no notify call for the removed row.
        presenter.removeCharge(charge);
    }

    public final void showRateDialog(int position) {
        SalesOrderCharge item = getItem(position);
        if(item == null) return;

        NumericInputDialog dialog = new NumericInputDialog(mContext);
        dialog.setTitle(item.getAccDesc());
        dialog.setLabel(R.string.m18erptrdg_label_charge_discount_rate);
        // The dialog is given 0 and 100 as limits and two decimals, so a rate such as 12.5 fits
        // while 150 is above the maximum.
        dialog.setMinValue(BigDecimal.valueOf(0.0));
        dialog.setMaxValue(BigDecimal.valueOf(100.0));
        dialog.setValue(item.getDiscRate());
        dialog.setPositiveText(R.string.m18base_btn_confirm);
        dialog.setOnConfirmListener((d, v) -> applyChargeRate(item, position, d, v));
        dialog.setNegativeText(R.string.m18base_btn_cancel);
        dialog.setDecimalPlaces(2);
        dialog.build().show();
    }

    private void applyChargeRate(SalesOrderCharge item, int position, MaterialDialog a, double v) {
        // Same order as for the amount: the presenter stores the rate, then the row at the
        // captured position is redrawn.
        presenter.updateDiscountRate(item, v);
        notifyItemChanged(position);
    }

}
