/*
 * Lists a client's invoices in pages, with a date-range and sort-type filter, a total-amount bar
 * and pull-to-refresh. It drives an InvoiceView presenter that holds the dates, sort type, loaded
 * invoices and total text. saveFilter copies the filter widgets into the presenter, and
 * restoreFilter copies them back when the drop-down opens. startDate and endDate hold the last
 * accepted range so an invalid pick can be rolled back. Loads go through presenter.refresh or
 * loadNextPage, and the presenter answers through onDataLoaded, showInvoices, showEmpty or
 * showError.
 */
package com.zaldator.m18erpcore.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.comboField.ComboFieldHorizontal;
import com.zaldator.m18base.custom.field.timeField.TimeFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18erpcore.adapter.ClientInvoiceAdapter;
import com.zaldator.m18erpcore.model.client.ClientInvoice;
import com.zaldator.m18mobile.LoadMoreFooterView;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.InvoiceDetailPresenter;
import com.zaldator.m18mobile.InvoiceView;
import com.zaldator.m18mobile.InvoiceView2;
import com.zaldator.m18mobile.StringUtils;

import java.util.List;

public class ClientInvoiceFragment extends BaseMobileFragment implements InvoiceView2 {

  /**
   * Supplies the title, filter values, totals and pages; it must be set before initContentView,
   * which reads it at once.
   */
  public InvoiceView presenter;

  public ClientInvoiceAdapter adapter;

  /**
   * The last accepted range bounds, compared as strings in checkDateRange and filled from the
   * presenter in restoreFilter.
   */
  public String startDate;
  public String endDate;

  @BindView(R2.id.iv_back)
  public ImageView ivBack;

  @BindView(R2.id.tv_title)
  public TextView tvTitle;

  @BindView(R2.id.dv_filter)
  public DropDownMenuView dvFilter;

  @BindView(R2.id.dp_start_date)
  public TimeFieldHorizontal dpStartDate;

  @BindView(R2.id.dp_end_date)
  public TimeFieldHorizontal dpEndDate;

  @BindView(R2.id.isv_sort_type)
  public ComboFieldHorizontal isvSortType;

  @BindView(R2.id.btn_cancel_filter)
  public Button btnCancelFilter;

  @BindView(R2.id.btn_confirm_filter)
  public Button btnConfirmFilter;

  @BindView(R2.id.sfv_search)
  public SearchFilterView sfvSearch;

  @BindView(R2.id.srl_refresh)
  public SwipeRefreshLayout srlRefresh;

  @BindView(R2.id.rv_inv_bal)
  public RecyclerView rvInvBalance;

  @BindView(R2.id.ll_ttl_amt)
  public LinearLayout llTtlAmt;

  @BindView(R2.id.label_ttl_amount)
  public TextView labelTtlAmount;

  @BindView(R2.id.tv_ttl_amount)
  public TextView tvTtlAmount;


  @Override
  public int getLayoutId() {
    return R.layout.m18erpcore_fragment_client_invoice;
  }

  public void setPresenter(InvoiceView presenter) {
    this.presenter = presenter;
  }

  @Override
  public InvoiceView getPresenter() {
    return presenter;
  }

