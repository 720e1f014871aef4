/*
 * Shows a searchable three-column grid of modules; HomeFragment opens it for the ERP module with
 * that node's child modules. The title and the module list both come from the Ce01Presenter handed
 * in through setPresenter. Typing in the search box, submitting it, onResume, a REFRESHED
 * HomeStateEvent and onRefreshData all ask the presenter for the modules matching the current
 * keyword and replace the adapter's data with them. Tapping a cell launches that module through
 * ModuleRegistry with its extras. The header icons start business entity selection or open
 * settings.
 */
package com.zaldator.m18core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.zaldator.m18core.activity.SettingActivity;
import com.zaldator.m18core.adapter.ModuleAdapter;
import com.zaldator.m18core.model.Module;
import com.zaldator.m18mobile.Ce01Presenter;
import com.zaldator.m18mobile.Ce01View;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.HomeStateEvent;
import com.zaldator.m18mobile.ModuleRegistry;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CE01HomeFragment extends BaseHomeFragment implements Ce01View {

  @BindView(R2.id.rl_title_layout) public RelativeLayout rlTitleLayout;
  @BindView(R2.id.iv_back) public ImageView ivBack;
  @BindView(R2.id.tv_title) public TextView tvTitle;
  @BindView(R2.id.iv_business_entity) public ImageView ivBusinessEntity;
  @BindView(R2.id.iv_setting) public ImageView ivSetting;
  @BindView(R2.id.sv_search) public SearchView svSearch;
  @BindView(R2.id.rv_home) public RecyclerView rvHome;

  public ModuleAdapter moduleAdapter;
  public Ce01Presenter presenter;

  @Override
  public int getLayoutId() {
    return R.layout.m18core_fragment_ce01_home;
  }

  @Override
  public void initView() {
    ivBack.setOnClickListener(this::onBackClick);
    // presenter is read here with no null check, so setPresenter must be called before the view is
    // set up.
    tvTitle.setText(this.presenter.getTitle());

    ivBusinessEntity.setOnClickListener(this::onBusinessEntityClick);
    ivSetting.setOnClickListener(this::onSettingClick);
    svSearch.setOnTextChangeListener(this::onSearchTextChanged);
    svSearch.setOnSearchListener(this::onSearchSubmitted);

    // Three cells per row, so for example 7 modules fill rows of 3, 3 and 1.
    rvHome.setLayoutManager(new GridLayoutManager(getContext(), 3));
    // The adapter starts without data; the first list arrives from refreshModules in onResume.
    moduleAdapter = new ModuleAdapter(null);
    moduleAdapter.bindToRecyclerView(rvHome);
    moduleAdapter.setOnItemClickListener(this::onModuleItemClick);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The list is re-read on every resume, still filtered by whatever keyword is left in the
    // search box.
    refreshModules();
  }

  private void onBusinessEntityClick(View view) {
    this.presenter.selectBusinessEntity();
  }

  private void onSettingClick(View view) {
    openSetting();
  }

  private void onSearchTextChanged(String keyword) {
    // Live typing and submitting behave the same way: the presenter filters by the keyword and the
    // grid's data is replaced.
    showModules(this.presenter.getModules(keyword));
  }

  private void onSearchSubmitted(String keyword) {
    showModules(this.presenter.getModules(keyword));
  }

  private void onModuleItemClick(BaseQuickAdapter adapter, View view, int position) {
    // position indexes the adapter's current, possibly filtered, list, so the module is the one in
    // the tapped cell.
    Module module = moduleAdapter.getItem(position);
    openModule(module);
  }

  private void onBackClick(View view) {
    handleBack();
  }

  public void showModules(List<Module> modules) {
    moduleAdapter.setNewData(modules);
  }

  public final void openModule(@Nullable Module module) {
    // Module extras are handed over as the "hidden" argument
    Bundle bundle = new Bundle();
    // When the module has extras, they go in as text under "hidden". Without extras, an empty
    // bundle is still passed rather than null.
    if (module.getExtras() != null)
    bundle.putString("hidden", String.valueOf(module.getExtras()));
    ModuleRegistry.INSTANCE.launchModule(getContext(), module, bundle);
  }

  public final void openSetting() {
    startActivity(new Intent(hostContext, SettingActivity.class));
  }

  @Override
  public Ce01Presenter getPresenter() {
    return this.presenter;
  }

  public void setPresenter(Ce01Presenter presenter) {
    this.presenter = presenter;
  }

  public void refreshModules() {
    String keyword = svSearch.getSearchValue();
    showModules(this.presenter.getModules(keyword));
  }

  /**
   * EventBus delivers this on the main thread, so the adapter can be touched directly. Only
   * REFRESHED causes a reload; other states are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHomeStateEvent(HomeStateEvent event) {
    if (event == HomeStateEvent.REFRESHED) {
      refreshModules();
    }
  }

  @Override
  public void onRefreshData() {
    super.onRefreshData();
    refreshModules();
  }
}
