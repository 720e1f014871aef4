/*
 * Shows picking list parcels as rows with code, total quantity, weight and dimensions, and passes
 * taps to the ParcelPresenter given at construction. The presenter's select mode decides what a
 * tap does. Outside select mode, tapping the code, quantity or weight area opens a code picker or
 * a numeric dialog. In select mode those taps are ignored and only the check icon, which is
 * visible only then, toggles a parcel's selection. Confirmed quantity and weight go to the
 * presenter by position and are followed by a presenter refresh, while a check toggle redraws only
 * its own row.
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
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingParcel;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.NumberRounding;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.ParcelPresenter;

import java.util.List;

public class ParcelAdapter extends BaseAdapter<PickingParcel, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Holds parcel values, selection state and the select mode flag; convert and every click
     * handler read it.
     */
    @NonNull
    public ParcelPresenter presenter;

    public ParcelAdapter(@NonNull ParcelPresenter presenter, @Nullable List<PickingParcel> data) {
        super(R.layout.m18erptrdg_adapter_parcel, data);
        this.presenter = presenter;
    }

    /**
     * Labels are set on every bind. A label turns red when its value is missing: the code label
     * when the parcel has no code, and the quantity and weight labels when the total is zero or
     * below. Each branch sets a colour, so a recycled row never keeps an earlier row's red.
     */
    @Override
    public void convert(BaseViewHolder viewHolder, PickingParcel pickingParcel) {
        viewHolder.setText(R.id.label_parcel_code, R.string.m18erptrdg_label_parcel_code)
            .setText(R.id.label_quantity, R.string.m18erptrdg_label_quantity)
            .setText(R.id.label_length, R.string.m18erptrdg_label_parcel_length)
            .setText(R.id.label_width, R.string.m18erptrdg_label_parcel_width)
            .setText(R.id.label_height, R.string.m18erptrdg_label_parcel_height)
            .setText(R.id.label_weight, R.string.m18erptrdg_label_parcel_weight)

            .setText(R.id.tv_parcel_code, getParcelCode(pickingParcel))
            .setText(R.id.tv_quantity, NumberRounding.formatQty(pickingParcel.getTtlQty()))
            .setText(R.id.tv_weight, NumberRounding.formatWeight(pickingParcel.getTtlWeightKG()))
            .setText(R.id.tv_length, NumberRounding.formatLength(pickingParcel.getLengthCm()))
            .setText(R.id.tv_width, NumberRounding.formatWidth(pickingParcel.getWidthCm()))
            .setText(R.id.tv_height, NumberRounding.formatHeight(pickingParcel.getHeightCm()))

            .addOnClickListener(R.id.ll_parcel_code)
            .addOnClickListener(R.id.ll_quantity)
            .addOnClickListener(R.id.ll_weight)
            .addOnClickListener(R.id.iv_check);

        TextView parcelCodeTV = viewHolder.getView(R.id.label_parcel_code);
        if (pickingParcel.getParcel() != null && !TextUtils.isEmpty(pickingParcel.getParcel().getCode())) {
            parcelCodeTV.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
        } else {
            parcelCodeTV.setTextColor(mContext.getResources().getColor(R.color.red));
        }

        TextView quantityTV = viewHolder.getView(R.id.label_quantity);
        if (pickingParcel.getTtlQty() <= 0.0) {
            quantityTV.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            quantityTV.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
        }

        TextView weightTV = viewHolder.getView(R.id.label_weight);
        if (pickingParcel.getTtlWeightKG() <= 0.0) {
            weightTV.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            weightTV.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
        }


        ImageView checkIcon = viewHolder.getView(R.id.iv_check);
        // The check icon is shown only in select mode, and GONE frees its space otherwise; its
        // image tells whether this parcel is currently selected.
        if (presenter.isSelectMode()) {
            checkIcon.setVisibility(View.VISIBLE);
            if (presenter.isParcelSelected(pickingParcel)) {
                checkIcon.setImageResource(R.drawable.m18base_ic_check);
            } else {
                checkIcon.setImageResource(R.drawable.m18base_ic_check_no);
            }
        } else {
            checkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the parcel's code, or an empty string when the row, its parcel or the code is null
     * or empty, so row text and dialog titles never get null.
     */
    public String getParcelCode(PickingParcel parcel) {
        if (parcel != null && parcel.getParcel() != null && !TextUtils.isEmpty(parcel.getParcel().getCode())) {
            return parcel.getParcel().getCode();
        }
        return "";
    }

    /**
     * Asks for a whole-number quantity (no decimal places), starting from ttlQty; the confirmed
     * value is applied to the parcel at pos.
     */
    public void showQuantityDialog(String code, double ttlQty, int pos) {
        NumericInputDialog inputDialog = new NumericInputDialog(mContext);
        inputDialog.setTitle(code);
        inputDialog.setLabel(R.string.m18erptrdg_label_quantity);
        inputDialog.setValue(ttlQty);
        inputDialog.setPositiveText(R.string.m18base_btn_confirm);
        inputDialog.setOnConfirmListener((d, v) ->
            confirmQuantity(pos, d, v));
        inputDialog.setNegativeText(R.string.m18base_btn_cancel);
        inputDialog.setDecimalPlaces(0);
        inputDialog.build().show();
    }

    /**
     * Writes by position and then asks the presenter to refresh, rather than redrawing a single
     * row here.
     */
    private void confirmQuantity(int pos, MaterialDialog d, double value) {
        presenter.setParcelQty(pos, value);
        presenter.refresh();
    }

    /**
     * Follows the same flow as the quantity dialog, but for weight with three decimal places, such
     * as 1.250.
     */
    public void showWeightDialog(String code, double ttlWeight, int pos) {
        NumericInputDialog inputDialog = new NumericInputDialog(mContext);
        inputDialog.setTitle(code);
        inputDialog.setLabel(R.string.m18erptrdg_label_parcel_weight);
        inputDialog.setValue(ttlWeight);
        inputDialog.setPositiveText(R.string.m18base_btn_confirm);
        inputDialog.setOnConfirmListener((d, v) ->
            confirmWeight(pos, d, v));
        inputDialog.setNegativeText(R.string.m18base_btn_cancel);
        inputDialog.setDecimalPlaces(3);
        inputDialog.build().show();
    }

    private void confirmWeight(int pos, MaterialDialog d, double value) {
        presenter.setParcelWeight(pos, value);
        presenter.refresh();
    }

    /**
     * Taps on the code, quantity and weight areas are ignored in select mode. The values shown in
     * the dialogs are read from the presenter by position, not from the row's item.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int subviewId = view.getId();
        if (subviewId == R.id.ll_parcel_code) {
            if (!presenter.isSelectMode()) {
                presenter.selectParcelCode(position);
            }
        } else if (subviewId == R.id.ll_quantity) {
            if (!presenter.isSelectMode()) {
                showQuantityDialog(getParcelCode(getItem(position)), presenter.getParcelQty(position), position);
            }
        } else if (subviewId == R.id.ll_weight) {
            if (!presenter.isSelectMode()) {
                showWeightDialog(getParcelCode(getItem(position)), presenter.getParcelWeight(position), position);
            }
        } else if (subviewId == R.id.iv_check) {
            // Toggles selection for this position, then redraws only this row so its check icon
            // updates.
            if (presenter.isPositionSelected(position)) {
                presenter.unselect(position);
            } else {
                presenter.select(position);
            }
            notifyItemChanged(position);
        }
    }
}
