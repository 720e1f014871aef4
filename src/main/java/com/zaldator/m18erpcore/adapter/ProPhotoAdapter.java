/*
 * Shows product photos scaled to fit, rewriting each photo link so it points at the base URL
 * currently held by NetworkConfig. Rows without a link show the default item image.
 */
package com.zaldator.m18erpcore.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.client.ProPhoto;
import com.zaldator.m18mobile.NetworkConfig;

import java.util.List;

public class ProPhotoAdapter extends BaseQuickAdapter<ProPhoto, BaseViewHolder> {

    public ProPhotoAdapter(@Nullable List<ProPhoto> data) {
        super(R.layout.m18erpcore_adapter_pro_photo, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ProPhoto item) {
        if (!TextUtils.isEmpty(item.getUrlLink())) {
            // point the photo link at the currently configured server
            String id = item.getUrlLink().replaceFirst("http.*jsf", NetworkConfig.getInstance().getBaseUrl() + "jsf");
            Glide.with(mContext)
                    .load(id)
                    .fitCenter()
                    .placeholder(R.drawable.m18erpcore_ic_default_item)
                    .into((ImageView) helper.getView(R.id.iv_product));
        } else {
            Glide.with(mContext)
                    .load(R.drawable.m18erpcore_ic_default_item)
                    .fitCenter()
                    .into((ImageView) helper.getView(R.id.iv_product));
        }
    }
}
