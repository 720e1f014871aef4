/*
 * Lists a sales order's footer entries and lets the user edit two rich-text fields per entry in a
 * separate RichEditorActivity. The presenter, which must be set before initViews, supplies the
 * footer list that the adapter shows and edits. An editor is opened with a field name and row
 * position in its extras. The saved text comes back as an HtmlSavedEvent carrying that same field
 * name and position, and onSavedHtmlEvent uses them to route the text to the right row and field.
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
import com.zaldator.m18erptrdg.adapter.SOFooterAdapter;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;
import com.zaldator.m18mobile.SOFooterPresenter;
import com.zaldator.m18mobile.BaseFragment2;
import com.zaldator.m18mobile.SOFooterContract;
import org.greenrobot.eventbus.ThreadMode;
import com.zaldator.m18mobile.HtmlSavedEvent;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class SOFooterFragment extends BaseFragment2 implements SOFooterContract {

    @BindView(R2.id.rv_list)
    public RecyclerView rvQuotation;

    /**
     * Read only in initViews, so setEditable must be called before the views are built for it to
     * change which adapter fields are shown.
     */
    public boolean editable = false;

    public SOFooterPresenter presenter;
    public SOFooterAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_tran_footer;
    }

    public void setPresenter(SOFooterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshData() {
        // A no-op before initViews. If the presenter now holds a different list object, the
        // adapter switches to it; if it holds the same object, the list is only redrawn.
        if (adapter != null) {
            if (adapter.getData() != presenter.getFooterList()) {
                adapter.setNewData(presenter.getFooterList());
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addFooter(SalesOrderFooter salesOrderFooter) {
        // Uses the adapter directly, so it may only be called after initViews.
        adapter.refreshItem(salesOrderFooter);
    }

    @Override
    public void initViews() {
        rvQuotation.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SOFooterAdapter(presenter.getFooterList());
        adapter.bindToRecyclerView(rvQuotation);
        adapter.setOnItemChildClickListener(adapter);
        adapter.setPresenter(presenter);
        adapter.setFieldsVisible(editable);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void openDetailDescEditor(int position, String html) {
        Intent intent = new Intent(getContext(), RichEditorActivity.class);
        Bundle bundle = new Bundle();
        // This field name must equal the string onSavedHtmlEvent checks, or the saved text is
        // ignored. The position lets the result find its row again.
        bundle.putString("fieldName", "sot.dDesc");
        bundle.putString("title", getString(R.string.m18erptrdg_label_detailed_description));
        bundle.putInt("position", position);
        bundle.putString("html", html);
        intent.putExtras(bundle);
        // Throws NullPointerException if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    @Override
    public void openSpecialRemarksEditor(int position, String html) {
        Intent intent = new Intent(getContext(), RichEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fieldName", "sot.special");
        bundle.putString("title", getString(R.string.m18erptrdg_label_special_remarks));
        bundle.putInt("position", position);
        bundle.putString("html", html);
        intent.putExtras(bundle);
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedHtmlEvent(HtmlSavedEvent event) {
        // Delivered on the main thread. A saved detailed description is kept as a temporary value
        // and the description dialog is reopened for that row. Saved special remarks are written
        // to the row and the list is redrawn. Other field names, and events arriving before the
        // adapter exists, are ignored.
        if (event.getFieldName().equals("sot.dDesc")) {
            int position = event.getPosition();
            String html = event.getHtml();
            if (adapter != null) {
                adapter.setDetailedDescTemp(position, html);
                adapter.showDescDialog(position);
            }
        } else if (event.getFieldName().equals("sot.special")) {
            int position = event.getPosition();
            String html = event.getHtml();
            if (adapter != null) {
                adapter.setSpecialRemarks(position, html);
                refreshData();
            }
        }

    }
}
