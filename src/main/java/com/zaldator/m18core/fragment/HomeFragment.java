/*
 * Shows the top-level home screen, a searchable three-column grid of modules supplied by the
 * HomePresenter set through setPresenter. On resume, on a REFRESHED HomeStateEvent and on
 * onRefreshData, refreshModules has the presenter reload its modules and then shows those matching
 * the current keyword. Search input and onLayoutReady only re-filter the list. A tapped module
 * follows one of three paths: a dialog explaining why it is unsupported, a nested home fragment
 * for the ERP or one of the two ESSP nodes built with that node's child modules and a matching
 * presenter, or a direct launch through ModuleRegistry. As the HomeView, it also opens the
 * workflow module for a given id and redraws the grid on notifyDataChanged.
 */
package com.zaldator.m18core.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.zaldator.m18core.activity.SettingActivity;
import com.zaldator.m18core.adapter.ModuleAdapter;
import com.zaldator.m18core.model.Module;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.CE01PresenterImpl;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.EsspEmployeePresenterImpl;
import com.zaldator.m18mobile.EsspManagerPresenterImpl;
import com.zaldator.m18mobile.HomePresenter;
import com.zaldator.m18mobile.HomeStateEvent;
import com.zaldator.m18mobile.HomeView;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.OnTextChangeListener;
import com.zaldator.m18mobile.ReLoginEvent;
import com.zaldator.m18mobile.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseHomeFragment implements HomeView {

  @BindView(R2.id.rl_title_layout) public RelativeLayout rlTitleLayout;
  @BindView(R2.id.tv_title) public TextView tvTitle;
  @BindView(R2.id.sv_search) public SearchView svSearch;
  @BindView(R2.id.rv_home) public RecyclerView rvHome;
  @BindView(R2.id.iv_setting) public ImageView ivSetting;

  public ModuleAdapter moduleAdapter;
  public HomePresenter presenter;

  @Override
  public int getLayoutId() {
    return R.layout.m18core_fragment_home;
  }

  @SuppressLint("NewApi")
  @Override
  public void initView() {
    ivSetting.setOnClickListener(this::onSettingClick);
    svSearch.setOnTextChangeListener(new OnTextChangeListener() {
      @Override
      public void onTextChange(String s) {
        // HomeFragment.this reaches the fragment's presenter from inside the anonymous listener.
        // There is no null check, so a presenter must be set before the user types.
        showModules(HomeFragment.this.presenter.getModules(s));
      }
    });
    svSearch.setOnSearchListener(this::onSearchSubmitted);

    rvHome.setLayoutManager(new GridLayoutManager(getContext(), 3));
    moduleAdapter = new ModuleAdapter(null);
    moduleAdapter.bindToRecyclerView(rvHome);
    moduleAdapter.setOnItemClickListener(this::onModuleItemClick);
  }

  @Override
  public void onResume() {
    super.onResume();
    // refreshModules guards against a missing presenter, so resuming before setPresenter simply
    // shows nothing new.
    refreshModules();
  }

  @Override
  public void onLayoutReady() {
    // Posting to the RecyclerView runs the filter on the main thread after the layout pass that is
    // already queued.
    rvHome.post(this::applySearch);
  }

  private void applySearch() {
    String keyword = svSearch.getSearchValue();
    // Unlike refreshModules, this does not call reloadModules, so it only re-filters the
    // presenter's current list.
    moduleAdapter.setNewData(presenter.getModules(keyword));
  }

  private void onSettingClick(View view) {
    openSetting();
  }

  private void onSearchSubmitted(String keyword) {
    showModules(this.presenter.getModules(keyword));
  }

  private void onModuleItemClick(BaseQuickAdapter adapter, View view, int position) {
    Module module = moduleAdapter.getItem(position);
    openModule(module);
  }

  public void showModules(List<Module> modules) {
    moduleAdapter.setNewData(modules);
  }

  public final void openModule(Module module) {
    if (module == null) return;

    // Unsupported modules are never launched. The dialog is titled with the module's localized
    // name and shows the stored reason, with a single close button.
    if (!module.isAppSupported()) {
      DialogBuilder dialog = new DialogBuilder();
      dialog.setTitle(ModuleRegistry.INSTANCE.getLocalizedModuleName(module));
      dialog.setMessage(StringUtils.toDisplayText(module.getAppUnsupportedReason()));
      dialog.setButtonText(R.string.m18base_btn_close);
      dialog.show(this);
    } else {
      // ERP and ESSP modules open their own home page with their child modules
      String erpCode = ModuleNode.ERP.getCode();
      if (module.getModule().equals(erpCode)) {
        openErpModule(module, ModuleRegistry.INSTANCE.getChildModules(erpCode));
      } else if (ModuleNode.ESSP_EMPLOYEE.getCode().equals(module.getModule())) {
        openEsspEmployeeModule(module, ModuleRegistry.INSTANCE.getChildModules(ModuleNode.ESSP_EMPLOYEE.getCode()));
      } else if (ModuleNode.ESSP_MANAGER.getCode().equals(module.getModule())) {
        openEsspManagerModule(module, ModuleRegistry.INSTANCE.getChildModules(ModuleNode.ESSP_MANAGER.getCode()));
      } else {
        ModuleRegistry.INSTANCE.launchModule(getContext(), module, null);
      }
    }
  }

  /**
   * Each opener sets the presenter before adding the fragment, because the nested screens read
   * their presenter as soon as their views are set up.
   */
  public final void openErpModule(Module module, List<Module> modules) {
    CE01HomeFragment fragment = new CE01HomeFragment();
    // The presenter is built around the new fragment as its view, together with the selected
    // module and its child modules.
    fragment.setPresenter(new CE01PresenterImpl(fragment, module, modules));
    addChildFragment(fragment);
  }

  public final void openEsspEmployeeModule(Module module, List<Module> modules) {
    EsspEmployeeHomeFragment fragment = new EsspEmployeeHomeFragment();
    fragment.setPresenter(new EsspEmployeePresenterImpl(fragment, module, modules));
    addChildFragment(fragment);
  }

  public final void openEsspManagerModule(Module module, List<Module> modules) {
    EsspManagerHomeFragment fragment = new EsspManagerHomeFragment();
    fragment.setPresenter(new EsspManagerPresenterImpl(fragment, module, modules));
    addChildFragment(fragment);
  }

  public final void openSetting() {
    startActivity(new Intent(hostContext, SettingActivity.class));
  }

  @Override
  public void openWorkflow(long wfId) {
    // The workflow module receives the id under "wfId". The module itself is found in the session
    // by its WORKFLOW node.
    Bundle bundle = new Bundle();
    bundle.putLong("wfId", wfId);
    Module workflow = AppSession.findModuleByNode(ModuleNode.WORKFLOW);
    ModuleRegistry.INSTANCE.launchModule(this.hostContext, workflow, bundle);
  }

  @Override
  public HomePresenter getPresenter() {
    return this.presenter;
  }

  public void setPresenter(HomePresenter presenter) {
    this.presenter = presenter;
  }

  public final void refreshModules() {
    if (presenter != null) {
      // Reloading first means the keyword filter below works on fresh data.
      this.presenter.reloadModules();
      showModules(this.presenter.getModules(svSearch.getSearchValue()));
    }
  }

  @Override
  public void notifyDataChanged() {
    // post queues the redraw on the main thread, so this can be called from any thread without
    // touching the adapter off it.
    rvHome.post(moduleAdapter::notifyDataSetChanged);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHomeStateEvent(HomeStateEvent event) {
    if (event == HomeStateEvent.REFRESHED) {
      refreshModules();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReLoginEvent(ReLoginEvent event) {
    // Relogin handling is left to the presenter. This runs on the main thread with no null check,
    // so a presenter must be set while the fragment is registered for events.
    this.presenter.handleReLogin();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onRefreshData() {
    super.onRefreshData();
    // The base refresh runs first, and then the module list is reloaded and re-filtered.
    refreshModules();
  }
}
