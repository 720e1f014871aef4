/*
 * Shows a generic list screen for searching SearchBean items, driven by a SearchPresenter.
 * initViews wires the header, the search box, pull-to-refresh and a paged RecyclerView, then
 * starts the first search. The presenter answers through the SearchListView methods, which
 * replace, append or clear the results. Taps, scan codes and load-more requests go back to the
 * presenter. Back, the top area and cancel all go through handleBack.
 */
package com.zaldator.m18base.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.adpater.SearchAdapter;
import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.BottomAnimationHelper;
import com.zaldator.m18mobile.LoadMoreFooterView;
import com.zaldator.m18mobile.FragmentAnimationHelper;
import com.zaldator.m18mobile.ScanResultEvent;
import com.zaldator.m18mobile.SearchListView;
import com.zaldator.m18mobile.SearchPresenter;
import com.zaldator.m18mobile.SearchScannerPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment<T extends SearchBean> extends BaseMobileFragment implements SearchListView<T> {

    @BindView(R2.id.view_top)
    public View viewTop;

    @BindView(R2.id.view_selector)
    public View viewSelector;

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.iv_add)
    public ImageView ivAdd;
    @BindView(R2.id.iv_scan)
    public ImageView ivScan;

    @BindView(R2.id.sv_search)
    public SearchView svSearch;

    @BindView(R2.id.srl_refresh)
    public SwipeRefreshLayout srlRefresh;

    @BindView(R2.id.rv_search)
    public RecyclerView rvSearch;

    @BindView(R2.id.tv_cancel)
    public AppCompatTextView tvCancel;

    /**
     * Created in initRecyclerView and null until then, so the result callbacks need initViews to
     * have run.
     */
    public SearchAdapter<T> adapter;

    public SearchPresenter<T> presenter;

    public void setPresenter(SearchPresenter<T> presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getSelectorView() {
        return viewSelector;
    }

    @Override
    public int getLayoutId() {
        // Called to pick the layout, so setPresenter must come first. The bottom-view case also
        // switches to BottomAnimationHelper.
        if (presenter.isInBottomView()) {
            return R.layout.m18base_fragment_search_in_bottom_view;
        }
        return R.layout.m18base_fragment_search;
    }

    @Override
    public FragmentAnimationHelper createAnimationHelper() {
        if (presenter.isInBottomView())
            return new BottomAnimationHelper();
        return super.createAnimationHelper();
    }

    /**
     * Returns true when back navigation was handled. A non-empty tag means the screen was opened
     * from another fragment, so it closes and shows that one; otherwise an M18Activity handles it
     * as back.
     */
    @Override
    public boolean handleBack() {
        if (!TextUtils.isEmpty(tag)) {
            showInActivity();
            return true;
        } else if (getActivity() instanceof M18Activity) {
            ((M18Activity) getActivity()).onBackPressedSupport();
            return true;
        }

        return false;
    }

    /**
     * Scan codes arrive on the main thread and go straight to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanResultEvent(ScanResultEvent event) {
        presenter.onScanResult(event.getCode());
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(this::onBackClick);
        tvTitle.setText(presenter.getTitle());
        // Add uses INVISIBLE, so it keeps its space in the header, while scan uses GONE and
        // collapses.
        ivAdd.setVisibility(presenter.canAdd() ? View.VISIBLE : View.INVISIBLE);
        ivAdd.setOnClickListener(this::onAddClick);
        ivScan.setVisibility(presenter.canScan() ? View.VISIBLE : View.GONE);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });
        svSearch.setOnSearchListener(this::onSearchSubmit);
        svSearch.setVisibility(presenter.isSearchEnabled() ? View.VISIBLE : View.GONE);
        srlRefresh.setColorSchemeResources(R.color.colorPrimary);
        srlRefresh.setOnRefreshListener(this::onRefresh);

        viewTop.setOnClickListener(this::onTopViewClick);
        tvCancel.setOnClickListener(this::onCancelClick);

        // The adapter must exist before refreshData, which clears it.
        initRecyclerView();

        refreshData();
    }

    @Override
    public SearchPresenter<T> getPresenter() {
        return presenter;
    }

    private void onBackClick(View v) {
        handleBack();
    }

    private void onAddClick(View v) {
        presenter.onAddClick();
    }

    private void onSearchSubmit(String key) {
        refreshData();
    }

    private void onRefresh() {
        // The pull has already started the spinner, so only the list is reset and paging turned
        // off before searching.
        adapter.hideEmptyView();
        adapter.setNewData(null);
        adapter.setEnableLoadMore(false);
        presenter.search(svSearch.getSearchValue());
    }

    private void onTopViewClick(View v) {
        handleBack();
    }

    private void onCancelClick(View v) {
        handleBack();
    }

    public void initRecyclerView() {
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchAdapter<>(null);
        adapter.bindToRecyclerView(rvSearch);
        adapter.initEmptyView();
        // Tapping the empty view runs the search again.
        adapter.setOnEmptyClickListener(this::refreshData);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnLoadMoreListener(this::loadMore, rvSearch);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Paging stays off until showResults or showData reports that there is more data.
        adapter.disableLoadMoreIfNotFullPage();

        adapter.setEnableLoadMore(false);
        rvSearch.setAdapter(adapter);
    }

    @Override
    public void showResults(List<T> data, boolean canLoadMore) {
        srlRefresh.setEnabled(true);
        srlRefresh.setRefreshing(false);
        adapter.setNewData(data);

        // loadMoreEnd marks the last page; otherwise paging is switched on for the next request.
        if (canLoadMore)
            adapter.setEnableLoadMore(true);
        else
            adapter.loadMoreEnd();

    }

    @Override
    public void appendData(List<T> data, boolean canLoadMore) {
        srlRefresh.setEnabled(true);
        // Paging is switched on before adding; then the page is either marked complete, so another
        // can load, or ended.
        adapter.setEnableLoadMore(true);

        adapter.addData(data);
        if (canLoadMore)
            adapter.loadMoreComplete();
        else
            adapter.loadMoreEnd();
    }

    @Override
    public void showData(List<T> data, boolean canLoadMore) {
        srlRefresh.setEnabled(true);
        srlRefresh.setRefreshing(false);
        adapter.setNewData(data);

        if (canLoadMore)
            adapter.setEnableLoadMore(true);
        else
            adapter.loadMoreEnd();

        // A single result is opened at once, as if it had been tapped.
        if (data.size() == 1) {
            presenter.onItemClick(adapter.getItem(0));
        }
    }

    @Override
    public void showError(String reason) {
        srlRefresh.setEnabled(true);
        srlRefresh.setRefreshing(false);
        // Clears the list, then shows the reason through the adapter's error tip.
        adapter.setNewData(null);
        adapter.showErrorTip(reason);
    }

    @Override
    public void showEmpty() {
        srlRefresh.setRefreshing(false);

        adapter.setNewData(null);
        adapter.showEmptyTip();
    }

    public void refreshData() {
        // Skips the reset when the spinner is already running, as during a pull, so the list is
        // not cleared twice. The search is sent either way.
        if (!srlRefresh.isRefreshing()) {
            srlRefresh.setEnabled(true);
            srlRefresh.setRefreshing(true);
            adapter.setNewData(null);
            adapter.hideEmptyView();
            adapter.setEnableLoadMore(false);
        }
        presenter.search(svSearch.getSearchValue());
    }

    public void loadMore() {
        // Refresh is disabled while a page loads, so a pull cannot start a second search.
        // showResults, appendData, showData and showError turn it back on.
        srlRefresh.setEnabled(false);
        presenter.loadMore(svSearch.getSearchValue());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        presenter.onItemClick(this.adapter.getItem(position));
    }

    @Override
    public void goBack() {
        handleBack();
    }

    @Override
    public boolean isInBottomView() {
        return presenter.isInBottomView();
    }

    public void openScanner() {
        // The scanner opens as a child fragment only after camera permission is granted; a denial
        // shows a snackbar instead.
        askPermission(new BaseActivity.PermissionListener() {
            @Override
            public void onGranted(List<String> list) {
                SearchScannerFragment fragment = new SearchScannerFragment();
                fragment.setPresenter(new SearchScannerPresenter(fragment));
                addChildFragment(fragment);
            }

            @Override
            public void onDenied(List<String> list) {
                showSnackBar(R.string.m18base_message_no_camera_permission);
            }
        }, Manifest.permission.CAMERA);
    }
}
