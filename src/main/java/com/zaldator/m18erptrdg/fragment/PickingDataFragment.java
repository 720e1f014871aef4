package com.zaldator.m18erptrdg.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.PickingProductAdapter;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;
import com.zaldator.m18mobile.AlertDialog;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.OnSingleClickListener;
import com.zaldator.m18mobile.ParcelPresenter;
import com.zaldator.m18mobile.ParcelPresenterImpl;
import com.zaldator.m18mobile.PickingDataPresenter;
import com.zaldator.m18mobile.PickingDataView;
import com.zaldator.m18mobile.PickingProductItem;

/**
 * Screen for one picking list: header totals, barcode entry, the product list and save, clear and
 * leave actions. The presenter must be set before initViews, which reads it.
 */
public class PickingDataFragment extends BaseHomeFragment implements PickingDataView {

    @BindView(R2.id.iv_back) public ImageView ivBack;
    @BindView(R2.id.tv_title) public TextView tvTitle;
    @BindView(R2.id.tv_pl_no_label) public TextView tvPlNoLabel;
    @BindView(R2.id.tv_pl_no) public TextView tvPlNo;
    @BindView(R2.id.tv_lsp_label) public TextView tvLspLabel;
    @BindView(R2.id.tv_lsp) public TextView tvLsp;
    @BindView(R2.id.label_parcel) public TextView labelParcel;
    @BindView(R2.id.tv_no_of_parcel) public TextView tvNoOfParcel;
    @BindView(R2.id.label_vol) public TextView labelVol;
    @BindView(R2.id.tv_vol_cbm) public TextView tvVolCbm;
    @BindView(R2.id.label_weight) public TextView labelWeight;
    @BindView(R2.id.tv_weight) public TextView tvWeight;
    /**
     * The labels are bound as well as the values because tapping either one opens the parcel page.
     */
    @BindView(R2.id.sv_search_bar_code) public SearchView svSearchBarCode;
    @BindView(R2.id.rv_product) public RecyclerView rvProduct;
    @BindView(R2.id.btn_save_as_pending) public TextView btnSaveAsPending;
    @BindView(R2.id.btn_save_as_done) public TextView btnSaveAsDone;
    @BindView(R2.id.btn_clear_all) public TextView btnClearAll;
    @BindView(R2.id.btn_cancel) public TextView btnCancel;
    public PickingProductAdapter productAdapter;
    public PickingDataPresenter presenter;

    @Override
    public PickingDataPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(PickingDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_picking_data;
    }

