/*
 * A multi-select search list screen that passes user actions to a presenter, which calls back into
 * showData, appendData, showError or showEmpty. initView wires the listeners, builds the adapter
 * in initRecyclerView and then runs reload, which sends the search view's text to
 * presenter.search. Scrolling to the end calls presenter.loadMore instead. The fragment shares the
 * refresh layout's enabled and refreshing flags and the select and deselect button visibility with
 * those callbacks. setPresenter must be called before the layout is requested, because getLayoutId
 * and initView both read the presenter.
 */
package com.zaldator.m18base.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.adpater.SearchMultipleAdapter;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.FragmentAnimationHelper;
import com.zaldator.m18mobile.LoadMoreFooterView;
import com.zaldator.m18mobile.SearchMultiplePresenter;
import com.zaldator.m18mobile.SearchMultipleView;

import java.util.List;

public class SearchMultipleFragment<T extends SearchBean>
    extends BaseMobileFragment implements SearchMultipleView<T> {

  @BindView(R2.id.iv_back) public ImageView ivBack;
  @BindView(R2.id.iv_add) public ImageView ivAdd;
  @BindView(R2.id.tv_select_all) public TextView tvSelectAll;
  @BindView(R2.id.tv_deselect_all) public TextView tvDeselectAll;
  @BindView(R2.id.tv_next) public TextView tvNext;
  @BindView(R2.id.rv_search) public RecyclerView rvSearch;
  @BindView(R2.id.sv_search) public SearchView svSearch;
  @BindView(R2.id.srl_refresh) public SwipeRefreshLayout srlRefresh;
  @BindView(R2.id.view_top) public View viewTop;
  @BindView(R2.id.tv_cancel) public AppCompatTextView tvCancel;
  @BindView(R2.id.tv_title) public TextView tvTitle;
  @BindView(R2.id.view_selector) public View viewSelector;

  @Override public int getLayoutId() {
    // The layout depends on presenter.isBottomView(), so calling this with no presenter set throws
    // a NullPointerException.
    return isBottomView() ? R.layout.m18base_fragment_search_multiple_in_bottom_view : R.layout.m18base_fragment_search_multiple;
  }

  /**
   * Null until initRecyclerView runs, so reload and the presenter callbacks need initView to have
   * run first.
   */
  public SearchMultipleAdapter<T> adapter;
  public SearchMultiplePresenter<T> presenter;


  public void setPresenter(final SearchMultiplePresenter<T> presenter) {
    this.presenter = presenter;
  }

  @Override public SearchMultiplePresenter<T> getPresenter() {
    return presenter;
  }

  @Override public FragmentAnimationHelper createAnimationHelper() {
    return new FragmentAnimationHelper();
  }

  /**
   * Shared close routine for back, cancel, the top view and close(). A non-empty tag wins
   * over the activity branch. When neither applies it returns false and the screen stays open.
   */
  @Override public boolean handleBack() {
    if (!TextUtils.isEmpty(tag)) {
      showInActivity();
      return true;
    } else if (requireActivity() instanceof M18Activity) {
      ((M18Activity) requireActivity()).onBackPressedSupport();
      return true;
    }
    return false;
  }

  @Override public void initView() {
    ivBack.setOnClickListener(this::onBackClick);
    tvNext.setOnClickListener(this::onNextClick);
    tvTitle.setText(presenter.getTitle());

    // INVISIBLE keeps the add button's space in the row, while GONE on the search view removes it
    // from the layout.
    ivAdd.setVisibility(presenter.canAdd() ? View.VISIBLE : View.INVISIBLE);
    ivAdd.setOnClickListener(this::onAddClick);
    svSearch.setOnSearchListener(this::onSearchSubmit);
    svSearch.setVisibility(presenter.canSearch() ? View.VISIBLE : View.GONE);
    srlRefresh.setColorSchemeResources(R.color.colorPrimary);
    srlRefresh.setOnRefreshListener(this::onRefresh);
    tvSelectAll.setOnClickListener(this::onSelectAllClick);
    tvDeselectAll.setOnClickListener(this::onDeselectAllClick);

    initRecyclerView();

    viewTop.setOnClickListener(this::onViewTopClick);
    tvCancel.setOnClickListener(this::onCancelClick);
    // Runs last because reload uses the adapter created just above.
    reload();
  }

  @Override public View getBottomView() {
    return viewSelector;
  }

  public void initRecyclerView() {
    rvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new SearchMultipleAdapter<T>(null);
    adapter.bindToRecyclerView(rvSearch);
    adapter.initEmptyView();
    adapter.setOnEmptyClickListener(this::reload);
    adapter.setLoadMoreView(new LoadMoreFooterView());
    // Load more is switched on while the listener and the not-full-page check are registered, then
    // switched off. It comes back on when showData gets hasMore true or when appendData runs.
    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this::onLoadMore, rvSearch);
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setEnableLoadMore(false);
    adapter.setOnItemCheckChangeListener(this::onItemCheckChanged);
    adapter.setOnItemCheckAllListener(this::onItemCheckAllChanged);

    // Seeds the adapter's checked items from the presenter before any rows load.
    adapter.setCheckedList(presenter.getCheckedData());
  }

  public void onLoadMore() {
    // Pull-to-refresh is blocked during a page load. showData, appendData and showError switch it
    // back on.
    srlRefresh.setEnabled(false);
    presenter.loadMore(svSearch.getSearchValue());
  }

  public void reload() {
    // Passing false does not clear any checks. It only shows select-all and hides deselect-all.
    setSelectionMode(false);
    // The list is cleared and the spinner shown only when srlRefresh is not refreshing. The search
    // below runs in either case.
    if (!srlRefresh.isRefreshing()) {
      srlRefresh.setEnabled(true);
      srlRefresh.setRefreshing(true);
      adapter.setNewData(null);
      adapter.hideEmptyView();
      adapter.setEnableLoadMore(false);
    }
    presenter.search(svSearch.getSearchValue());
  }

  public final void setSelectionMode(boolean isSelectAll) {
    // Only true changes the checks. Clearing them is done by clearSelection.
    if (isSelectAll)
      adapter.selectAll();

    tvSelectAll.setVisibility(isSelectAll ? View.INVISIBLE : View.VISIBLE);
    tvDeselectAll.setVisibility(isSelectAll ? View.VISIBLE : View.INVISIBLE);
  }

  private void onSelectAllClick(View view) {
    setSelectionMode(true);
  }

  private void onDeselectAllClick(View view) {
    clearSelection();
  }

  public final void clearSelection() {
    adapter.clearChecked();
    tvSelectAll.setVisibility(View.VISIBLE);
    tvDeselectAll.setVisibility(View.INVISIBLE);
  }

  private void onViewTopClick(View view) {
    handleBack();
  }

  private void onCancelClick(View view) {
    handleBack();
  }

  private void onItemCheckAllChanged(boolean isCheckAll) {
    if (isCheckAll) {
      tvSelectAll.setVisibility(View.VISIBLE);
      tvDeselectAll.setVisibility(View.INVISIBLE);
    } else {
      tvSelectAll.setVisibility(View.INVISIBLE);
      tvDeselectAll.setVisibility(View.VISIBLE);
    }
  }

  private void onItemCheckChanged(boolean isChecked) {
    // Only an uncheck changes the buttons. A check leaves them as they are.
    if (!isChecked) {
      tvSelectAll.setVisibility(View.VISIBLE);
      tvDeselectAll.setVisibility(View.INVISIBLE);
    }
  }

  @Override public void close() {
    handleBack();
  }

  @Override public boolean isBottomView() {
    return presenter.isBottomView();
  }

  @Override public void showData(List<T> data, boolean hasMore) {
    srlRefresh.setEnabled(true);
    srlRefresh.setRefreshing(false);
    // With hasMore true the footer keeps loading on scroll. With false, loadMoreEnd marks the list
    // as finished.
    adapter.setNewData(data);
    if (hasMore)
      adapter.setEnableLoadMore(true);
    else
      adapter.loadMoreEnd();
  }

  @Override public void appendData(List<T> data, boolean hasMore) {
    srlRefresh.setEnabled(true);
    adapter.setEnableLoadMore(true);
    // The buttons go back to select-all, but rows checked before the new page was appended stay
    // checked.
    setSelectionMode(false);
    adapter.addData(data);
    if (hasMore)
      adapter.loadMoreComplete();
    else
      adapter.loadMoreEnd();
  }

  @Override public void showError(String msg) {
    srlRefresh.setEnabled(true);
    srlRefresh.setRefreshing(false);
    // The rows are cleared first, so the error tip replaces stale results.
    adapter.setNewData(null);
    adapter.showErrorTip(msg);
  }

  @Override public void showEmpty() {
    srlRefresh.setRefreshing(false);
    adapter.setNewData(null);
    adapter.showEmptyTip();
  }

  private void onBackClick(View view) {
    handleBack();
  }

  private void onNextClick(View view) {
    // Only the adapter's checked items are submitted, whatever is currently shown.
    presenter.submit(adapter.getCheckedList());
  }

  private void onAddClick(View view) {
    presenter.add();
  }

  private void onSearchSubmit(String value) {
    reload();
  }

  /**
   * Invoked when the refresh is initiated.
   */
  private void onRefresh() {
    // Unlike reload, a swipe also clears the checks. It leaves srlRefresh alone because the swipe
    // gesture has already started the spinner.
    clearSelection();
    adapter.setNewData(null);
    adapter.hideEmptyView();
    adapter.setEnableLoadMore(false);
    presenter.search(svSearch.getSearchValue());
  }

}
