/*
 * An abstract quick adapter that adds a shared placeholder for list states, with an "empty" tip
 * and an "error" tip. initEmptyView installs the placeholder layout, binds the seven view fields
 * to it through ButterKnife, routes clicks on its root to an optional listener, and starts it
 * hidden. showEmptyTip and showErrorTip then make the placeholder visible and show exactly one of
 * the two tips. The view fields are only filled by initEmptyView, so it must run before either
 * show method.
 */
package com.zaldator.m18base.custom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;

import java.util.List;

public abstract class BaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    @BindView(R2.id.tip_empty) public LinearLayout tipEmpty;
    @BindView(R2.id.iv_empty) public ImageView ivEmpty;
    @BindView(R2.id.tv_empty) public TextView tvEmpty;
    @BindView(R2.id.tip_error) public LinearLayout tipError;
    @BindView(R2.id.iv_error) public ImageView ivError;
    @BindView(R2.id.tv_error) public TextView tvError;
    @BindView(R2.id.root_empty) public RelativeLayout rootEmpty;

    public OnEmptyClickListener emptyClickListener;

    public BaseAdapter(int layoutResId, @Nullable List<T> list) {
        super(layoutResId, list);
    }

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Only delegates to the parent; it adds no behaviour of its own.
     */
    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
    }

    public void initEmptyView() {
        setEmptyView(R.layout.m18base_view_recycler_empty);
        // ButterKnife resolves the generated BaseAdapter_ViewBinding for this adapter and fills
        // the fields from the placeholder view just installed.
        ButterKnife.bind(this, getEmptyView());
        rootEmpty.setOnClickListener(this::handleEmptyClick);
        hideEmptyView();
    }

    /**
     * With no listener set, taps on the placeholder are ignored.
     */
    private void handleEmptyClick(View view) {
        if (emptyClickListener != null) {
            emptyClickListener.onEmptyClick();
        }
    }

    public void hideEmptyView() {
        getEmptyView().setVisibility(View.GONE);
    }

    public void showEmptyTip() {
        getEmptyView().setVisibility(View.VISIBLE);
        tipEmpty.setVisibility(View.VISIBLE);
        tipError.setVisibility(View.GONE);
        // The empty tip always shows the fixed message, whereas the error tip shows whatever text
        // the caller passes.
        tvEmpty.setText(R.string.m18base_message_empty);
    }

    public void showErrorTip(String msg) {
        getEmptyView().setVisibility(View.VISIBLE);
        tipEmpty.setVisibility(View.GONE);
        tipError.setVisibility(View.VISIBLE);
        tvError.setText(msg);
    }

    public void setOnEmptyClickListener(OnEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }
}
