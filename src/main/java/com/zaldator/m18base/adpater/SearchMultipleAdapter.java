/*
 * Binds search result rows that the user can check, either as one label/value line with a check
 * icon or as a KeyValueLayout, and mirrors each row's check flag in checkedList. setNewData and
 * addData mark incoming rows as checked when checkedList already holds an item with the same
 * keyId, so selections survive reloads and paging. toggleCheck, selectAll and clearChecked keep
 * the row flags and checkedList in step. isSingleInfo picks one layout for the whole list, and
 * listeners hear each toggle plus a size comparison on every bind.
 */
package com.zaldator.m18base.adpater;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import java.util.Iterator;
import java.util.List;

public class SearchMultipleAdapter<T extends SearchBean> extends BaseAdapter<T, BaseViewHolder> {

    /**
     * Items are matched by keyId rather than by object, so a checked item stays selected when a
     * reload brings a new object with the same keyId.
     */
    @NonNull
    public List<T> checkedList = new ArrayList<>();
    public OnItemCheckChangeListener onItemCheckChangeListener;
    public OnItemCheckAllListener onItemCheckAllListener;
    /**
     * 为true时代表列表中的每个Item最多只有一项信息
     */
    public boolean isSingleInfo = false;
    /**
     * The list last given to the constructor or setNewData; only its size is read, in convert.
     */
    public List<T> originalData;


    public SearchMultipleAdapter(@Nullable List<T> data) {
        this(R.layout.m18base_adapter_search_multiple, data);
    }

