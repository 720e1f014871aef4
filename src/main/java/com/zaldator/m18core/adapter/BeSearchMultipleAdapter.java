/*
 * Multi-select list adapter for BeSearchBean items. Each row shows the description with code, an
 * icon built from the item's photo code and server url, and a check mark. Tapping a row toggles
 * the item's check state through the base class and redraws only that row's mark.
 */
package com.zaldator.m18core.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.adpater.SearchMultipleAdapter;
import com.zaldator.m18core.R;
import com.zaldator.m18core.bean.BeSearchBean;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.IconLoader;
import com.zaldator.m18mobile.UrlUtils;

import java.util.List;

public class BeSearchMultipleAdapter extends SearchMultipleAdapter<BeSearchBean> {

    public BeSearchMultipleAdapter(@Nullable List<BeSearchBean> data) {
        super(R.layout.m18core_adapter_be_search_multi, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BeSearchBean item) {
        helper.setText(R.id.tv_be_desc, item.getDescAndCode());
        AppCompatImageView ivIcon = helper.getView(R.id.iv_icon);
        String url;
        // Without a photo code an empty url is passed, and IconLoader also receives the default
        // drawable and colour.
        if (!TextUtils.isEmpty(item.getPhotoCode())) {
            url = UrlUtils.getImageUrl(AppSession.getServerUrl(), item.getPhotoCode());
        } else {
            url = "";
        }
        IconLoader.load(mContext, ivIcon, url, R.drawable.m18core_ic_business, R.color.colorPrimary);
        helper.setImageResource(R.id.iv_check, item.isCheck() ? R.drawable.m18base_ic_check : R.drawable.m18base_ic_check_no);
        // Rows are recycled, so the listener is set on every bind, replacing the one left from the
        // row's previous item.
        helper.itemView.setOnClickListener(v -> onCheckItemClick(item, helper, v));
    }

    private void onCheckItemClick(BeSearchBean item, BaseViewHolder helper, View v) {
        // Only this row's check icon is updated, and the adapter is not notified, so the list does
        // not rebind.
        toggleCheck(item);
        helper.setImageResource(R.id.iv_check, item.isCheck() ? R.drawable.m18base_ic_check : R.drawable.m18base_ic_check_no);
    }

}
