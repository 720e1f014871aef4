/*
 * Hosts the stock-take screen: it binds a StockTakeViewModel as its config and wires a
 * StockTakeFragment to a StockTakePresenter. When exactly one module id exists, that module's
 * business entity is stored before the fragment is added. Otherwise a business-entity search is
 * shown first. The activity registers on the default EventBus and takes the picked entity from a
 * BusinessEntityEvent whose source id equals its own hashCode, the same value it set as the
 * search's request code.
 */
package com.zaldator.m18erptrdg.activity;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.fragment.StockTakeFragment;
import com.zaldator.m18mobile.BusinessEntityEvent;
import com.zaldator.m18mobile.BusinessEntitySearch;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.StockTakeViewModel;
import com.zaldator.m18mobile.StockTakePresenter;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/m18erptrdg/StockTakeActivity")
public class StockTakeActivity extends M18Activity {

  @Override
  public void bindConfig() {
    bindConfig(StockTakeViewModel.class);
  }

  @Override
  public boolean dispatchKeyEvent(final KeyEvent event) {
    // Enter is swallowed unless an EditText has the focus
    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      final View focus = getCurrentFocus();
      if (focus instanceof EditText) {
        return super.dispatchKeyEvent(event);
      } else {
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void initBehavior(final Bundle savedInstanceState) {
    // Registration runs before the base initBehavior; onBeSearchEvent receives nothing unless this
    // activity is registered.
    EventBus.getDefault().register(this);
    super.initBehavior(savedInstanceState);
  }

  @Override
  public void initData(final Bundle bundle) {
    // Falls back to the stock-take label string when the bundle has no "moduleName" key.
    moduleName = bundle.getString("moduleName", getString(R.string.m18erptrdg_name_stock_take));
  }

  @Override
  public void initView() {
    final StockTakeFragment fragment = new StockTakeFragment();
    final StockTakePresenter service = new StockTakePresenter(fragment);
    fragment.setPresenter(service);

    final List<Long> moduleIds = ModuleKeyUtils.getModuleIds();
    // With zero or several module ids the user must pick an entity; the search is built around the
    // stock-take fragment and cannot be cancelled.
    if (ListUtils2.isEmpty(moduleIds) || moduleIds.size() != 1) {
      final BusinessEntitySearch builder =
              new BusinessEntitySearch(getString(R.string.m18erptrdg_label_business_entity), moduleIds);
      // This activity's hashCode is used as the request code so onBeSearchEvent can ignore results
      // meant for other screens.
      builder.setRequestCode(hashCode());
      builder.setCancelable(false);
      addFragment(builder.build(fragment));
    } else {
      final Long moduleId = moduleIds.get(0);
      final BusinessEntity businessEntity = ModuleKeyUtils.getEntityById(moduleId);

      // With exactly one module id, its entity is looked up and stored in the config before the
      // fragment is shown.
      getStockTakeConfig().setBusinessEntity(businessEntity);
      addFragment(fragment);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBeSearchEvent(BusinessEntityEvent event) {
    // Events from other requesters carry a different source id and are dropped.
    if (event.getSourceId() != hashCode()) {
      return;
    }

    final StockTakeViewModel config = getStockTakeConfig();
    config.setBusinessEntity(event.getEntity());
  }

  public final StockTakeViewModel getStockTakeConfig() {
    return getConfig(StockTakeViewModel.class);
  }

}