    /**
     * isSingleInfo is not computed here, so rows passed to the constructor use the KeyValueLayout
     * branch until setNewData runs.
     */
    public SearchMultipleAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        originalData = data;
    }

    @Override
    public void addData(@NonNull Collection<? extends T> newData) {
        // Restores check flags from checkedList. This can only turn isSingleInfo off: one appended
        // row with two or more entries moves every row to the KeyValueLayout branch.
        for (T t1 : newData) {
            for (T t2 : checkedList) {
                if (t1.getKeyId() == t2.getKeyId()) {
                    t1.setCheck(true);
                    break;
                }
            }
            if (t1.getKeyValueList() != null && t1.getKeyValueList().size() > 1) {
                isSingleInfo = false;
            }
        }
        super.addData(newData);
    }

    /**
     * Skips items whose keyId is already present, so repeated toggles or selectAll add no
     * duplicates.
     */
    public void addCheckedItem(@NonNull T item) {
        boolean isExist = false;
        for (T t : checkedList) {
            if (t.getKeyId() == item.getKeyId()) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            checkedList.add(item);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        List<KeyValue> filterKeyValueList = item.getKeyValueList();
        List<KeyValue> list = new ArrayList<>();
        if (filterKeyValueList == null) {
            filterKeyValueList = new ArrayList<>();
        }
        for (KeyValue kv : filterKeyValueList){
            // Entries with an empty key are dropped; entries with a null key are kept.
            if (kv.getKey() == null || !kv.getKey().isEmpty()) {
                list.add(kv);
            }
        }

        // Each kept key gets a trailing colon: "Qty" becomes "Qty:", "Qty:" stays, and null
        // becomes "". setKey changes the KeyValue objects in list, so the endsWith check stops a
        // later bind of the same objects from producing "Qty::".
        if (item.isShowKeyDesc()) {
            for (KeyValue kv : list) {
                String key = kv.getKey();
                if (TextUtils.isEmpty(key)) {
                    key = "";
                } else if (!key.endsWith(":")) {
                    key = key + ":";
                }
                kv.setKey(key);
            }
        }

        KeyValueLayout keyValueLayout = helper.getView(R.id.kvl_info_list);
        LinearLayout llInfo = helper.getView(R.id.ll_info);
        // Only the first entry is shown; its value appears only when isShowKeyDesc is set, and
        // otherwise the value text is cleared.
        if (isSingleInfo) {
            llInfo.setVisibility(View.VISIBLE);
            keyValueLayout.setVisibility(View.GONE);

            TextView tvLabel = helper.getView(R.id.tv_label);
            TextView tvValue = helper.getView(R.id.tv_value);
            ImageView ivCheck = helper.getView(R.id.iv_check);

            if (!list.isEmpty()) {
                String key = list.get(0).getKey();
                tvLabel.setText(TextUtils.isEmpty(key) ? "" : list.get(0).getKey());
                if (item.isShowKeyDesc()) {
                    String value = list.get(0).getValue();
                    tvValue.setText(TextUtils.isEmpty(value) ? "" : list.get(0).getValue());
                } else {
                    tvValue.setText("");
                }
            } else {
                tvLabel.setText("");
                tvValue.setText("");
            }

            if (item.isCheck()) {
                ivCheck.setImageResource(R.drawable.m18base_ic_check);
                ivCheck.setContentDescription(mContext.getString(R.string.m18base_message_selected));
            } else {
                ivCheck.setImageResource(R.drawable.m18base_ic_check_no);
                ivCheck.setContentDescription(mContext.getString(R.string.m18base_message_unselected));
            }
            // The click redraws the icon in place instead of rebinding the row.
            llInfo.setOnClickListener(v -> toggleCheckWithIcon(item, ivCheck, v));
        } else {
            llInfo.setVisibility(View.GONE);
            keyValueLayout.setVisibility(View.VISIBLE);
            // The state the layout reports is not read; the callback flips the item's own flag
            // through toggleCheck.
            keyValueLayout.setOnCheckListener(isCheck -> onKeyValueCheckChanged(item, isCheck));
            KeyValueSet data = new KeyValueSet();
            data.setItems(list);
            data.setExpanded(false);
            keyValueLayout.setData(data);
            keyValueLayout.setCheck(item.isCheck());
        }

        // Runs on every bind and compares sizes only: 3 of 5 checked passes true, 5 of 5 passes
        // false. A null originalData turns the callback off.
        if (originalData != null && onItemCheckAllListener != null) {
            onItemCheckAllListener.onCheckAll(checkedList.size() == originalData.size() ? false : true);
        }
    }

    /**
     * Goes through toggleCheck so checkedList and the listener are updated, then sets the icon and
     * its description to the new state.
     */
    private void toggleCheckWithIcon(SearchBean item, ImageView ivCheck, View v) {
        toggleCheck((T) item);
        if (item.isCheck()) {
            ivCheck.setImageResource(R.drawable.m18base_ic_check);
            ivCheck.setContentDescription(mContext.getString(R.string.m18base_message_selected));
        } else {
            ivCheck.setImageResource(R.drawable.m18base_ic_check_no);
            ivCheck.setContentDescription(mContext.getString(R.string.m18base_message_unselected));
        }
    }

    private void onKeyValueCheckChanged(SearchBean item, boolean isCheck) {
        toggleCheck((T) item);
    }

    /**
     * Entries in checkedList whose keyId matches no current row are left in place.
     */
    public void clearChecked() {
        for (T t : getData()) {
            t.setCheck(false);
            removeChecked(t);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getCheckedList() {
        return checkedList;
    }

    /**
     * Flips first, then adds or removes by the new state and reports that state to the listener if
     * one is set.
     */
    public void toggleCheck(T item) {
        item.setCheck(!item.isCheck());
        if (item.isCheck()) {
            addCheckedItem(item);
        } else {
            removeChecked(item);
        }
        if (onItemCheckChangeListener != null) {
            onItemCheckChangeListener.onCheckChanged(item.isCheck());
        }
    }

    /**
     * Removes every entry with the keyId, not only the first; the iterator allows removal during
     * the loop.
     */
    public void removeChecked(@NonNull T item) {
        Iterator<T> it = checkedList.iterator();
        while (it.hasNext()) {
            T t = it.next();
            if (item.getKeyId() == t.getKeyId()) {
                it.remove();
            }
        }
    }

    public void selectAll() {
        for (T t : getData()) {
            t.setCheck(true);
            addCheckedItem(t);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(@Nullable List<T> data) {
        isSingleInfo = true;
        if (data != null) {
            for (T t1 : data) {
                for (T t2 : checkedList) {
                    if (t1.getKeyId() == t2.getKeyId()) {
                        t1.setCheck(true);
                        break;
                    }
                }
                if (t1.getKeyValueList() != null && t1.getKeyValueList().size() > 1) {
                    isSingleInfo = false;
                }
            }
        }
        originalData = data;

        super.setNewData(data);
    }

    public void setOnItemCheckAllListener(OnItemCheckAllListener l) {
        this.onItemCheckAllListener = l;
    }

    public void setOnItemCheckChangeListener(OnItemCheckChangeListener l) {
        this.onItemCheckChangeListener = l;
    }

    /**
     * Stores the given list itself; null becomes a new empty list so the field stays non-null.
     */
    public void setCheckedList(List<T> checkedList) {
        this.checkedList = checkedList == null ? new ArrayList<>() : checkedList;
    }

    public interface OnItemCheckChangeListener {
        void onCheckChanged(boolean isCheck);
    }

    public interface OnItemCheckAllListener {
        void onCheckAll(boolean isCheck);
    }
}
