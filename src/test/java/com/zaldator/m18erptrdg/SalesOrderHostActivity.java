/*
 * Test host that gives SalesOrderPresenter a SalesOrderView without the form's real layout. The
 * activity binds a SalesOrderModel as its config and sets business entity 1, code HK, on it in
 * initData. In initView it creates FormFragment with its presenter and then adds it. Most view
 * callbacks are empty; the fragment records load results, messages, save results and a customer
 * awaiting confirmation in public fields the tests read.
 */
package com.zaldator.m18erptrdg;

import android.os.Bundle;

import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.SaveResult;
import com.zaldator.m18erptrdg.fragment.TransactionFragment;
import com.zaldator.m18mobile.SalesOrderModel;
import com.zaldator.m18mobile.SalesOrderPresenter;
import com.zaldator.m18mobile.SalesOrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test host: the sales order form's presenter over the TransactionFragment base, in an activity
 * whose config is the SalesOrderModel of business entity 1 (the form's own layout and tabs are not
 * built yet). It keeps what the presenter tells the form.
 */
public class SalesOrderHostActivity extends M18Activity {
    public FormFragment form;

    @Override
    public void bindConfig() {
        bindConfig(SalesOrderModel.class);
    }

    @Override
    public void initData(Bundle data) {
        // Only the id and code are set, and the tests expect entity 1's settings to load.
        BusinessEntity entity = new BusinessEntity();
        entity.setId(1L);
        entity.setCode("HK");
        getConfig(SalesOrderModel.class).setBusinessEntity(entity);
    }

    @Override
    public void initView() {
        form = new FormFragment();
        // The presenter is set before addFragment because bindListeners calls presenter.init and
        // would otherwise find it null.
        form.presenter = new SalesOrderPresenter(form);
        addFragment(form);
    }

    public static class FormFragment extends TransactionFragment implements SalesOrderView {
        public SalesOrderPresenter presenter;
        /**
         * One entry per finished load, true for success.
         */
        public final List<Boolean> loads = new ArrayList<>();
        /**
         * Messages from failed loads and from the snack bar share this list.
         */
        public final List<String> messages = new ArrayList<>();
        public final List<SaveResult> saved = new ArrayList<>();
        /**
         * Holds the customer the presenter asks to confirm; nothing here applies it.
         */
        public LookupResult customerToConfirm;

        @Override
        public int getLayoutId() {
            // The base activity layout is reused, since the form's own views are not needed.
            return R.layout.m18base_activity_m18;
        }

        @Override
        public SalesOrderPresenter getPresenter() {
            return presenter;
        }

        @Override
        public void bindListeners() {
            presenter.init();
        }

        @Override
        public void setupTabs(boolean hasPermission) {
        }

        @Override
        public void refreshAll() {
        }

        @Override
        public void refreshViews() {
        }

        @Override
        public void reloadData() {
        }

        @Override
        public void onReload() {
        }

        @Override
        public void updateAmountField() {
        }

        @Override
        public void showChangeCustomerDialog(LookupResult customer) {
            customerToConfirm = customer;
        }

        @Override
        public void onLoadFinished(boolean success, String message) {
            // Recorded before super, so the tests see each result whatever the base class does
            // next.
            loads.add(success);
            if (!success) messages.add(message);
            super.onLoadFinished(success, message);
        }

        @Override
        public void onSaveSuccess(SaveResult result) {
            saved.add(result);
            // super still runs the base fragment's save handling after the result is recorded.
            super.onSaveSuccess(result);
        }

        @Override
        public void showSnackBarMessage(String message) {
            messages.add(message);
        }
    }
}
