/*
 * Runs a parcel screen: header values (PlNo, Lsp, parcel count, volume, weight) and a RecyclerView
 * of parcels, all read from the injected ParcelPresenter. The fragment keeps no data of its own.
 * Each action changes presenter state and then calls refreshUi, which redraws everything from the
 * presenter. Actions are add, toggling delete mode, long-press delete and the event-bus search
 * event. Rows can be deleted in two ways: a two-press button round over selected rows, or a
 * long-press dialog that deletes one row by position.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.ParcelAdapter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.NumberRounding;
import com.zaldator.m18mobile.ParcelPresenter;
import com.zaldator.m18mobile.ParcelSelectedEvent;
import com.zaldator.m18mobile.ParcelView;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class ParcelFragment extends BaseMobileFragment implements ParcelView {

    @BindView(R2.id.iv_back) public ImageView ivBack;
    @BindView(R2.id.tv_title) public TextView tvTitle;
    @BindView(R2.id.tv_pl_no) public TextView tvPlNo;
    @BindView(R2.id.tv_lsp) public TextView tvLsp;
    @BindView(R2.id.tv_no_of_parcel) public TextView tvNoOfParcel;
    @BindView(R2.id.tv_vol_cbm) public TextView tvVolCbm;
    @BindView(R2.id.tv_weight) public TextView tvWeight;
    @BindView(R2.id.rv_parcel) public RecyclerView rvParcel;
    @BindView(R2.id.btn_add) public Button btnAdd;
    @BindView(R2.id.btn_delete) public Button btnDelete;
    @BindView(R2.id.btn_cancel_delete) public Button btnCancelDelete;
    /**
     * Must be set through setPresenter before initViews runs, because initViews, refreshUi and
     * every handler read it without a null check.
     */
    public ParcelPresenter presenter;
    /**
     * Created in initViews, so refreshUi must not run before initViews.
     */
    public ParcelAdapter pa;

    @Override
    public ParcelPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ParcelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_parcel;
    }

    /**
     * Redraws the whole screen from presenter state. Volume is turned into a double before
     * NumberRounding formats it. In delete mode Add is hidden, Delete shows the confirm text and
     * Cancel Delete is visible; otherwise the reverse.
     */
    @Override
    public void refreshUi() {
        tvTitle.setText(getTitleText());
        tvPlNo.setText(presenter.getPlNo());
        tvLsp.setText(presenter.getLsp());
        tvNoOfParcel.setText(NumberRounding.formatCount(presenter.getNoOfParcel()));
        tvVolCbm.setText(NumberRounding.formatVolume(presenter.getVolCbm().doubleValue()));
        tvWeight.setText(NumberRounding.formatWeight(presenter.getWeight()));
        // Replaces the adapter data with the presenter's current list, so additions and removals
        // appear.
        pa.setNewData(presenter.getParcelList());
        btnAdd.setText(R.string.m18erptrdg_btn_add);
        btnAdd.setVisibility(presenter.isDeleteMode() ? View.GONE : View.VISIBLE);
        btnDelete.setText(presenter.isDeleteMode() ? R.string.m18erptrdg_btn_confrim_delete : R.string.m18erptrdg_btn_delete);
        btnCancelDelete.setText(R.string.m18erptrdg_btn_cancel_delete);
        btnCancelDelete.setVisibility(presenter.isDeleteMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(this::onBackIconClick);
        btnAdd.setOnClickListener(this::onAddClick);
        btnDelete.setOnClickListener(this::onDeleteClick);
        btnCancelDelete.setOnClickListener(this::onCancelDeleteClick);
        rvParcel.setLayoutManager(new LinearLayoutManager(getContext()));
        pa = new ParcelAdapter(presenter, presenter.getParcelList());
        pa.bindToRecyclerView(rvParcel);
        pa.setOnItemChildClickListener(pa);
        pa.setOnItemLongClickListener(this::onItemLongClick);
        // The first draw fills the header and the button states before any user input.
        refreshUi();
    }

    private void onAddClick(View v) {
        onAddParcel();
    }

    /**
     * While delete mode is on, adding is refused with a toast, so no row is added while a
     * selection is pending.
     */
    public void onAddParcel() {
        if (presenter.isDeleteMode()) {
            showToastMessage(getString(R.string.m18erptrdg_error_add_parcel_row));
        } else {
            presenter.addParcel();
            refreshUi();
        }
    }

    private void onDeleteClick(View v) {
        toggleDeleteMode();
    }

    private void onCancelDeleteClick(View v) {
        onCancelDelete();
    }

    /**
     * In delete mode this drops the selection and leaves the mode. Outside delete mode it hides
     * Cancel Delete, and refreshUi then sets its visibility from isDeleteMode, which is GONE there
     * too.
     */
    public void onCancelDelete() {
        if (presenter.isDeleteMode()) { //cancel confirm delete
            presenter.clearSelection();
            presenter.setDeleteMode(false);
            refreshUi();
        } else { //cancel delete
            btnCancelDelete.setVisibility(View.GONE);
            refreshUi();
        }
    }

    /**
     * Two-press delete. The first press clears any earlier selection and enters delete mode. The
     * second press removes the parcels selected in between, clears the selection and leaves the
     * mode.
     */
    public void toggleDeleteMode() {
        if (presenter.isDeleteMode()) {
            // The selection is read before clearSelection on the next line; swapping the two would
            // pass an empty selection to removeParcels.
            presenter.removeParcels(presenter.getSelectedParcels());
            presenter.clearSelection();
            presenter.setDeleteMode(false);
            refreshUi();
        } else {
            presenter.clearSelection();
            presenter.setDeleteMode(true);
            refreshUi();
        }
    }

    private void onBackIconClick(View v) {
        popBackStack();
    }

    /**
     * Returning true consumes the long press, so the row's normal click does not also fire.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        String parcelRowName = presenter.getParcelCodeAt(position);
        showDeleteConfirmDialog(parcelRowName, position);
        return true;
    }

    public final void showDeleteConfirmDialog(String parcelRowName, int position) {
        DialogBuilder dialog = new DialogBuilder();
        dialog.setTitle(R.string.m18erptrdg_btn_delete);
        // Uses a fixed English template; a row code of P001 gives "Are you sure to delete P001".
        dialog.setMessage(String.format("Are you sure to delete %1$s", parcelRowName));
        // The index is captured when the dialog opens, so confirming deletes whatever row is at
        // that index at that moment.
        dialog.setPositiveButton(R.string.m18base_btn_confirm, a -> onDeleteConfirmed(position, a));
        dialog.setNegativeButton(R.string.m18base_btn_cancel);
        dialog.create(hostContext).show();
    }

    private void onDeleteConfirmed(int position, MaterialDialog a) {
        presenter.deleteParcel(position);
        refreshUi();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread. This handler does not call refreshUi,
     * so any redraw is up to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParcelSearchEvent(ParcelSelectedEvent event) {
        presenter.handleSearchEvent(event);
    }
}
