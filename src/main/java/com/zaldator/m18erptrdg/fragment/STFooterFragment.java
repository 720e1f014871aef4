/*
 * Shows the footer list held by an STFooterPresenter and takes bar codes typed or scanned into a
 * search box. Each submitted code goes to the presenter, which reports back through
 * onBarCodeResult. The adapter starts with no data and is filled from the presenter after a
 * successful search, on refresh, or when the fragment is shown again. The presenter must be set
 * before initViews.
 */
package com.zaldator.m18erptrdg.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.STFooterAdapter;
import com.zaldator.m18mobile.BaseFragment2;
import com.zaldator.m18mobile.STFooterPresenter;
import com.zaldator.m18mobile.STFooterContract;
import com.zaldator.m18mobile.KeyboardUtil;

public class STFooterFragment extends BaseFragment2 implements STFooterContract {

    @BindView(R2.id.rv_list)
    public RecyclerView rvSTFooter;
    @BindView(R2.id.sv_bar_code)
    public SearchView svBarCode;

    public STFooterPresenter presenter;
    public STFooterAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_st_footer;
    }

    public void setPresenter(STFooterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshData() {
        if (adapter != null) {
            // The list is redrawn in place only when the presenter's list is non-null and already
            // the adapter's data. Otherwise the adapter is given the presenter's current list,
            // which may be null.
            if (presenter.getFooterList() != null && presenter.getFooterList() == adapter.getData()) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.setNewData(presenter.getFooterList());
            }
        }
    }

    @Override
    public void initViews() {
        rvSTFooter.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with null data; refreshData or onBarCodeResult supplies the list later.
        adapter = new STFooterAdapter(presenter, null);
        adapter.bindToRecyclerView(rvSTFooter);
        adapter.setOnItemChildClickListener(adapter);
        svBarCode.setOnSearchListener(this::search);
        // With the editor action listener removed, a keyboard Enter in the editor is handled only
        // by onBarCodeKey.
        svBarCode.getSearchEditor().setOnEditorActionListener(null);
        svBarCode.getSearchEditor().setOnKeyListener(this::onBarCodeKey);
        svBarCode.getSearchEditor().setFocusable(true);
        svBarCode.getSearchEditor().setFocusableInTouchMode(true);
        // Focus goes to the editor up front, so typed or scanned input lands there without a tap.
        svBarCode.getSearchEditor().requestFocus();
    }

    private void search(String value) {
        presenter.searchBarCode(value);
    }

    // Enter submits the scanned bar code on key release and hides the keyboard.
    private boolean onBarCodeKey(View view, int keyCode, KeyEvent keyEvent) {
        // Enter is consumed on both key down and key up, so the editor never receives it; only the
        // release reads the value. The field is cleared before searching so the next code starts
        // empty. An empty value skips the search but still hides the keyboard.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                String value = svBarCode.getSearchValue();
                if (!TextUtils.isEmpty(value)) {
                    svBarCode.setSearchValue("");
                    search(value);
                }
                KeyboardUtil.hideKeyboard(requireHostActivity());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBarCodeResult(boolean result) {
        // False shows the not-found error and leaves the list unchanged; true reloads the adapter
        // from the presenter's list.
        if (!result) {
            this.showErrorMessage(getString(R.string.m18erptrdg_error_barcode_not_exists));
        } else {
            if (adapter != null)
                adapter.setNewData(presenter.getFooterList());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment becomes visible again, so the list matches the presenter's
        // current data.
        if (!hidden) {
            this.refreshData();
        }
    }
}
