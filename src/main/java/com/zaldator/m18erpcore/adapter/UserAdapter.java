/*
 * Lists users with their description and an avatar, building each avatar URL from the default
 * request factory and the user's id.
 */
package com.zaldator.m18erpcore.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.client.User;
import com.zaldator.m18mobile.ModuleRequestFactory;
import com.zaldator.m18mobile.PhotoUrlHelper;

import java.util.List;

public class UserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public UserAdapter(@Nullable List<User> data) {
        super(R.layout.m18erpcore_adapter_user, data);
    }

    @Override
    public void convert(BaseViewHolder helper, User item) {
        helper.setText(R.id.tv_user_name, item.getUserDesc());
        ImageView ivUserPhoto = helper.getView(R.id.iv_user_photo);
        String url = PhotoUrlHelper.getUserPhotoUrl(ModuleRequestFactory.getDefault(), item.getUserId());
        // The default avatar is shown while loading and again if the load fails, so a slow or
        // failed request still leaves an avatar in the view.
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.m18erpcore_ic_default_avatar)
                .error(R.drawable.m18erpcore_ic_default_avatar)
                .into(ivUserPhoto);
    }
}
