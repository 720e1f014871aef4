/*
 * Shows a customer or vendor list with a drop-down filter (keyword, sort type, select-all switch),
 * pull-to-refresh and paged loading, and hands all data work to a ClientPresenter. The presenter
 * holds the filter state and the loaded clients. The fragment copies the filter widgets into the
 * presenter in saveFilter and reads them back in restoreFilter whenever the drop-down opens. It
 * re-renders when the presenter calls onDataLoaded, onLoadMoreFinished, showEmpty or showError.
 * setPresenter must be called before initView, which reads the presenter's module node right away
 * and starts the first load through applyFilter.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.comboField.ComboFieldHorizontal;
import com.zaldator.m18base.custom.field.switchField.SwitchFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18erpcore.adapter.ClientAdapter;
import com.zaldator.m18erpcore.model.client.Client;
import com.zaldator.m18mobile.LoadMoreFooterView;
import com.zaldator.m18mobile.BaseFragment2;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.ClientDetailPresenter;
import com.zaldator.m18mobile.ClientPresenter;
import com.zaldator.m18mobile.ClientView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Arrays;
import java.util.List;

public class ClientFragment extends BaseFragment2 implements ClientView {

  /**
   * Handed to each opened detail fragment as its sales-order flag; it stays true unless
   * setSelectMode changes it.
   */
  public boolean selectMode = true;
  public ClientAdapter adapter;
  public ClientPresenter presenter;

  public void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
  }

  public void setPresenter(ClientPresenter presenter) {
    this.presenter = presenter;
  }

  @BindView(R2.id.dv_filter)
  public DropDownMenuView dvFilter;
  @BindView(R2.id.met_client)
  public MaterialEditText metClient;
  @BindView(R2.id.isv_sort_type)
  public ComboFieldHorizontal isvSortType;
  @BindView(R2.id.isb_all)
  public SwitchFieldHorizontal isbAll;
  @BindView(R2.id.btn_cancel_filter)
  public Button btnCancelFilter;
  @BindView(R2.id.btn_confirm_filter)
  public Button btnConfirmFilter;
  @BindView(R2.id.sfv_search)
  public SearchFilterView sfvSearch;
  @BindView(R2.id.srl_refresh)
  public SwipeRefreshLayout srlRefresh;
  @BindView(R2.id.rv_client)
  public RecyclerView rvClient;

  @Override
  public int getLayoutId() {
    return R.layout.m18erpcore_fragment_client;
  }

  @Override
  public void showError(String message) {
    srlRefresh.setRefreshing(false);
    // Clearing the rows before showing the tip keeps old rows from sitting beside the error
    // message.
    adapter.setNewData(null);
    adapter.showErrorTip(message);
  }

  @Override
  public void refreshViews() {
    // Any module node other than CUSTOMER gets the vendor hint, which matches the else branch that
    // picks sort options in initView.
    metClient.setHint(presenter.getModuleNode() == ModuleNode.CUSTOMER ? R.string.m18erpcore_name_customer : R.string.m18erpcore_name_vendor);
    isvSortType.setLabel(R.string.m18erpcore_label_sort_type);
    isvSortType.setSelection(presenter.getSortType());
    isbAll.setLabel(R.string.m18erpcore_label_select_all);
    isbAll.setSelected(presenter.isSelectAll());
  }

  @Override
  public void initView() {
    isbAll.setOnCheckListener(this::onSelectAllChanged);

    // Labels and values are read from two string arrays of the same module and passed as parallel
    // lists, so entries at the same index belong together.
    List<String> values, labels;
    if (presenter.getModuleNode() == ModuleNode.CUSTOMER) {
      labels = Arrays.asList(getResources().getStringArray(R.array.m18erpcore_array_label_cus_sort_type));
      values = Arrays.asList(getResources().getStringArray(R.array.m18erpcore_array_value_cus_sort_type));
    } else {
      labels = Arrays.asList(getResources().getStringArray(R.array.m18erpcore_array_label_ven_sort_type));
      values = Arrays.asList(getResources().getStringArray(R.array.m18erpcore_array_value_ven_sort_type));
    }

    isvSortType.setOptions(values, labels);
    btnCancelFilter.setOnClickListener(this::onCancelFilterClick);
    btnConfirmFilter.setOnClickListener(this::onConfirmFilterClick);

    srlRefresh.setColorSchemeResources(R.color.colorPrimary);
    srlRefresh.setOnRefreshListener(this::onRefresh);
    sfvSearch.setOnClickListener(this::onSearchClick);

    rvClient.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter starts with no data; rows arrive through onDataLoaded once the presenter has
    // loaded.
    adapter = new ClientAdapter(null);
    adapter.bindToRecyclerView(rvClient);
    adapter.initEmptyView();
    adapter.setOnEmptyClickListener(this::refreshList);
    adapter.setLoadMoreView(new LoadMoreFooterView());
    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this::loadMore, rvClient);
    adapter.setOnItemClickListener(this::onItemClick);
    // The adapter itself handles clicks on child views inside a row.
    adapter.setOnItemChildClickListener(adapter);
    adapter.setOnItemCheckListener(this::onItemCheck);
    // Each time the drop-down opens, its fields are reset from the presenter, so edits left behind
    // by Cancel (which only closes) are thrown away.
    dvFilter.setOpenListener(this::restoreFilter);
    // applyFilter saves the starting widget values into the presenter and starts the first load;
    // refreshViews then pushes the presenter's values back into the widgets.
    applyFilter();
    refreshViews();
  }

  private void onCancelFilterClick(View view) {
    closeFilter();
  }

  private void onConfirmFilterClick(View view) {
    applyFilter();
  }

  private void onSearchClick(View view) {
    toggleFilter();
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    openClientDetail(this.adapter.getItem(position));
  }

  private void onItemCheck(Client client, boolean check) {
    presenter.selectClient(client, check);
    // Checking or unchecking one row can complete or break a full selection, so the switch is
    // re-read from the presenter.
    isbAll.setSelected(presenter.isSelectAll());
  }

  public final void onSelectAllChanged(boolean check) {
    presenter.setSelectAll(check);
    // A full rebind makes every visible row's check box show the new select-all state.
    adapter.notifyDataSetChanged();
  }

  /**
   * This is the swipe handler. The layout has already set refreshing, so refreshList's
   * isRefreshing guard would skip the load; the steps are repeated here without that guard.
   */
  private void onRefresh() {
    adapter.hideEmptyView();
    adapter.setNewData(null);
    adapter.setEnableLoadMore(false);
    presenter.loadData();
  }

  @Override
  public void onDataLoaded(boolean hasMore) {
    isbAll.setSelected(presenter.isSelectAll());
    srlRefresh.setEnabled(true);
    srlRefresh.setRefreshing(false);
    // Rows are replaced with the presenter's client list, and the adapter keeps that list as its
    // data.
    adapter.setNewData(presenter.getClients());
    if (hasMore) {
      adapter.setEnableLoadMore(true);
    } else {
      // loadMoreEnd shows the end-of-list footer and stops further loadMore calls.
      adapter.loadMoreEnd();
    }
  }

  @Override
  public void onLoadMoreFinished(boolean isLastPage) {
    // Swipe is turned back on, since loadMore disabled it while the page was loading.
    srlRefresh.setEnabled(true);
    adapter.setEnableLoadMore(true);
    // No new list is passed here, so the rows shown are whatever the list handed over in
    // onDataLoaded now holds; the presenter must add each page to that same list.
    adapter.notifyDataSetChanged();
    if (isLastPage) {
      adapter.loadMoreEnd();
    } else {
      adapter.loadMoreComplete();
    }
  }

  @Override
  public void showEmpty() {
    srlRefresh.setRefreshing(false);
    adapter.setNewData(null);
    adapter.showEmptyTip();
  }

  public final void restoreFilter() {
    metClient.setText(presenter.getKeyword());
    isvSortType.setSelection(presenter.getSortType());
    isbAll.setSelected(presenter.isSelectAll());
  }

  public final void saveFilter() {
    // Null text becomes an empty keyword, so the presenter never gets null.
    final String searchKey = metClient.getText() == null ? "" : metClient.getText().toString();
    presenter.setKeyword(searchKey);
    presenter.setSortType(isvSortType.getSelection());
    isbAll.setSelected(presenter.isSelectAll());
  }

  public final void closeFilter() {
    dvFilter.close();
  }

  public final void toggleFilter() {
    if (dvFilter.isOpen()) {
      dvFilter.close();
    } else {
      dvFilter.open();
    }
  }

  public final void applyFilter() {
    // The order matters: close, copy the widget values into the presenter, then reload with them.
    dvFilter.close();
    saveFilter();
    refreshList();
  }

  public final void loadMore() {
    // Skipped while a full refresh runs. Swipe stays off until onLoadMoreFinished, so a pull
    // cannot start a refresh in the middle of a page.
    if (!srlRefresh.isRefreshing()) {
      srlRefresh.setEnabled(false);
      presenter.loadMoreData();
    }
  }

  public final void refreshList() {
    // Ignored while a refresh is already showing, which stops repeated taps on the empty view or
    // Confirm from starting more than one load.
    if (!srlRefresh.isRefreshing()) {
      srlRefresh.setEnabled(true);
      adapter.hideEmptyView();
      adapter.setNewData(null);
      srlRefresh.setRefreshing(true);
      adapter.setEnableLoadMore(false);
      presenter.loadData();
    }
  }

  public final void openClientDetail(Client client) {
    // The cast expects the parent home to be a BaseHomeFragment; when there is none, nothing
    // opens.
    BaseMobileFragment parent = (BaseHomeFragment) getParentHome();
    if (parent != null) {
      ClientDetailFragment fragment = new ClientDetailFragment();
      fragment.setSalesOrderEnabled(selectMode);
      fragment.setPresenter(new ClientDetailPresenter(fragment, client));
      parent.addChildFragment(fragment);
    }
  }
}
