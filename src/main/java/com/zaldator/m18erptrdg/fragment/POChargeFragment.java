/*
 * Displays the charge list held by a POChargePresenter in a vertical RecyclerView. The adapter
 * receives both the presenter and the list, and it also handles its own item child clicks.
 * setPresenter must come before setupRecyclerView, and onDataChanged does nothing until
 * setupRecyclerView has created the adapter.
 */
package com.zaldator.m18erptrdg.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.POChargeAdapter;
import com.zaldator.m18mobile.BaseFragment2;
import com.zaldator.m18mobile.POChargePresenter;
import com.zaldator.m18mobile.POChargeView;

public class POChargeFragment extends BaseFragment2 implements POChargeView {

    @BindView(R2.id.rv_list)
    public RecyclerView rvQuotation;

    public POChargePresenter presenter;

    public POChargeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_tran_charge;
    }

    /**
     * Compares list references, not contents. If the presenter now returns a different list
     * object, it is swapped in with setNewData; if it is the same list changed in place, a full
     * redraw is enough.
     */
    @Override
    public void onDataChanged() {
        if (adapter != null) {
            if (this.adapter.getData() != presenter.getCharges()) {
                this.adapter.setNewData(presenter.getCharges());
            } else {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setupRecyclerView() {
        rvQuotation.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new POChargeAdapter(presenter, presenter.getCharges());
        this.adapter.bindToRecyclerView(rvQuotation);
        this.adapter.setOnItemChildClickListener(adapter);
    }

    public void setPresenter(POChargePresenter presenter) {
        this.presenter = presenter;
    }
}
