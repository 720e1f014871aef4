/*
 * Binds business-entity search results to rows showing description with code and an icon loaded by
 * photo code, with a default business drawable and primary colour given to IconLoader.
 */
package com.zaldator.m18erptrdg.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.adpater.SearchAdapter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18core.bean.BeSearchBean;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.IconLoader;
import com.zaldator.m18mobile.UrlUtils;

import java.util.List;

public class BeSearchAdapter extends SearchAdapter<BeSearchBean> {


    public BeSearchAdapter(@Nullable List<BeSearchBean> data) {
        super(R.layout.m18erptrdg_adapter_be_search, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BeSearchBean item) {

        helper.setText(R.id.tv_be_desc, item.getDescAndCode());

        final AppCompatImageView ivIcon = helper.getView(R.id.iv_icon);

        // No image URL is built without a photo code, so an empty string is passed to IconLoader.
        String photoUrl = "";
        if(!TextUtils.isEmpty(item.getPhotoCode())){
            photoUrl = UrlUtils.getImageUrl(ModuleKeyUtils.getKey(), item.getPhotoCode());
        }
        IconLoader.load(mContext, ivIcon, photoUrl,
                R.drawable.m18erptrdg_ic_business,R.color.colorPrimary);

    }
}
