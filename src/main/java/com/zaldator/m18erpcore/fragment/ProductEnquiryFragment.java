/*
 * Shows a searchable, sortable, paged product list and opens a detail screen for a tapped product.
 * The fragment only drives views: a ProductEnquiryPresenter holds the keyword, sort type and
 * loaded products, and reports back through onLoadSuccess, onLoadMoreSuccess, onEmpty and onError.
 * A search can start from the filter's confirm button, from the page becoming visible, from a
 * swipe or from a scanned code, and each path clears the list and calls presenter.reloadProducts.
 * The swipe spinner doubles as a busy flag that blocks a second reload. Swipe refresh is disabled
 * while a next page loads, so a refresh and a page load do not overlap.
 */
package com.zaldator.m18erpcore.fragment;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18base.custom.field.comboField.ComboFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18base.fragment.SearchScannerFragment;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18erpcore.adapter.ProductAdapter;
import com.zaldator.m18erpcore.model.product.Product;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.ProductDetailPresenter;
import com.zaldator.m18mobile.ProductEnquiryPresenter;
import com.zaldator.m18mobile.LoadMoreFooterView;
import com.zaldator.m18mobile.ResultView;
import com.zaldator.m18mobile.ScanResultEvent;
import com.zaldator.m18mobile.SearchScannerPresenter;
import com.zaldator.m18mobile.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ProductEnquiryFragment extends BaseHomeFragment implements ResultView {

    /**
     * These fields are filled by ProductEnquiryFragment_ViewBinding from the inflated layout, so
     * they are null until that binding has run.
     */
    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.iv_scan)
    public ImageView ivScan;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.dv_filter)
    public DropDownMenuView dvFilter;
    @BindView(R2.id.met_search)
    public MaterialEditText metSearch;
    @BindView(R2.id.lcb_sort_type)
    public ComboFieldHorizontal lcbSortType;
    @BindView(R2.id.btn_cancel_filter)
    public Button btnCancelFilter;
    @BindView(R2.id.btn_confirm_filter)
    public Button btnConfirmFilter;
    @BindView(R2.id.srl_refresh)
    public SwipeRefreshLayout srlRefresh;
    @BindView(R2.id.sfv_search)
    public SearchFilterView sfvSearch;
    @BindView(R2.id.rv_product)
    public RecyclerView rvProduct;

    /**
     * Must be set through setPresenter before initViews runs, because initViews reads the
     * presenter's keyword and sort type.
     */
    public ProductEnquiryPresenter presenter;
    /**
     * Created in initViews with no data; rows arrive in onLoadSuccess from the presenter's product
     * list.
     */
    public ProductAdapter productAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.m18erpcore_fragment_product_enquiry;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Wires the listeners and the adapter, then copies the presenter's keyword and sort type into
     * the filter fields, so the menu opens showing the current search.
     */
    @Override
    public void initViews() {
        ivBack.setOnClickListener(this::onBackClick);
        btnCancelFilter.setOnClickListener(this::onCancelFilterClick);
        btnConfirmFilter.setOnClickListener(this::onConfirmFilterClick);
        ivScan.setVisibility(View.VISIBLE);
        srlRefresh.setColorSchemeResources(R.color.colorPrimary);
        srlRefresh.setOnRefreshListener(this::onRefreshRequested);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });
        lcbSortType.setOptions(StringUtils.getStringArray(R.array.m18erpcore_array_value_product_sort_type),
                StringUtils.getStringArray(R.array.m18erpcore_array_label_product_sort_type));
        sfvSearch.setOnClickListener(this::onSearchClick);
        rvProduct.setLayoutManager(new LinearLayoutManager(getContext()));
        productAdapter = new ProductAdapter(null);
        productAdapter.bindToRecyclerView(rvProduct);
        productAdapter.initEmptyView();
        // Tapping the empty or error tip retries with a full refresh rather than a page load.
        productAdapter.setOnEmptyClickListener(this::refreshProducts);
        productAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Load-more fires when the list is scrolled to its end and goes to loadMoreProducts.
        productAdapter.setOnLoadMoreListener(this::loadMoreProducts, rvProduct);
        productAdapter.setOnItemClickListener(this::onItemClick);
        // Keeps load-more from firing when the first rows do not fill the screen.
        productAdapter.disableLoadMoreIfNotFullPage();

        tvTitle.setText(getPageTitle());
        metSearch.setText(presenter.getSearchKeyword());
        lcbSortType.setLabel(getString(R.string.m18erpcore_label_sort_type));
        lcbSortType.setSelection(presenter.getSortType());
    }

    /**
     * Swipe refresh is switched off while a page loads; onLoadSuccess and onLoadMoreSuccess switch
     * it back on.
     */
    public final void loadMoreProducts() {
        srlRefresh.setEnabled(false);
        presenter.loadNextPage();
    }

    @Override
    public ProductEnquiryPresenter getPresenter() {
        return presenter;
    }

    public final void closeFilter() {
        dvFilter.closeMenu();
    }

    public final void openProductDetail(Product product) {
        // A null product opens nothing.
        if (product == null) {
            return;
        }
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setPresenter(new ProductDetailPresenter(fragment, product));
        addChildFragment(fragment);
    }

    private void onCancelFilterClick(View view) {
        closeFilter();
    }

    /**
     * Copies the filter fields into the presenter before reloading; a null edit text becomes an
     * empty keyword.
     */
    public final void applySearch() {
        dvFilter.closeMenu();
        presenter.setKeyword(metSearch.getText() != null ? metSearch.getText().toString() : "");
        presenter.setSortType(lcbSortType.getSelection());
        refreshProducts();
    }

    @Override
    public void onPageVisible(boolean visible, String bundleKey) {
        super.onPageVisible(visible, bundleKey);
        // Skips the search while the filter menu is open, so values still being edited are not
        // applied before the user confirms them.
        if (visible && !dvFilter.isMenuShowing()) {
            applySearch();
        }
    }

    private void onConfirmFilterClick(View view) {
        applySearch();
    }

    public final void toggleFilter() {
        if (dvFilter.isMenuShowing()) {
            dvFilter.closeMenu();
        } else {
            dvFilter.openMenu();
        }
    }

    private void onSearchClick(View view) {
        toggleFilter();
    }

    public final void refreshProducts() {
        // The spinner is the busy flag: while it shows, a second call returns without starting
        // another reload.
        if (srlRefresh.isRefreshing()) {
            return;
        }
        // Old rows and tips are cleared so they do not show during the load; load-more stays off
        // until onLoadSuccess decides whether another page exists.
        productAdapter.setNewData(null);
        productAdapter.hideEmptyView();
        srlRefresh.setEnabled(true);
        srlRefresh.setRefreshing(true);
        productAdapter.setEnableLoadMore(false);
        presenter.reloadProducts();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openProductDetail(productAdapter.getItem(position));
    }

    @Override
    public void onError(String errMsg) {
        // Stops the spinner so refreshProducts can run again, then shows the message in the list
        // area.
        srlRefresh.setRefreshing(false);
        productAdapter.showErrorTip(errMsg);
    }

    @Override
    public void onEmpty() {
        srlRefresh.setRefreshing(false);
        productAdapter.showEmptyTip();
    }

    @Override
    public void onLoadSuccess(boolean hasMore) {
        srlRefresh.setEnabled(true);
        srlRefresh.setRefreshing(false);
        productAdapter.setNewData(presenter.getProducts());
        if (hasMore) {
            productAdapter.setEnableLoadMore(true);
        } else {
            productAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadMoreSuccess(boolean noMore) {
        srlRefresh.setEnabled(true);
        productAdapter.setEnableLoadMore(true);
        productAdapter.notifyDataSetChanged();
        if (noMore) {
            productAdapter.loadMoreEnd();
        } else {
            productAdapter.loadMoreComplete();
        }
    }

    /**
     * Runs on a user swipe, where the layout already shows its spinner, so unlike refreshProducts
     * it neither checks nor sets the spinner.
     */
    private void onRefreshRequested() {
        productAdapter.hideEmptyView();
        productAdapter.setNewData(null);
        productAdapter.setEnableLoadMore(false);
        presenter.reloadProducts();
    }

    public void setPresenter(ProductEnquiryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Opens the scanner only after camera permission is granted; on denial a snackbar is shown and
     * no scanner opens.
     */
    public void openScanner() {
        requestPermission(new BaseActivity.PermissionListener() {
            @Override
            public void onGranted(List<String> grantedPermissions) {
                SearchScannerFragment fragment = new SearchScannerFragment();
                fragment.setPresenter(new SearchScannerPresenter(fragment));
                addChildFragment(fragment);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showSnackBar(com.zaldator.m18base.R.string.m18base_message_no_camera_permission);
            }
        }, Manifest.permission.CAMERA);
    }

    // Searches with the scanned code and keeps it as the keyword for later pages
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanResultEvent(ScanResultEvent event) {
        // A running refresh spinner is stopped first, so refreshProducts does not return early and
        // the scanned code is always searched.
        dvFilter.closeMenu();
        metSearch.setText(event.getCode());
        presenter.setKeyword(event.getCode());
        presenter.setSortType(lcbSortType.getSelection());
        srlRefresh.setRefreshing(false);
        refreshProducts();
    }
}