  @Override
  public void initContentView() {
    tvTitle.setText(presenter.getTitleResId());

    ivBack.setOnClickListener(this::onBackClick);

    dpStartDate.setLabel(R.string.m18erpcore_label_date_from);
    // Sets value and label text to 14 in dip units, which scale with screen density but not with
    // the user's font size setting.
    dpStartDate.getTvValue().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    dpStartDate.getTvLabel().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    dpStartDate.setOnDateSelectListener(this::onStartDateSelected);

    dpEndDate.setLabel(R.string.m18erpcore_label_date_to);
    dpEndDate.getTvValue().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    dpEndDate.getTvLabel().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    dpEndDate.setOnDateSelectListener(this::onEndDateSelected);

    isvSortType.setLabel(R.string.m18erpcore_label_sort_type);
    isvSortType.setOptions(StringUtils.getStringList(R.array.m18erpcore_array_value_invoice_sort_type), StringUtils.getStringList(R.array.m18erpcore_array_label_invoice_sort_type));
    // Sort options are loaded and kept in sync, but the field is hidden, so its current selection
    // is what saveFilter sends.
    isvSortType.setVisibility(View.GONE);
    btnCancelFilter.setOnClickListener(this::onCancelFilterClick);
    btnConfirmFilter.setOnClickListener(this::onConfirmFilterClick);

    srlRefresh.setColorSchemeResources(R.color.colorPrimary);
    // A swipe calls resetList, not refreshList, because the layout is already refreshing and
    // refreshList's guard would skip the load.
    srlRefresh.setOnRefreshListener(this::resetList);
    sfvSearch.setOnClickListener(this::onFilterToggle);
    // When presenter.isBalanceMode() is false, the search bar is visible and the filter opens on
    // start. When it is true, the search bar is hidden and the total bar shows a red balance label
    // instead of an orange amount label.
    sfvSearch.setVisibility(presenter.isBalanceMode() ? View.GONE : View.VISIBLE);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvInvBalance.setLayoutManager(linearLayoutManager);

    adapter = new ClientInvoiceAdapter(null, presenter);
    adapter.bindToRecyclerView(rvInvBalance);
    adapter.initEmptyView();
    adapter.setOnEmptyClickListener(this::refreshList);
    adapter.setLoadMoreView(new LoadMoreFooterView());
    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this::loadMore, rvInvBalance);
    // Stops load-more from firing while the rows do not fill the screen.
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setOnItemClickListener(this::onInvoiceClick);
    dvFilter.setOpenListener(this::restoreFilter);

    labelTtlAmount.setText(presenter.isBalanceMode() ? R.string.m18erpcore_label_total_balance : R.string.m18erpcore_label_total_amount);
    labelTtlAmount.setTextColor(getResources().getColor(presenter.isBalanceMode() ? R.color.red : R.color.orange));
    tvTtlAmount.setTextColor(getResources().getColor(presenter.isBalanceMode() ? R.color.red : R.color.orange));

    // refreshViews calls into the adapter, so it must run after the adapter is created above.
    refreshViews();
    if (!presenter.isBalanceMode()) {
      dvFilter.open();
    }

