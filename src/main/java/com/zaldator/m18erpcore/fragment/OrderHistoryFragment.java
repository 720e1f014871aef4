/*
 * Shows a client's order history as a pull-to-refresh, paged list, with a drop-down filter panel
 * for client and product keywords, a date range and a sort type. The filter values live in the
 * presenter. restoreFilterValues copies them into the panel whenever the panel's open listener
 * fires or the fragment becomes visible. applyFilter writes them back through saveFilterValues and
 * then reloads from the first page. The presenter reports results through onHistoryLoaded,
 * onHistoryEmpty, onHistoryError and onLoadMoreResult, which update the adapter and the spinner.
 * setPresenter must be called before initViews, because setup reads the presenter at once.
 */
package com.zaldator.m18erpcore.fragment;

import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.comboField.ComboFieldHorizontal;
import com.zaldator.m18base.custom.field.timeField.TimeFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18erpcore.adapter.OrderHistoryAdapter;
import com.zaldator.m18erpcore.model.client.OrderHistory;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.BaseFragment2;
import com.zaldator.m18mobile.LoadMoreFooterView;
import com.zaldator.m18mobile.OrderHistoryPresenter;
import com.zaldator.m18mobile.OrderHistoryView;
import com.zaldator.m18mobile.PurchaseOrderView2;
import com.zaldator.m18mobile.StringUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class OrderHistoryFragment extends BaseFragment2 implements OrderHistoryView {

  @BindView(R2.id.dv_filter) public DropDownMenuView dvFilter;
  @BindView(R2.id.met_client) public MaterialEditText metClient;
  @BindView(R2.id.met_product) public MaterialEditText metProduct;
  @BindView(R2.id.dp_start_date) public TimeFieldHorizontal dpStartDate;
  @BindView(R2.id.dp_end_date) public TimeFieldHorizontal dpEndDate;
  @BindView(R2.id.isv_sort_type) public ComboFieldHorizontal isvSortType;
  @BindView(R2.id.sfv_search) public SearchFilterView sfvSearch;
  @BindView(R2.id.btn_cancel_filter) public Button btnCancelFilter;
  @BindView(R2.id.btn_confirm_filter) public Button btnConfirmFilter;
  @BindView(R2.id.srl_refresh) public SwipeRefreshLayout srlRefresh;
  @BindView(R2.id.rv_history) public RecyclerView rvHistory;

  public OrderHistoryAdapter historyAdapter;
  public PurchaseOrderView2 presenter;

  /**
   * The last accepted date range. validateDateRange checks each new pick against it and puts the
   * pickers back to these values when a pick is rejected.
   */
  public String startDate;
  public String endDate;

  @Override public int getLayoutId() {
    return R.layout.m18erpcore_fragment_order_history;
  }

  /**
   * The presenter must already be set here: the adapter is built with it, and initFilterViews
   * reads its stored filter values.
   */
  @Override public void initViews() {
    metClient.setMovementMethod(new ScrollingMovementMethod());

    isvSortType.setOptions(StringUtils.getStringList(R.array.m18erpcore_array_value_order_history_sort_type),
        StringUtils.getStringList(R.array.m18erpcore_array_label_order_history_sort_type));
    dpStartDate.getTvLabel().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
    dpStartDate.getTvValue().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
    dpStartDate.setOnDateSelectListener(dateTxt -> onStartDateSelected(dateTxt));

    dpEndDate.getTvLabel().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
    dpEndDate.getTvValue().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
    dpEndDate.setOnDateSelectListener(dateTxt -> onEndDateSelected(dateTxt));

    btnCancelFilter.setOnClickListener(view -> onCancelFilterClick(view));
    btnConfirmFilter.setOnClickListener(view -> onConfirmFilterClick(view));

    srlRefresh.setColorSchemeResources(R.color.colorPrimary);
    srlRefresh.setOnRefreshListener(() -> onRefreshRequested());

    sfvSearch.setOnClickListener(v -> onSearchClick(v));

    rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter starts with no rows; rows arrive through setNewData in onHistoryLoaded.
    historyAdapter = new OrderHistoryAdapter(null, presenter);
    historyAdapter.bindToRecyclerView(rvHistory);
    historyAdapter.initEmptyView();
    historyAdapter.setOnEmptyClickListener(() -> refreshHistory());
    historyAdapter.setLoadMoreView(new LoadMoreFooterView());
    historyAdapter.setEnableLoadMore(true);

    historyAdapter.setOnLoadMoreListener(() -> loadMoreHistory(), rvHistory);
    historyAdapter.disableLoadMoreIfNotFullPage();
    historyAdapter.setOnItemClickListener(
        (adapter, view, position) -> onHistoryItemClick(adapter, view, position));

    initFilterViews();

    // The panel opens on first display. Cancel only closes it without saving, so the next time the
    // open listener fires, the fields are reloaded from the presenter and any unsaved edits are
    // dropped.
    dvFilter.setOpenListener(() -> restoreFilterValues());
    dvFilter.open();
  }

  public final void initFilterViews() {
    // The client field's hint depends on the module: CUSTOMER gets the customer label, and any
    // other node gets the vendor label.
    metClient.setHint(presenter.getModuleNode() == ModuleNode.CUSTOMER
        ? R.string.m18erpcore_name_customer : R.string.m18erpcore_name_vendor);
    metClient.setText(presenter.getClientKeywords());
    metProduct.setHint(R.string.m18erpcore_label_product);
    metProduct.setText(presenter.getProductKeywords());
    dpStartDate.setLabel(R.string.m18erpcore_label_date_from);
    dpStartDate.setValue(presenter.getStartDate());
    dpEndDate.setLabel(R.string.m18erpcore_label_date_to);
    dpEndDate.setValue(presenter.getEndDate());
    isvSortType.setLabel(R.string.m18erpcore_label_sort_type);
    isvSortType.setSelection(presenter.getSortType());
  }

  private void onStartDateSelected(String dateTxt) {
    // Pairs the newly picked start with the stored end; onEndDateSelected does the reverse.
    validateDateRange(dateTxt, endDate);
  }

  private void onEndDateSelected(String dateTxt) {
    validateDateRange(startDate, dateTxt);
  }

  // Reverts both pickers to the last valid range when the start date is after the end date.
  public final void validateDateRange(String startDate, String endDate) {
    // This is a plain string comparison, character by character, and not a date parse. A start
    // equal to the end gives 0 and is accepted, so a one-day range passes.
    if (startDate.compareTo(endDate) > 0) {
      showSnackBar(R.string.m18erpcore_error_start_date_later_than_end_date);
      dpStartDate.setValue(this.startDate);
      dpEndDate.setValue(this.endDate);
    } else {
      this.startDate = startDate;
      this.endDate = endDate;
    }
  }

  private void onCancelFilterClick(View view) {
    closeFilterMenu();
  }

  private void onConfirmFilterClick(View view) {
    applyFilter();
  }

  public void setPresenter(PurchaseOrderView2 orderView) {
    this.presenter = orderView;
  }

  @Override public void onVisibleToUser(boolean isVisible) {
    super.onVisibleToUser(isVisible);
    // Reloads the filter fields each time the page is shown, so they match the presenter even if
    // its values changed meanwhile.
    if (isVisible) restoreFilterValues();
  }

  /**
   * When the client text is not editable, the client field shows the ticked clients read-only on
   * a gray background.
   * The stored date range is also reset to the presenter's values.
   */
  public final void restoreFilterValues() {
    if (presenter.isClientTextEditable()) {
      metClient.setText(presenter.getClientKeywords());
      metClient.setEnabled(true);
      metClient.setHideUnderline(false);
      metClient.setBackgroundColor(getResources().getColor(R.color.white));

    } else {
      metClient.setText(presenter.getTickedClientsText());
      metClient.setEnabled(false);
      metClient.setHideUnderline(true);
      metClient.setBackgroundColor(getResources().getColor(R.color.gray_500));
    }

    metProduct.setText(presenter.getProductKeywords());
    dpStartDate.setValue(presenter.getStartDate());
    // Keeps the stored range equal to the restored pickers, so the next pick is checked against
    // what is actually on screen.
    startDate = presenter.getStartDate();
    dpEndDate.setValue(presenter.getEndDate());
    endDate = presenter.getEndDate();
    isvSortType.setSelection(presenter.getSortType());
  }

  public final void saveFilterValues() {
    // Client keywords are saved only while the field is editable; otherwise it holds the
    // ticked-clients text, which must not become a keyword. Null text is saved as an empty string.
    if (presenter.isClientTextEditable())  presenter.setClientKeywords(
        metClient.getText() != null ? metClient.getText().toString() : "");
    presenter.setProductKeywords(metProduct.getText() != null ? metProduct.getText().toString() : "");
    presenter.setStartDate(dpStartDate.getValue());
    presenter.setEndDate(dpEndDate.getValue());
    presenter.setSortType(isvSortType.getSelection());
  }

  private void onRefreshRequested() {
    // Clears the rows and turns load-more off so scrolling cannot ask for a next page while the
    // first page reloads. The swipe gesture already shows the spinner, so setRefreshing is not
    // called here.
    historyAdapter.setNewData(null);
    historyAdapter.hideEmptyView();
    historyAdapter.setEnableLoadMore(false);
    presenter.loadFirstPage();
  }

  private void onSearchClick(View v) {
    toggleFilterMenu();
  }

  private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
    openHistoryDetail(historyAdapter.getItem(position));
  }

  public final void toggleFilterMenu() {
    if (dvFilter.isOpen()) {
      dvFilter.close();
    } else {
      dvFilter.open();
    }
  }

  public final void refreshHistory() {
    // The guard stops a second first-page load while one is pending, for example an empty-view tap
    // or a filter confirm during a swipe refresh.
    if (!srlRefresh.isRefreshing()) {
      historyAdapter.setNewData(null);
      historyAdapter.hideEmptyView();
      srlRefresh.setRefreshing(true);
      historyAdapter.setEnableLoadMore(false);
      presenter.loadFirstPage();
    }
  }

  @Override public void onHistoryLoaded(boolean loadMore) {
    // Re-enables swipe refresh, which loadMoreHistory turns off while a page is loading.
    srlRefresh.setEnabled(true);
    srlRefresh.setRefreshing(false);
    // Replaces the rows with the presenter's whole list. With loadMore false, loadMoreEnd marks
    // the end, so the footer stops requesting pages.
    historyAdapter.setNewData(presenter.getOrderHistory());
    if (loadMore) {
      historyAdapter.setEnableLoadMore(true);
    } else {
      historyAdapter.loadMoreEnd();
    }
  }

  @Override public void onHistoryEmpty() {
    srlRefresh.setRefreshing(false);
    // Clears stale rows before showing the tip, so the old results do not stay under it.
    historyAdapter.setNewData(null);
    historyAdapter.showEmptyTip();
  }

  @Override public void onHistoryError(String message) {
    srlRefresh.setRefreshing(false);
    historyAdapter.setNewData(null);
    historyAdapter.showErrorTip(message);
  }

  @Override public void onLoadMoreResult(boolean isLastPage) {
    srlRefresh.setEnabled(true);
    historyAdapter.setEnableLoadMore(true);
    // No list is passed in. The rows are redrawn from the list the adapter already holds, then the
    // footer is marked finished or ended.
    historyAdapter.notifyDataSetChanged();

    if (isLastPage) {
      historyAdapter.loadMoreEnd();
    } else {
      historyAdapter.loadMoreComplete();
    }
  }

  public final void loadMoreHistory() {
    // Skipped while a first-page refresh runs. Swipe refresh is disabled until onLoadMoreResult or
    // onHistoryLoaded re-enables it, so the two loads cannot overlap.
    if (!srlRefresh.isRefreshing()) {
      srlRefresh.setEnabled(false);
      presenter.loadNextPage();
    }
  }

  public final void closeFilterMenu() {
    dvFilter.close();
  }

  public final void openHistoryDetail(OrderHistory orderHistory) {
    // If there is no home fragment, the tap does nothing.
    BaseHomeFragment fragment = (BaseHomeFragment) getHomeFragment();
    if (fragment != null) {
      OrderHistoryDetailFragment detailFragment = new OrderHistoryDetailFragment();
      // The detail page gets its own presenter, which wraps the tapped row and reports to the new
      // fragment.
      detailFragment.setData(new OrderHistoryPresenter(detailFragment, orderHistory));
      fragment.addChildFragment(detailFragment);
    }
  }

  public final void applyFilter() {
    // The order matters: close the panel, save the values, then refresh, so the first-page load
    // reads the new filter.
    dvFilter.close();
    saveFilterValues();
    refreshHistory();
  }
}
