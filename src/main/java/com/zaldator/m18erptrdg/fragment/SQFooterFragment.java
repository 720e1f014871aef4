/*
 * Lists a sales quotation's footer entries and edits each entry's detailed description in a
 * separate RichEditorActivity. The presenter must be set before initViews; it supplies the footer
 * list and is passed to the adapter. The editor receives a field name and row position. Its result
 * returns as an HtmlSavedEvent with that field name and position, which routes the text back to
 * the row.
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
import com.zaldator.m18erptrdg.adapter.SQFooterAdapter;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;
import com.zaldator.m18mobile.BaseFragment2;
import org.greenrobot.eventbus.ThreadMode;
import com.zaldator.m18mobile.SQFooterPresenter;
import com.zaldator.m18mobile.SQFooterContract;
import com.zaldator.m18mobile.HtmlSavedEvent;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class SQFooterFragment extends BaseFragment2 implements SQFooterContract {

    @BindView(R2.id.rv_list)
    public RecyclerView rvQuotation;

    public SQFooterPresenter presenter;
    public SQFooterAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_tran_footer;
    }

    public void setPresenter(SQFooterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshData() {
        if (adapter != null) {
            // Does nothing before initViews. Identity decides the path: a new list object from the
            // presenter is swapped in, while the same object is only redrawn.
            if (adapter.getData() != presenter.getFooterList()) {
                adapter.setNewData(presenter.getFooterList());
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addFooter(SalesQuotationFooter salesQuotationFooter) {
        // Touches the adapter directly, so it must only run after initViews.
        adapter.refreshFooter(salesQuotationFooter);
    }

    @Override
    public void initViews() {
        rvQuotation.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SQFooterAdapter(presenter.getFooterList());
        adapter.bindToRecyclerView(rvQuotation);
        adapter.setOnItemChildClickListener(adapter);
        adapter.setPresenter(presenter);
    }

    @Override
    public void openDetailDescEditor(int position, String html) {
        Intent intent = new Intent(getContext(), RichEditorActivity.class);
        Bundle bundle = new Bundle();
        // Must match the string checked in onSavedHtmlEvent, or the saved description is never
        // applied.
        bundle.putString("fieldName", "sqt.dDesc");
        bundle.putString("title", getString(R.string.m18erptrdg_label_detailed_description));
        bundle.putInt("position", position);
        bundle.putString("html", html);
        intent.putExtras(bundle);
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedHtmlEvent(HtmlSavedEvent event) {
        // Runs on the main thread. Only detailed-description results are handled: the text is
        // stored as a temporary value for that row and the description editor is shown again.
        // Events before the adapter exists are ignored.
        if (event.getFieldName().equals("sqt.dDesc")) {
            int position = event.getPosition();
            String html = event.getHtml();
            if (adapter != null) {
                adapter.setDetailedDescTemp(position, html);
                adapter.showDescEditor(position);
            }
        }

    }
}
