/*
 * Shows a filterable, paged list of order fulfilment records and hands all loading to an
 * OrderFulfillPresenter, which reports back through the OrderFulfillView callbacks. The presenter
 * holds the saved filter: restoreFilter copies it into the drop-down filter widgets, saveFilter
 * copies the widgets back, and confirming runs close, save, reload in that order. Pull-to-refresh,
 * a tap on the empty view and confirming all end in presenter.refresh, answered by
 * onRefreshSuccess, onLoadEmpty or onLoadError. Scrolling to the end calls presenter.loadMore,
 * answered by onLoadMoreSuccess. setPresenter must run before initView, since initView builds the
 * adapter and fills the filter from the presenter.
 */
package com.zaldator.m18erpcore.fragment;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.text.method.ScrollingMovementMethod;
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
import com.zaldator.m18erpcore.adapter.OrderFulfillAdapter;
import com.zaldator.m18erpcore.model.client.OrderFulfill;
import com.zaldator.m18mobile.BaseFragment2;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.LoadMoreFooterView;
import com.zaldator.m18mobile.OrderFulfillPresenter;
import com.zaldator.m18mobile.OrderFulfillDetailPresenter;
import com.zaldator.m18mobile.OrderFulfillView;
import com.zaldator.m18mobile.StringUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class OrderFulfillFragment extends BaseFragment2
  implements OrderFulfillView {

  @BindView(R2.id.isv_close_status)
  public ComboFieldHorizontal isvCloseStatus;
  @BindView(R2.id.isv_sort_type)
  public ComboFieldHorizontal isvSortType;

  @BindView(R2.id.btn_cancel_filter)
  public Button btnCancelFilter;
  @BindView(R2.id.btn_confirm_filter)
  public Button btnConfirmFilter;
  @BindView(R2.id.dp_start_date)
  public TimeFieldHorizontal dpStartDate;
  @BindView(R2.id.dp_end_date)
  public TimeFieldHorizontal dpEndDate;
  @BindView(R2.id.dp_start_et_date)
  public TimeFieldHorizontal dpStartEtDate;
  @BindView(R2.id.dp_end_et_date)
  public TimeFieldHorizontal dpEndEtDate;
  @BindView(R2.id.sfv_search)
  public SearchFilterView sfvSearch;
  @BindView(R2.id.srl_refresh)
  public SwipeRefreshLayout srlRefresh;
  @BindView(R2.id.rv_fulfill)
  public RecyclerView rvFulfill;
  @BindView(R2.id.dv_filter)
  public DropDownMenuView dvFilter;
  @BindView(R2.id.met_client)
  public MaterialEditText metClient;
  @BindView(R2.id.met_product)
  public MaterialEditText metProduct;


  /**
   * Supplied from outside through setPresenter and also passed into the adapter, so the fragment
   * and the adapter share one instance.
   */
  public OrderFulfillPresenter presenter;
  public OrderFulfillAdapter fulfillAdapter;



  /**
   * Last accepted values of the two date ranges, set by restoreFilter and by each accepted pick; a
   * rejected pick writes these back into the widgets.
   */
  public String startDate;
  public String endDate;
  public String startEtDate;
  public String endEtDate;

  @Override
  public int getLayoutId() {
    return R.layout.m18erpcore_fragment_order_fulfill;
  }

  public void setPresenter(OrderFulfillPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Each time the fragment becomes visible again, the filter widgets are reset from the presenter,
   * which drops any unconfirmed edits.
   */
  @Override
  public void onVisibilityChanged(boolean visible) {
    super.onVisibilityChanged(visible);
    if (visible) {
      restoreFilter();
    }
  }

  public final void closeFilter() {
    dvFilter.closeMenu();
  }

  /**
   * Replaces the rows with the presenter's list and re-enables swipe, which loadMore turned off;
   * with no further page, loadMoreEnd marks the footer finished instead of arming load-more.
   */
  @Override
  public void onRefreshSuccess(boolean hasNext) {
    srlRefresh.setEnabled(true);
    srlRefresh.setRefreshing(false);
    fulfillAdapter.setNewData(presenter.getFulfillList());

    if (hasNext) {
      fulfillAdapter.setEnableLoadMore(true);
    } else {
      fulfillAdapter.loadMoreEnd();
    }
  }

  /**
   * Redraws from the data the adapter already holds rather than passing a new list; isEnd true
   * marks the footer finished, otherwise loadMoreComplete lets the next scroll to the end call
   * loadMore again.
   */
  @Override
  public void onLoadMoreSuccess(boolean isEnd) {
    srlRefresh.setEnabled(true);
    fulfillAdapter.setEnableLoadMore(true);
    fulfillAdapter.notifyDataSetChanged();

    if (isEnd) {
      fulfillAdapter.loadMoreEnd();
    } else {
      fulfillAdapter.loadMoreComplete();
    }
  }

  /**
   * The rows are cleared before the message is shown, so stale data doesn't sit behind the error
   * tip.
   */
  @Override
  public void onLoadError(String message) {
    srlRefresh.setRefreshing(false);

    fulfillAdapter.setNewData(null);
    fulfillAdapter.showErrorTip(message);
  }

  @Override
  public void initView() {
    // Lets a long client text scroll inside the field.
    metClient.setMovementMethod(new ScrollingMovementMethod());

    // Each combo takes a value array and a label array from resources, paired by position.
    isvCloseStatus.setOptions(
      StringUtils.getStringArray(R.array.m18erpcore_array_value_order_fulfill_status),
      StringUtils.getStringArray(R.array.m18erpcore_array_label_order_fulfill_status));
    isvSortType.setOptions(
      StringUtils.getStringArray(R.array.m18erpcore_array_value_order_fulfill_sort_type),
      StringUtils.getStringArray(R.array.m18erpcore_array_label_order_fulfill_sort_type));

    dpStartDate.getTvLabel().setTextSize(COMPLEX_UNIT_SP, 14.0f);
    dpStartDate.getTvValue().setTextSize(COMPLEX_UNIT_SP, 14.0f);
    dpStartDate.setOnDateSelectListener(this::onStartDateSelected);
    dpEndDate.getTvLabel().setTextSize(COMPLEX_UNIT_SP, 14.0f);
    dpEndDate.getTvValue().setTextSize(COMPLEX_UNIT_SP, 14.0f);
    dpEndDate.setOnDateSelectListener(this::onEndDateSelected);
    dpStartEtDate.getTvLabel().setTextSize(COMPLEX_UNIT_SP, 14.0f);
    dpStartEtDate.getTvValue().setTextSize(COMPLEX_UNIT_SP, 14.0f);
    dpStartEtDate.setOnDateSelectListener(this::onStartEtDateSelected);
    dpEndEtDate.getTvLabel().setTextSize(COMPLEX_UNIT_SP, 14.0f);
    dpEndEtDate.getTvValue().setTextSize(COMPLEX_UNIT_SP, 14.0f);
    dpEndEtDate.setOnDateSelectListener(this::onEndEtDateSelected);

    btnCancelFilter.setOnClickListener(this::onCancelFilterClick);
    btnConfirmFilter.setOnClickListener(this::onConfirmFilterClick);

    srlRefresh.setColorSchemeResources(R.color.colorPrimary);
    srlRefresh.setOnRefreshListener(this::onRefresh);

    sfvSearch.setOnClickListener(this::onSearchClick);

    // The adapter starts with no data; rows arrive only through setNewData in the callbacks.
    // Tapping the empty view reloads, and the load-more listener is tied to rvFulfill, so
    // scrolling to its end calls loadMore.
    rvFulfill.setLayoutManager(new LinearLayoutManager(getContext()));
    fulfillAdapter = new OrderFulfillAdapter(null, presenter);
    fulfillAdapter.bindToRecyclerView(rvFulfill);
    fulfillAdapter.initEmptyView();
    fulfillAdapter.setOnEmptyClickListener(this::reloadData);
    fulfillAdapter.setLoadMoreView(new LoadMoreFooterView());
    fulfillAdapter.setEnableLoadMore(true);
    fulfillAdapter.setOnLoadMoreListener(this::loadMore, rvFulfill);
    // Turns load-more off when the rows don't fill the screen, so a short list doesn't ask for
    // another page straight away.
    fulfillAdapter.disableLoadMoreIfNotFullPage();
    fulfillAdapter.setOnItemClickListener(this::onItemClick);

    initFilterViews();

    // The listener is set before openMenu, so the first open already shows the presenter's filter;
    // every later open restores it again.
    dvFilter.setOpenListener(() -> restoreFilter());
    dvFilter.openMenu();
  }

  /**
   * Sets hints, labels and starting values. The client hint and the labels of the second date pair
   * depend on the module node: CUSTOMER gets the ETD labels, any other node the ETA labels.
   */
  public final void initFilterViews() {
    metClient.setHint(presenter.getModuleNode() == ModuleNode.CUSTOMER ?
      R.string.m18erpcore_name_customer : R.string.m18erpcore_name_vendor);
    metClient.setText(presenter.getClient());

    metProduct.setHint(R.string.m18erpcore_label_product);
    metProduct.setText(presenter.getProduct());

    dpStartDate.setLabel(R.string.m18erpcore_label_date_from);
    dpStartDate.setValue(presenter.getStartDate());
    dpEndDate.setLabel(R.string.m18erpcore_label_date_to);
    dpEndDate.setValue(presenter.getEndDate());

    if (presenter.getModuleNode() == ModuleNode.CUSTOMER) {
      dpStartEtDate.setLabel(R.string.m18erpcore_label_etd_from);
      dpEndEtDate.setLabel(R.string.m18erpcore_label_etd_to);
    } else {
      dpStartEtDate.setLabel(R.string.m18erpcore_label_eta_from);
      dpEndEtDate.setLabel(R.string.m18erpcore_label_eta_to);
    }

    dpStartEtDate.setValue(presenter.getStartEtDate());
    dpEndEtDate.setValue(presenter.getEndEtDate());

    isvCloseStatus.setLabel(R.string.m18erpcore_label_close_status);
    isvCloseStatus.setSelection(presenter.getCloseStatus());
    isvSortType.setLabel(R.string.m18erpcore_label_sort_type);
    isvSortType.setSelection(presenter.getSortType());
  }

  @Override
  public void onLoadEmpty() {
    srlRefresh.setRefreshing(false);

    fulfillAdapter.setNewData(null);
    fulfillAdapter.showEmptyTip();
  }

  /**
   * Copies the presenter's filter into the widgets and into the four range fields. Cancelling only
   * closes the menu, so unconfirmed edits are thrown away on the next open.
   */
  public final void restoreFilter() {
    // The client field is only editable when no client is fixed by the presenter
    if (presenter.isClientEditable()) {
      metClient.setText(presenter.getClient());
      metClient.setEnabled(true);
      metClient.setHideUnderline(false);
      metClient.setBackgroundColor(getResources().getColor(R.color.white));
    } else {
      metClient.setText(presenter.getCurrentClient());
      metClient.setEnabled(false);
      metClient.setHideUnderline(true);
      metClient.setBackgroundColor(getResources().getColor(R.color.gray_500));
    }
    metProduct.setText(presenter.getProduct());
    dpStartDate.setValue(presenter.getStartDate());
    startDate = presenter.getStartDate();
    dpEndDate.setValue(presenter.getEndDate());
    endDate = presenter.getEndDate();
    dpStartEtDate.setValue(presenter.getStartEtDate());
    startEtDate = presenter.getStartEtDate();
    dpEndEtDate.setValue(presenter.getEndEtDate());
    endEtDate = presenter.getEndEtDate();
    isvCloseStatus.setSelection(presenter.getCloseStatus());
    isvSortType.setSelection(presenter.getSortType());
  }

  /**
   * Null field text is saved as an empty string. Dates and selections are read straight from the
   * widgets, and the client is written only when it is editable.
   */
  public final void saveFilter() {
    if (presenter.isClientEditable()) {
      presenter.setClient(metClient.getText() != null ? metClient.getText().toString() : "");
    }
    presenter.setProduct(metProduct.getText() != null ? metProduct.getText().toString() : "");
    presenter.setStartDate(dpStartDate.getValue());
    presenter.setEndDate(dpEndDate.getValue());
    presenter.setStartEtDate(dpStartEtDate.getValue());
    presenter.setEndEtDate(dpEndEtDate.getValue());
    presenter.setCloseStatus(isvCloseStatus.getSelection());
    presenter.setSortType(isvSortType.getSelection());
  }

  /**
   * The isRefreshing guard stops a second refresh while one is running, for example from a
   * repeated tap on the empty view. Data is cleared and load-more turned off first, so the footer
   * can't fire loadMore against a list that is being replaced.
   */
  public final void reloadData() {
    if (!srlRefresh.isRefreshing()) {
      fulfillAdapter.setNewData(null);
      fulfillAdapter.hideEmptyView();
      srlRefresh.setRefreshing(true);
      fulfillAdapter.setEnableLoadMore(false);
      presenter.refresh();
    }
  }

  /**
   * Closing and saving come before the reload, so reloadData works with the presenter's new
   * filter.
   */
  public final void confirmFilter() {
    closeFilter();

    saveFilter();
    reloadData();
  }

  public final void toggleFilter() {
    if (dvFilter.isMenuOpen()) {
      closeFilter();
    } else {
      dvFilter.openMenu();
    }
  }


  /**
   * Skipped during a refresh. Otherwise swipe is disabled, so a pull can't start a refresh while a
   * page loads; onRefreshSuccess or onLoadMoreSuccess turns it back on.
   */
  public final void loadMore() {
    if (!srlRefresh.isRefreshing()) {
      srlRefresh.setEnabled(false);
      presenter.loadMore();
    }
  }

  /**
   * getParentFragment is cast to BaseHomeFragment, so a parent of any other type throws
   * ClassCastException; with no parent nothing opens. The detail fragment gets its presenter
   * before it is added.
   */
  public final void openDetail(OrderFulfill fulfill) {
    BaseHomeFragment f = (BaseHomeFragment) getParentFragment();
    if (f != null) {
      OrderFulfillDetailFragment fragment = new OrderFulfillDetailFragment();
      fragment.setPresenter(new OrderFulfillDetailPresenter(fragment, fulfill));
      f.addChildFragment(fragment);
    }
  }


  /**
   * Each pick is checked against the other end's last accepted value.
   */
  private void onStartDateSelected(String date) {
    checkDateRange(date, endDate);
  }

  private void onEndDateSelected(String date) {
    checkDateRange(startDate, date);
  }

  private void onStartEtDateSelected(String date) {
    checkEtDateRange(date, endEtDate);
  }

  private void onEndEtDateSelected(String date) {
    checkEtDateRange(startEtDate, date);
  }

  private void onCancelFilterClick(View view) {
    closeFilter();
  }

  private void onConfirmFilterClick(View view) {
    confirmFilter();
  }

  // Rejects a start after the end and puts back the last valid pair
  public final void checkDateRange(String start, String end) {
    // String.compareTo compares the values character by character, so both must be non-null and
    // the check follows date order only for strings laid out in sortable form. Equal values pass.
    // With start "b" and end "a", compareTo is positive, the snack bar shows and both widgets go
    // back to startDate and endDate.
    if (start.compareTo(end) > 0) {
      showSnackBar(R.string.m18erpcore_error_start_date_later_than_end_date);
      dpStartDate.setValue(startDate);
      dpEndDate.setValue(endDate);
    } else {
      startDate = start;
      endDate = end;
    }
  }

  /**
   * Same check as checkDateRange, applied to the second pair; CUSTOMER gets the ETD error text and
   * any other module node the ETA text.
   */
  public final void checkEtDateRange(String start, String end) {
    if (start.compareTo(end) > 0) {
      if (presenter.getModuleNode() == ModuleNode.CUSTOMER) {
        showSnackBar(R.string.m18erpcore_error_etd_from_later_than_etd_to);
      } else {
        showSnackBar(R.string.m18erpcore_error_eta_from_later_than_eta_to);
      }
      dpStartEtDate.setValue(startEtDate);
      dpEndEtDate.setValue(endEtDate);
    } else {
      startEtDate = start;
      endEtDate = end;
    }
  }

  /**
   * Runs from the pull gesture, where the layout already shows its spinner, so unlike reloadData
   * it has no isRefreshing check and no setRefreshing call.
   */
  private void onRefresh() {
    fulfillAdapter.hideEmptyView();
    fulfillAdapter.setNewData(null);
    fulfillAdapter.setEnableLoadMore(false);
    presenter.refresh();
  }

  private void onSearchClick(View view) {
    toggleFilter();
  }

  /**
   * position indexes the adapter's current data.
   */
  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    OrderFulfill fulfill = fulfillAdapter.getItem(position);
    openDetail(fulfill);
  }
}
