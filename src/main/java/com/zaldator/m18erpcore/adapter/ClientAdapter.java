/*
 * Shows a list of clients with a check icon on each row and lets the user toggle each client's
 * checked state. Binding draws the icon from the client's own flag. A tap on the icon flips that
 * flag, redraws only that row and then reports the new state to the optional listener. Because the
 * state is kept in the Client objects, it survives scrolling and view recycling.
 */
package com.zaldator.m18erpcore.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.client.Client;
import com.zaldator.m18mobile.DescFormat;

import java.util.List;

public class ClientAdapter extends BaseAdapter<Client, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Stays null until setOnItemCheckListener is called; toggling still works without it, and only
     * the callback is skipped.
     */
    public OnItemCheckListener checkListener;

    public ClientAdapter(@Nullable List<Client> data) {
        super(R.layout.m18erpcore_adapter_client, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final Client item) {
        helper.setText(R.id.tv_code, DescFormat.combine(item.getDesc(), item.getCode()))
                .setText(R.id.tv_be_desc, item.getBeDesc())
                .setText(R.id.tv_tel, item.getTel())
                .setVisible(R.id.iv_check, true)
                .setImageResource(R.id.iv_check, item.isChecked() ? R.drawable.m18base_ic_check : R.drawable.m18base_ic_check_no)
                .addOnClickListener(R.id.iv_check);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // In convert the check icon is the only view registered as a clickable child, so taps on
        // any other id do nothing here.
        if (view.getId() == R.id.iv_check) {
            Client client = getItem(position);
            if (client != null) {
                // The flag is flipped before the row is redrawn, so convert picks the new icon,
                // and before the callback, so the listener receives the updated value.
                client.setChecked(!client.isChecked());
                notifyItemChanged(position);
                if (checkListener != null) {
                    checkListener.onItemChecked(client, client.isChecked());
                }
            }
        }
    }

    public void setOnItemCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface OnItemCheckListener {
        void onItemChecked(Client client, boolean isChecked);
    }
}
