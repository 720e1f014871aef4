/*
 * An abstract base for adapters whose items are MultiItemEntity objects, so each item's type can
 * select its own layout. It declares the same seven placeholder view fields as BaseAdapter, but
 * nothing in this class binds them, shows them or hides them. The companion binding class fills
 * them when ButterKnife binds this adapter to a view. The click-listener interface declares no
 * methods, and its setter keeps nothing.
 */
package com.zaldator.m18base.custom.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaldator.m18base.R2;

import java.util.List;

public abstract class BaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> {

    @BindView(R2.id.tip_empty) public LinearLayout tipEmpty;
    @BindView(R2.id.iv_empty) public ImageView ivEmpty;
    @BindView(R2.id.tv_empty) public TextView tvEmpty;
    @BindView(R2.id.tip_error) public LinearLayout tipError;
    @BindView(R2.id.iv_error) public ImageView ivError;
    @BindView(R2.id.tv_error) public TextView tvError;
    @BindView(R2.id.root_empty) public RelativeLayout rootEmpty;

    /**
     * The list goes straight to the parent, which reads each item's type to choose its layout.
     */
    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    /**
     * Only delegates to the parent.
     */
    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
    }

    /**
     * With no methods, an implementation has nothing to supply and is never called.
     */
    public interface OnEmptyClickListener {
    }

    public void setOnEmptyClickListener(OnEmptyClickListener emptyClickListener) {
        // Empty-view clicks are not handled by this adapter.
    }
}
