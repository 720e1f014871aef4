/*
 * Shows search results as rows of key/value entries, in one layout chosen for the whole list. The
 * single-line label and value layout is used when no result has more than one entry; otherwise a
 * full key/value block is used. setNewData decides the layout afresh, and addData can only switch
 * it to the full one. convert filters each result's entries, swaps in message texts for source
 * type and target module, adds a colon to keys when key descriptions are on, and fills whichever
 * layout is active.
 */
package com.zaldator.m18base.adpater;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.custom.view.keyValue.KeyValue;
import com.zaldator.m18base.custom.view.keyValue.KeyValueLayout;
import com.zaldator.m18base.custom.view.keyValue.KeyValueSet;
import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class SearchAdapter<T extends SearchBean> extends BaseAdapter<T, BaseViewHolder> {
    /**
     * Shared by every row; convert reads it, and only setNewData sets it back to true.
     */
    public boolean simpleLayout = false;

    public SearchAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public SearchAdapter(@Nullable List<T> data) {
        this(R.layout.m18base_adapter_search, data);
    }

    @Override
    public void addData(@NonNull Collection<? extends T> newData) {
        // Added results can switch to the full layout but never back, so a list that has had a
        // multi-entry result keeps the full layout until setNewData.
        for (T data : newData) {
            if (data.getKeyValueList() != null
                    && data.getKeyValueList().size() > 1) {
                simpleLayout = false;
                break;
            }
        }

        super.addData(newData);
    }

    @Override
    public void convert(BaseViewHolder itemView, T item) {
        List<KeyValue> keyValueList = item.getKeyValueList();
        // The filtered list holds the same KeyValue objects as the item, so the value and key
        // changes below are made on the item's own entries.
        List<KeyValue> tempKeyValueList = new ArrayList<>();
        if (keyValueList == null) {
            keyValueList = new ArrayList<>();
        }
        // Entries with an empty key are left out; a null key is kept.
        for (KeyValue keyValue : keyValueList) {
            if (keyValue.getKey() != null &&
                    (keyValue.getKey().isEmpty() || keyValue.getKey().equals(""))) {
                continue;
            }
            tempKeyValueList.add(keyValue);
        }

        if (item.getKeyValueMap() != null) {
            // An entry whose key equals the description stored for sourceType gets the
            // sourceTypeMess text as its value; a null stored under sourceTypeMess makes
            // requireNonNull throw. The tarModule block below works the same way.
            if (item.getKeyValueMap().containsKey("sourceTypeMess")) {
                for (KeyValue keyValue : tempKeyValueList) {
                    if (Objects.equals(item.getKeyDescMap().get("sourceType"), keyValue.getKey())) {
                        keyValue.setValue(Objects.requireNonNull(item.getKeyValueMap().get("sourceTypeMess")).toString());
                    }
                }
            }
            if (item.getKeyValueMap().containsKey("tarModuleMess")) {
                for (KeyValue keyValue : tempKeyValueList) {
                    if (Objects.equals(item.getKeyDescMap().get("tarModule"), keyValue.getKey())) {
                        keyValue.setValue(Objects.requireNonNull(item.getKeyValueMap().get("tarModuleMess")).toString());
                    }
                }
            }
        }

        if (item.isShowKeyDesc()) {
            for (KeyValue keyValue : tempKeyValueList) {
                String key = keyValue.getKey();
                if (TextUtils.isEmpty(key)) {
                    // A null or empty key becomes an empty string with no colon.
                    key = "";
                } else {
                    // The colon is added only once: keys are changed in place, so a rebound row
                    // already holds "Code:" and is not turned into "Code::".
                    if (!key.endsWith(":")) {
                        key += ":";
                    }
                }

                keyValue.setKey(key);
            }
        }

        LinearLayout simpleLayout = itemView.getView(R.id.ll_key_value);
        TextView tvLabel = itemView.getView(R.id.tv_label);
        TextView tvValue = itemView.getView(R.id.tv_value);
        KeyValueLayout fullLayout = itemView.getView(R.id.kvl_info_list);

        // The field, not the local view of the same name, picks the branch.
        if (this.simpleLayout) {
            simpleLayout.setVisibility(View.VISIBLE);
            fullLayout.setVisibility(View.GONE);

            // Only the first entry is shown. Its value is shown only when key descriptions are
            // on, and is cleared otherwise.
            if (!tempKeyValueList.isEmpty()) {
                // Only the first entry is used in the simple layout.
                tvLabel.setText(!TextUtils.isEmpty(tempKeyValueList.get(0).getKey()) ? tempKeyValueList.get(0).getKey() : "");

                if (item.isShowKeyDesc()) {
                    tvValue.setText(!TextUtils.isEmpty(tempKeyValueList.get(0).getValue()) ? tempKeyValueList.get(0).getValue() : "");
                } else {
                    tvValue.setText("");
                }
            } else {
                tvLabel.setText("");
                tvValue.setText("");
            }
        } else {
            simpleLayout.setVisibility(View.GONE);
            fullLayout.setVisibility(View.VISIBLE);

            KeyValueSet set = new KeyValueSet();
            set.setItems(tempKeyValueList);
            // Each bind starts the block collapsed.
            set.setExpanded(false);
            fullLayout.setData(set);
        }
    }

    @Override
    public void setNewData(@Nullable List<T> data) {
        // Starts from the simple layout and switches to the full one as soon as a result has more
        // than one entry; a null list keeps the simple layout.
        simpleLayout = true;

        if (data != null) {
            for (T d : data) {
                if (d.getKeyValueList() != null
                        && d.getKeyValueList().size() > 1) {
                    simpleLayout = false;
                    break;
                }
            }
        }

        super.setNewData(data);
    }
}
