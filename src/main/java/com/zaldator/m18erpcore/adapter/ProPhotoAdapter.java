package com.zaldator.m18erpcore.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
            RequestBuilder<Drawable> request = Glide.with(mContext)
                    .load(id);
            request = request.fitCenter();
            // The placeholder is set only for remote links, while an empty link loads the default
            // image directly. Both branches apply the same transformation.
            request = request.placeholder(R.drawable.m18erpcore_ic_default_item);
            request.into((ImageView) helper.getView(R.id.iv_product));
        } else {
            RequestBuilder<Drawable> request = Glide.with(mContext)
                    .load(R.drawable.m18erpcore_ic_default_item);
            request = request.fitCenter();
            request.into((ImageView) helper.getView(R.id.iv_product));
        }
    }
}
