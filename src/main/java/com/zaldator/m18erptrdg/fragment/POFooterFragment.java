/*
 * Shows the footer held by a FooterPresenter in a vertical RecyclerView and lets one description
 * field be edited in a separate rich-text activity. openDescriptionEditor sends the field name,
 * title, row position and current HTML to that activity. When an HtmlSavedEvent for the same field
 * name arrives on the main thread, the text is written back to that row through the adapter and
 * the row's description dialog is shown again. setupRecyclerView, which needs the presenter,
 * creates the adapter that all of these use.
 */
package com.zaldator.m18erptrdg.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldator.m18base.custom.richEditor.RichEditorActivity;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.POFooterAdapter;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;
import com.zaldator.m18mobile.BaseFragment2;
import com.zaldator.m18mobile.HtmlSavedEvent;
import com.zaldator.m18mobile.FooterPresenter;
import com.zaldator.m18mobile.POFooterView;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class POFooterFragment extends BaseFragment2 implements POFooterView {

    @BindView(R2.id.rv_list)
    public RecyclerView rvQuotation;

    public FooterPresenter presenter;

    public POFooterAdapter adapter;

    /**
     * Needs setupRecyclerView to have run first, because the adapter is used here without a null
     * check.
     */
    @Override
    public void updateFooter(PurchaseOrderFooter purchaseOrderFooter) {
        adapter.refreshItem(purchaseOrderFooter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_tran_footer;
    }

    /**
     * Uses the same reference test as the charge list. A new footer object is loaded with
     * setNewData, and the same object changed in place is only redrawn. Before setup, nothing
     * happens.
     */
    @Override
    public void onDataChanged() {
        if (adapter != null) {
            if (this.adapter.getData() != presenter.getFooter()) {
                this.adapter.setNewData(presenter.getFooter());
            } else {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Events for any other field name are ignored. The field name matched here is the one
     * openDescriptionEditor puts into the bundle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedHtmlEvent(HtmlSavedEvent event) {
        if (event.getFieldName().equals("sot.dDesc")) {
            int position = event.getPosition();
            String html = event.getHtml();
            if (adapter != null) {
                adapter.setTempDescription(position, html);
                adapter.showDescriptionDialog(position);
            }
        }
    }

    /**
     * getActivity is required to be non-null, so calling this while the fragment is detached
     * throws NullPointerException instead of starting the editor.
     */
    @Override
    public void openDescriptionEditor(int position, String html) {
        Intent intent = new Intent(getContext(), RichEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fieldName", "sot.dDesc");
        bundle.putString("title", getString(R.string.m18erptrdg_label_detailed_description));
        bundle.putInt("position", position);
        bundle.putString("html", html);
        intent.putExtras(bundle);
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    /**
     * The adapter gets the footer list in its constructor and the presenter only afterwards,
     * through setPresenter.
     */
    @Override
    public void setupRecyclerView() {
        rvQuotation.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new POFooterAdapter(presenter.getFooter());
        this.adapter.bindToRecyclerView(rvQuotation);
        this.adapter.setOnItemChildClickListener(adapter);
        this.adapter.setPresenter(presenter);
    }

    public void setPresenter(FooterPresenter presenter) {
        this.presenter = presenter;
    }
}
