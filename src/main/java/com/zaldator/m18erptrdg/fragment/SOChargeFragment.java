/*
 * Shows a sales order's charge lines in a vertical list, taking the list data and the item click
 * handling from an SOChargePresenter. The presenter must be supplied through setPresenter before
 * initViews runs.
 */
package com.zaldator.m18erptrdg.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.SOChargeAdapter;
import com.zaldator.m18mobile.SOChargeContract;
import com.zaldator.m18mobile.SOChargePresenter;
import com.zaldator.m18mobile.BaseFragment2;

public class SOChargeFragment extends BaseFragment2 implements SOChargeContract {

    @BindView(R2.id.rv_list)
    public RecyclerView rvQuotation;

    public SOChargePresenter presenter;
    public SOChargeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_tran_charge;
    }

    public void setPresenter(SOChargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshData() {
        // Does nothing until initViews has created the adapter. The check compares list identity:
        // if the presenter now holds a different list object, the adapter switches to it; if it
        // holds the same object, only a redraw is requested.
        if (adapter != null) {
            if (adapter.getData() != presenter.getChargeList()) {
                adapter.setNewData(presenter.getChargeList());
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initViews() {
        rvQuotation.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter also serves as its own child click listener, below.
        adapter = new SOChargeAdapter(presenter, presenter.getChargeList());
        adapter.bindToRecyclerView(rvQuotation);
        adapter.setOnItemChildClickListener(adapter);
    }
}
