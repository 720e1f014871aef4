/*
 * Lists picking records for a chosen location, filtered to either not-yet-scanned records or all.
 * Search asks the presenter to search, and refreshUi redraws the location and list from it.
 * Tapping a row pushes a PickingDataFragment with a new presenter built from that row's beId and
 * id. The location comes from a lookup the presenter opens. Its result arrives as an ErrorInfo
 * event and reaches the presenter only when the request code equals this fragment's hashCode.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.PickingDataAdapter;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingData;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.ErrorInfo;
import com.zaldator.m18mobile.PickingDataPresenter;
import com.zaldator.m18mobile.PickingDataPresenterImpl;
import com.zaldator.m18mobile.PickingListPresenter;
import com.zaldator.m18mobile.PickingListView;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class PickingListFragment extends BaseHomeFragment implements PickingListView {

    @BindView(R2.id.iv_back) public ImageView ivBack;
    @BindView(R2.id.tv_title) public TextView tvTitle;
    @BindView(R2.id.lf_location) public LookupField lfLocation;
    @BindView(R2.id.rb_not_yet_scanned) public RadioButton rbNotYetScanned;
    @BindView(R2.id.rb_all) public RadioButton rbAll;
    @BindView(R2.id.rg_group) public RadioGroup rgGroup;
    @BindView(R2.id.btn_search) public Button btnSearch;
    @BindView(R2.id.rv_picking_list) public RecyclerView rvPickingList;
    public PickingDataAdapter pickingDataAdapter;
    /**
     * Must be set through setPresenter before refreshUi or any handler runs; none of them checks
     * for null.
     */
    public PickingListPresenter presenter;

    @Override
    public PickingListPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(PickingListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_picking_list;
    }

    /**
     * Redraws from the presenter's current state without searching again, unlike onRefreshData.
     */
    @Override
    public void onPageVisible() {
        super.onPageVisible();
        refreshUi();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Shown again (a list page closed): the lists as the server now has them.
        presenter.search();
    }

    @Override
    public void initViews() {
        tvTitle.setText(getTitleText());

        ivBack.setOnClickListener(this::onBackIconClick);
        lfLocation.setOnLookupListener(this::onLookupClick);
        rgGroup.setOnCheckedChangeListener(this::onFilterChanged);
        btnSearch.setOnClickListener(this::onSearchClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvPickingList.setLayoutManager(layoutManager);
        // Starts with null data; rows appear only when refreshUi hands over the presenter's list.
        pickingDataAdapter = new PickingDataAdapter(null);
        pickingDataAdapter.bindToRecyclerView(rvPickingList);
        pickingDataAdapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void refreshUi() {

        // The label text is reset on every refresh along with the value.
        lfLocation.getTvLabel().setText(R.string.m18erptrdg_label_location);
        lfLocation.setValue(presenter.getLocation());

        pickingDataAdapter.setNewData(presenter.getPickingDataList());
    }

    public void openPickingData(PickingData pickingData) {
        // A null row does nothing.
        if (pickingData == null) return;

        // Each open builds a new page and presenter from the row's beId and id. The local name
        // shadows the field.
        PickingDataFragment fragment = new PickingDataFragment();
        PickingDataPresenter presenter = new PickingDataPresenterImpl(
            fragment,
            pickingData.getBeId(),
            pickingData.getId());
        fragment.setPresenter(presenter);
        addFragment(fragment);
    }

    private void onLookupClick(View v) { presenter.openLookup(); }

    private void onBackIconClick(View v) { popBackStack(); }

    /**
     * filterAll receives true only when the checked id is rbAll's. Any other id, rbNotYetScanned
     * included, gives false.
     */
    private void onFilterChanged(RadioGroup group, int checkedId) {
        presenter.filterAll(checkedId == rbAll.getId());
    }

    private void onSearchClick(View v) { presenter.search(); }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openPickingData(pickingDataAdapter.getItem(position));
    }

    /**
     * Compares the request code with this fragment's hashCode, so lookup results meant for other
     * screens are ignored. Delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLookupSearchEvent(ErrorInfo info) {
        if (info.getRequestCode() == hashCode()) {
            getPresenter().onLookupResult(info);
        }
    }
}