    // Posted so the first load starts once the list has been laid out, not during setup.
    rvInvBalance.post(this::refreshList);
  }

  private void onCancelFilterClick(View view) {
    closeFilter();
  }

  private void onConfirmFilterClick(View view) {
    applyFilter();
  }

  private void onFilterToggle(View view) {
    toggleFilter();
  }

  private void onInvoiceClick(BaseQuickAdapter adapter, View view, int position) {
    openInvoiceDetail(this.adapter.getItem(position));
  }

  private void onBackClick(View view) {
    handleBack();
  }

  private void onStartDateSelected(String date) {
    checkDateRange(date, endDate);
  }

  private void onEndDateSelected(String date) {
    checkDateRange(startDate, date);
  }

  /**
   * Dates are compared as plain strings, so the range check is right only when both use a
   * fixed-width format with the largest unit first.
   */
  public final void checkDateRange(String start, String end) {
    if (start.compareTo(end) > 0) {
      // On a reversed range, both pickers go back to the last accepted values and the stored range
      // stays as it was.
      showSnackBar(R.string.m18erpcore_error_start_date_later_than_end_date);
      dpStartDate.setValue(startDate);
      dpEndDate.setValue(endDate);
    } else {
      startDate = start;
      endDate = end;
    }

  }

  private void resetList() {
    // Hides the total and the list until the presenter answers, so an old total never shows beside
    // a cleared list.
    llTtlAmt.setVisibility(View.INVISIBLE);
    rvInvBalance.setVisibility(View.INVISIBLE);
    adapter.setNewData(null);
    adapter.hideEmptyView();
    adapter.setEnableLoadMore(false);
    presenter.refresh();
  }

  @Override
  public void onDataLoaded(boolean hasMore) {
    llTtlAmt.setVisibility(View.VISIBLE);
    rvInvBalance.setVisibility(View.VISIBLE);
    srlRefresh.setEnabled(true);
    srlRefresh.setRefreshing(false);
    tvTtlAmount.setText(presenter.getTotalText());
    adapter.setNewData(presenter.getInvoices());
    if (hasMore) {
      adapter.setEnableLoadMore(true);
    } else {
      adapter.loadMoreEnd();
    }
  }

  @Override
  public void showInvoices(List<ClientInvoice> list, boolean isLastPage) {
    // Each page is appended to the rows already shown, unlike onDataLoaded, which replaces them;
    // the total text is read again from the presenter after every page.
    tvTtlAmount.setText(presenter.getTotalText());
    srlRefresh.setEnabled(true);
    adapter.setEnableLoadMore(true);
    adapter.addData(list);
    if (isLastPage) {
      adapter.loadMoreEnd();
    } else {
      adapter.loadMoreComplete();
    }
  }

  @Override
  public void refreshViews() {
    dpStartDate.setValue(presenter.getStartDate());
    dpEndDate.setValue(presenter.getEndDate());
    tvTtlAmount.setText(presenter.getTotalText());
    isvSortType.setSelection(presenter.getSortType());
    adapter.setCustomerDesc(presenter.getClientDesc());
  }

  @Override
  public void showEmpty() {
    llTtlAmt.setVisibility(View.VISIBLE);
    rvInvBalance.setVisibility(View.VISIBLE);
    tvTtlAmount.setText(presenter.getTotalText());
    srlRefresh.setRefreshing(false);
    adapter.setNewData(null);
    adapter.showEmptyTip();
  }

  @Override
  public void showError(String msg) {
    llTtlAmt.setVisibility(View.VISIBLE);
    rvInvBalance.setVisibility(View.VISIBLE);
    tvTtlAmount.setText(presenter.getTotalText());
    srlRefresh.setEnabled(true);
    srlRefresh.setRefreshing(false);
    adapter.setNewData(null);
    adapter.showErrorTip(msg);
  }

  public final void restoreFilter() {
    dpStartDate.setValue(presenter.getStartDate());
    // The stored bounds are reset along with the pickers, so checkDateRange compares against what
    // the presenter holds and not a range from a cancelled edit.
    startDate = presenter.getStartDate();
    dpEndDate.setValue(presenter.getEndDate());
    endDate = presenter.getEndDate();
    isvSortType.setSelection(presenter.getSortType());
  }

  public final void saveFilter() {
    presenter.setStartDate(dpStartDate.getValue());
    presenter.setEndDate(dpEndDate.getValue());
    presenter.setSortType(isvSortType.getSelection());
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
    dvFilter.close();
    saveFilter();
    refreshList();
  }

  public final void loadMore() {
    if (!srlRefresh.isRefreshing()) {
      // Swipe stays off until onDataLoaded, showInvoices or showError turns it back on.
      srlRefresh.setEnabled(false);
      presenter.loadNextPage();

    }
  }

  public final void refreshList() {
    // Ignored while a refresh is showing, so taps on the empty view or Confirm cannot start a
    // second load.
    if (!srlRefresh.isRefreshing()) {
      llTtlAmt.setVisibility(View.INVISIBLE);
      rvInvBalance.setVisibility(View.INVISIBLE);
      adapter.setNewData(null);
      adapter.hideEmptyView();
      srlRefresh.setRefreshing(true);
      adapter.setEnableLoadMore(false);
      presenter.refresh();
    }
  }

  public final void openInvoiceDetail(ClientInvoice invoice) {
    // getItem returns null for a position with no item, and that case opens nothing.
    if (invoice == null) {
      return;
    }
    InvoiceDetailFragment fragment = new InvoiceDetailFragment();
    fragment.setPresenter(new InvoiceDetailPresenter(fragment, invoice));
    // The detail opens in this fragment's own child stack, while the client list opens its details
    // through the parent home.
    addChildFragment(fragment);
  }
}
