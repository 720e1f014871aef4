/*
 * Opens the sales order screen with a business entity chosen first when needed. initData copies an
 * optional business entity and client from intent extras into the SalesOrderModel config. initView
 * opens the order directly, auto-selects the entity of a sole module key, or shows a business
 * entity search leading to the order. BusinessEntityEvents whose request code equals this
 * activity's hashCode update the entity in the config.
 */
package com.zaldator.m18erptrdg.activity;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.Client;
import com.zaldator.m18erptrdg.fragment.SalesOrderFragment;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.BusinessEntityEvent;
import com.zaldator.m18mobile.SalesOrderModel;
import com.zaldator.m18mobile.BusinessEntitySearch;
import com.zaldator.m18mobile.SalesOrderPresenter;
import com.zaldator.m18mobile.ListUtils2;
import org.greenrobot.eventbus.ThreadMode;
import com.zaldator.m18mobile.ParcelUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/m18erptrdg/SalesOrderActivity")
public class SalesOrderActivity extends M18Activity {

    @Override
    public void bindConfig() {
        bindConfig(SalesOrderModel.class);
    }

    public SalesOrderModel getConfig() {
        return getConfig(SalesOrderModel.class);
    }

    @Override
    public void initBehavior(Bundle bundle) {
        // Registering before the base setup means onBeSearchEvent is already listening when the
        // fragments are added.
        EventBus.getDefault().register(this);
        super.initBehavior(bundle);
    }

    @Override
    public void initData(Bundle bundle) {
        moduleName = bundle.getString("moduleName",
                getString(R.string.m18erptrdg_name_sales_order));

        // Both extras are optional. Each present, non-null value goes through ParcelUtils.copy
        // with its CREATOR and is stored, and otherwise the config keeps its previous value.
        if (getIntent().hasExtra("businessEntity")) {
            Parcelable entityExtra = getIntent().getParcelableExtra("businessEntity");
            if (entityExtra != null) {
                BusinessEntity businessEntity = ParcelUtils.copy(entityExtra, BusinessEntity.CREATOR);
                getConfig().setBusinessEntity(businessEntity);
            }
        }

        if (getIntent().hasExtra("client")) {
            Parcelable clientExtra = getIntent().getParcelableExtra("client");
            if (clientExtra != null) {
                Client client = ParcelUtils.copy(clientExtra, Client.CREATOR);
                getConfig().setClient(client);
            }
        }
    }

    @Override
    public void initView() {
        SalesOrderFragment salesOrderFragment = new SalesOrderFragment();
        salesOrderFragment.setPresenter(new SalesOrderPresenter(salesOrderFragment));

        // An id of 0 or less counts as no entity, the same as null.
        if (getConfig().getBusinessEntity() != null && getConfig().getBusinessEntity().getId() > 0) {
            addFragment(salesOrderFragment);
        } else {
            final List<Long> moduleKeys = ModuleKeyUtils.getModuleKeys();

            if (!ListUtils2.isEmpty(moduleKeys)) {
                // A single key such as [12] selects entity 12 without asking. An empty list or
                // several keys fall through to the search.
                if (moduleKeys.size() == 1) {
                    final BusinessEntity selectedBE = ModuleKeyUtils.getBusinessEntity(moduleKeys.get(0));
                    getConfig().setBusinessEntity(selectedBE);
                    addFragment(salesOrderFragment);
                    return;
                }
            }

            // The search is single-select, tagged with this activity's hashCode, and shows the
            // sales order fragment after a pick.
            BusinessEntitySearch lookupSearch = new BusinessEntitySearch(getString(R.string.
                    m18erptrdg_label_business_entity), moduleKeys);
            lookupSearch.setRequestCode(hashCode());
            lookupSearch.setMultiSelect(false);
            addFragment(lookupSearch.build(salesOrderFragment));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBeSearchEvent(BusinessEntityEvent event) {
        if (event.getRequestCode() != this.hashCode()) {
            return;
        }

        // Overwrites whatever entity initData or initView stored before.
        getConfig().setBusinessEntity(event.getBusinessEntity());
    }
}