    @Override
    public void initViews() {
        tvTitle.setText(getTitleText());

        ivBack.setOnClickListener(this::onBackIconClick);

        svSearchBarCode.setOnSearchListener(this::onSearchBarcode);

        // All six header views lead to the same parcel page.
        labelParcel.setOnClickListener(this::onParcelLabelClick);
        tvNoOfParcel.setOnClickListener(this::onParcelCountClick);
        labelVol.setOnClickListener(this::onVolLabelClick);
        tvVolCbm.setOnClickListener(this::onVolClick);
        labelWeight.setOnClickListener(this::onWeightLabelClick);
        tvWeight.setOnClickListener(this::onWeightClick);


        // Both save buttons use OnSingleClickListener instead of a plain lambda, unlike the other
        // buttons.
        btnSaveAsPending.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSaveAsPending();
            }
        });
        btnSaveAsDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSaveAsDone();
            }
        });
        btnClearAll.setOnClickListener(this::onClearAllClick);
        btnCancel.setOnClickListener(this::onCancelClick);

        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        productAdapter = new PickingProductAdapter(presenter.getProductList(), presenter);
        productAdapter.bindToRecyclerView(rvProduct);
        productAdapter.setOnItemClickListener(this::onProductItemClick);
        productAdapter.setOnItemChildClickListener(productAdapter);

        // With the editor action listener removed, onSearchKey is the only handler for Enter in
        // the search field.
        svSearchBarCode.getSearchEditor().setOnEditorActionListener(null);
        svSearchBarCode.getSearchEditor().setOnKeyListener(this::onSearchKey);
        // Focus starts in the search field so typed or scanned input lands there when the page
        // opens.
        svSearchBarCode.getSearchEditor().setFocusable(true);
        svSearchBarCode.getSearchEditor().setFocusableInTouchMode(true);
        svSearchBarCode.getSearchEditor().requestFocus();
    }

    /**
     * Redraws on return, so totals changed on the parcel or product pages show up.
     */
    @Override
    public void onPageVisible() {
        super.onPageVisible();
        refreshUi();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        refreshUi();
    }

    @Override
    public void onBarcodeSearched(String barcode, boolean found) {
        // A miss only shows a toast and leaves the list as it was. The adapter null check covers a
        // result arriving before initViews has created the adapter.
        if (!found) showToastMessage(getString(R.string.m18erptrdg_error_barcode_not_exists));
        else if (productAdapter != null) {
            productAdapter.setNewData(presenter.getProductList());
        }
    }

    @Override
    public void openProductDetail(PickingProduct pp) {
        PickingProductFragment productFragment = new PickingProductFragment();
        productFragment.setPresenter(new PickingProductItem(
                productFragment,
                presenter.getModuleSetting(),
                pp));
        addFragment(productFragment);
    }

    /**
     * Presenter values go into the views unformatted. The adapter null check lets this run before
     * initViews.
     */
    public final void refreshUi() {
        tvPlNo.setText(presenter.getPlNo());
        tvLsp.setText(presenter.getLsp());
        tvNoOfParcel.setText(presenter.getNoOfParcel());
        tvVolCbm.setText(presenter.getVolCbm());
        tvWeight.setText(presenter.getWeight());
        if (productAdapter != null) {
            productAdapter.setNewData(presenter.getProductList());
        }
    }

    /**
     * A fresh parcel page is created on every call. Its presenter gets this presenter's parcel
     * source and factory.
     */
    public void openParcelPage() {
        ParcelFragment parcelFragment = new ParcelFragment();
        ParcelPresenter presenterParcel = new ParcelPresenterImpl(
                parcelFragment,
                presenter.getParcelSource(),
                presenter.getParcelFactory());
        parcelFragment.setPresenter(presenterParcel);
        this.addFragment(parcelFragment);
    }

    /**
     * Saving is only allowed once the presenter reports the parcel info as complete. Otherwise the
     * user is offered the parcel page.
     */
    public void onSaveAsDone() {
        if (!presenter.isComplete()) {
            showIncompleteParcelDialog();
        } else {
            presenter.saveAsDone();
        }
    }

    /**
     * Enter is consumed on both key down and key up, but the search runs only on ACTION_UP, so one
     * press searches once. An empty value is ignored. The field is cleared for the next barcode.
     * Other keys return false so the editor still handles them.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    String barcode = svSearchBarCode.getSearchValue();
                    if (!TextUtils.isEmpty(barcode)) {
                        presenter.searchBarcode(barcode);
                        svSearchBarCode.setSearchValue("");
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Unlike onSearchKey, this path neither checks for an empty value nor clears the field.
     */
    private void onSearchBarcode(String barcode) {
        presenter.searchBarcode(barcode);
    }

    private void onBackIconClick(View v) { onBackClick(); }

    private void onProductItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the adapter's current item at that position.
        presenter.selectProduct(productAdapter.getItem(position));
    }

    private void onParcelLabelClick(View view) {
        openParcelPage();
    }

    private void onParcelCountClick(View view) {
        openParcelPage();
    }

    private void onVolLabelClick(View view) {
        openParcelPage();
    }

    private void onVolClick(View view) {
        openParcelPage();
    }

    private void onWeightLabelClick(View view) {
        openParcelPage();
    }

    private void onWeightClick(View view) {
        openParcelPage();
    }

    public void onSaveAsPending() {
        if (!presenter.isComplete()) {
            showIncompleteParcelDialog();
        } else {
            presenter.saveAsPending();
        }
    }

    public final void showIncompleteParcelDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setMessage(R.string.m18erptrdg_info_incomplete_parcel_info);
        builder.setPositiveButton(R.string.m18erptrdg_btn_edit_parcel, a -> {
            onEditParcelConfirmed(a);
        });
        builder.setNegativeButton(R.string.m18erptrdg_btn_cancel);
        builder.show(this);
    }

    private void onClearAllClick(View view) {
        showClearAllDialog();
    }

    private void onCancelClick(View view) { onBackClick(); }

    private void onEditParcelConfirmed(AlertDialog a) {
        openParcelPage();
    }

    @Override
    public void closePage() {
        popBackStack();
    }

    /**
     * Asks for confirmation only when the presenter reports unsaved changes; otherwise it leaves
     * at once.
     */
    public final void onBackClick() {
        if (presenter.hasUnsavedChanges()) {
            DialogBuilder build = new DialogBuilder();
            build.setMessage(R.string.m18erptrdg_warning_for_tran_close);
            build.setPositiveButton(R.string.m18base_btn_confirm, a -> onLeaveConfirmed(a));
            build.setNegativeButton(R.string.m18erptrdg_btn_cancel);
            build.show(this);
        }
        else {
            popBackStack();
        }
    }

    private void onLeaveConfirmed(AlertDialog a) {
        popBackStack();
    }

    @Override
    public void showFinalizeDialog(PickingProduct pick, double value) {
        NumericInputDialog dialog = new NumericInputDialog(getContext());
        dialog.setTitle(pick.getCode());
        dialog.setLabel(R.string.m18erptrdg_label_finalized);
        dialog.setValue(value);
        dialog.setPositiveText(R.string.m18base_btn_confirm);
        dialog.setPositiveListener((a, v) -> onFinalizeConfirmed(pick, a, v));
        dialog.setNegativeText(R.string.m18erptrdg_btn_cancel);
        dialog.setDecimalPlaces(presenter.getDecimalPlaces());
        dialog.build().show();
    }

    private void onFinalizeConfirmed(PickingProduct pick, AlertDialog a, double value) {
        presenter.updateQuantity(pick, value);
        refreshUi();
    }

    public void showClearAllDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setMessage(R.string.m18erptrdg_info_clear_all_scanned_record);
        builder.setPositiveButton(R.string.m18base_btn_confirm, a -> onClearAllConfirmed(a));
        builder.setNegativeButton(R.string.m18erptrdg_btn_cancel);
        builder.show(this);
    }

    private void onClearAllConfirmed(AlertDialog a) {
        presenter.clearAll();
    }
}
