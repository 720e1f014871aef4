/*
 * Lists a client's contact persons and turns the name and email into actions. Binding combines
 * name and phone into one text, colours the phone part and registers the name and email views as
 * clickable children. A tap on the name dials the phone if there is one. A tap on the email opens
 * a chooser for a mailto intent.
 */
package com.zaldator.m18erpcore.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.client.Client;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.PhoneCallHelper;
import com.zaldator.m18mobile.ResourceUtils;

import java.util.List;

public class ManAdapter extends BaseAdapter<Client.Man, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public ManAdapter(@Nullable List<Client.Man> data) {
        super(R.layout.m18erpcore_adapter_contact_person, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Client.Man item) {
        String name = DescFormat.combine(item.getMan(), item.getTel());
        SpannableString ss = new SpannableString(name);
        // With no phone, no span is set and the combined text stays plain.
        if (!TextUtils.isEmpty(item.getTel())) {
            // highlight the phone number part of the combined text
            ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(mContext, R.color.m18erpcore_blue_500)), name.length() - item.getTel().length() - 1, name.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper
                .setText(R.id.tv_name, ss)
                .setText(R.id.tv_position, item.getPosition())
                .setText(R.id.tv_email, item.getEmail())
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.tv_email);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is fetched once for both branches, and a null item makes the click do nothing.
        Client.Man man = getItem(position);
        if (man != null) {
            if (view.getId() == R.id.tv_name) {
                if (!TextUtils.isEmpty(man.getTel())) {
                    PhoneCallHelper.callPhone(mContext, man.getTel());
                }
            } else if (view.getId() == R.id.tv_email) {
                // Uri.fromParts builds a mailto URI from the address, and ACTION_SENDTO limits the
                // chooser to apps that handle that scheme.
                Intent data = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", man.getEmail(), null));
                mContext.startActivity(Intent.createChooser(data, mContext.getString(R.string.send_email_to)));
            }
        }
    }
}
