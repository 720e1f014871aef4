/*
 * Binds picking list records to rows that show the code, the generation date, the last scan time,
 * the scanner's name and avatar, and a status icon with one matching status label. Dates are
 * trimmed by text length, and the status string picks both the icon and which of the three labels
 * is visible.
 */
package com.zaldator.m18erptrdg.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingData;

import java.util.List;

public class PickingDataAdapter extends BaseAdapter<PickingData, BaseViewHolder> {
    public PickingDataAdapter(@Nullable List<PickingData> data) {
        super(R.layout.m18erptrdg_adapter_picking_data, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PickingData item) {
        helper.setText(R.id.tv_code, item.getCode())
            .setText(R.id.tv_gen_date, formatDate(item.getGenDate()))
            .setText(R.id.tv_last_scan_date, formatDateTime(item.getLastScanDate()))
            .setText(R.id.tv_scan_by, item.getScanBy() == null ? "" : item.getScanBy().getDesc());

        // With no scanner or no avatar link, the bundled default avatar is shown instead.
        ImageView iv = helper.getView(R.id.iv_scan_by);
        if (item.getScanBy() == null || TextUtils.isEmpty(item.getScanBy().getAvatar())) {
            Glide.with(mContext).load(R.drawable.m18erptrdg_ic_default_color_avatar).centerCrop().into(iv);
        } else {
            Glide.with(mContext).load(item.getScanBy().getAvatar()).into(iv);
        }

        iv = helper.getView(R.id.iv_status);
        Glide.with(mContext).load(getStatusIcon(item.getPlStatus())).centerCrop().into(iv);
        updateStatusVisibility(item.getPlStatus(), helper);
    }

    /**
     * Keeps the first ten characters, which is the date part for text laid out as yyyy-MM-dd
     * HH:mm:ss; text shorter than ten characters, and the placeholder value compared below, give
     * an empty string.
     */
    public final String formatDate(String date) {
        if (date.length() < 10) return "";
        date = date.substring(0, 10);
        return "1900-01-01".equals(date) ? "" : date;
    }

    /**
     * Works like formatDate but keeps sixteen characters, up to the minutes; shorter text and the
     * placeholder value both give an empty string.
     */
    public final String formatDateTime(String dateTime) {
        if (dateTime.length() < 16) return "";
        dateTime = dateTime.substring(0, 16);
        return "1900-01-01 00:00".equals(dateTime) ? "" : dateTime;
    }

    /**
     * Maps the three known status strings to their icons; any other status gets the default item
     * image.
     */
    @DrawableRes
    public final int getStatusIcon(String status) {
        switch (status) {
            case "pending":
                return R.drawable.m18erptrdg_ic_picking_data_pending;
            case "done":
                return R.drawable.m18erptrdg_ic_picking_data_done;
            case "open":
                return R.drawable.m18erptrdg_ic_picking_data_open;
            default:
                return R.drawable.m18erptrdg_ic_default_item;
        }
    }

    /**
     * Shows only the label for the given status and hides all three for other values; every branch
     * sets all three, because a recycled row must not keep a label from the previous row.
     */
    public final void updateStatusVisibility(String plStatus, BaseViewHolder helper) {
        switch (plStatus) {
            case "pending":
                helper.setVisible(R.id.tv_open, false);
                helper.setVisible(R.id.tv_pending, true);
                helper.setVisible(R.id.tv_done, false);
                break;
            case "done":
                helper.setVisible(R.id.tv_open, false);
                helper.setVisible(R.id.tv_pending, false);
                helper.setVisible(R.id.tv_done, true);
                break;
            case "open":
                helper.setVisible(R.id.tv_open, true);
                helper.setVisible(R.id.tv_pending, false);
                helper.setVisible(R.id.tv_done, false);
                break;
            default:
                helper.setVisible(R.id.tv_pending, false);
                helper.setVisible(R.id.tv_open, false);
                helper.setVisible(R.id.tv_done, false);
                break;
        }
    }
}
