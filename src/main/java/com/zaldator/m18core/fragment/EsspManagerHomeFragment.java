/*
 * Shows the manager self-service module grid, a three-column list whose title and modules come
 * from the object given through setPresenter. HomeFragment supplies an EsspManagerPresenterImpl
 * here. The list is re-read on resume, on any search input, on a REFRESHED HomeStateEvent and on
 * onRefreshData, each time filtered by the search box's keyword. None of these paths check for a
 * null presenter, so setPresenter has to come before the view is created. The search box is
 * hidden, tapping a cell launches the module with no arguments, and the gear icon opens settings.
 */
package com.zaldator.m18core.fragment;

import android.content.Intent;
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
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.EsspManagerView;
import com.zaldator.m18mobile.HomeStateEvent;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.ModuleRepository;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class EsspManagerHomeFragment extends BaseHomeFragment implements EsspManagerView {

  @BindView(R2.id.rl_title_layout) public RelativeLayout rlTitleLayout;
  @BindView(R2.id.iv_back) public ImageView ivBack;
  @BindView(R2.id.tv_title) public TextView tvTitle;
  @BindView(R2.id.sv_search) public SearchView svSearch;
  @BindView(R2.id.rv_home) public RecyclerView rvHome;
  @BindView(R2.id.iv_setting) public ImageView ivSetting;

  public ModuleAdapter moduleAdapter;
  public ModuleRepository presenter;

  @Override
  public int getLayoutId() {
    return R.layout.m18core_fragment_essp_manager_home;
  }

  @Override
  public void initView() {
    ivBack.setOnClickListener(this::onBackClick);
    // The presenter is needed already here, so it must be set before initView runs.
    tvTitle.setText(this.presenter.getTitle());

    ivSetting.setOnClickListener(this::onSettingClick);
    svSearch.setOnTextChangeListener(this::onSearchTextChanged);
    svSearch.setOnSearchListener(this::onSearchSubmitted);
    // The box is hidden but still consulted: refreshModules reads its keyword on every reload.
    svSearch.setVisibility(View.GONE);

    rvHome.setLayoutManager(new GridLayoutManager(getContext(), 3));
    // The adapter starts empty; onResume supplies the first list.
    moduleAdapter = new ModuleAdapter(null);
    moduleAdapter.bindToRecyclerView(rvHome);
    moduleAdapter.setOnItemClickListener(this::onModuleItemClick);

  }

  @Override
  public void onResume() {
    super.onResume();
    // initView loads nothing, so the grid's first data comes from this call.
    refreshModules();
  }

  private void onSettingClick(View view) {
    openSetting();
  }

  private void onSearchTextChanged(String keyword) {
    // The passed keyword is ignored, because refreshModules reads the keyword from the box.
    refreshModules();
  }

  private void onSearchSubmitted(String keyword) {
    refreshModules();
  }

  private void onModuleItemClick(BaseQuickAdapter adapter, View view, int position) {
    Module module = moduleAdapter.getItem(position);
    openModule(module);
  }

  private void onBackClick(View view) {
    handleBack();
  }

  public final void openModule(@Nullable Module module) {
    // A null bundle means the module is started with no extra arguments.
    ModuleRegistry.INSTANCE.launchModule(getContext(), module, null);
  }

  public final void openSetting() {
    startActivity(new Intent(hostContext, SettingActivity.class));
  }

  @Override
  public ModuleRepository getPresenter() {
    return this.presenter;
  }

  public void setPresenter(ModuleRepository presenter) {
    this.presenter = presenter;
  }

  public final void refreshModules() {
    // Unlike the employee screen, there is no null guard, so presenter must be set before any
    // reload.
    String keyword = svSearch.getSearchValue();
    moduleAdapter.setNewData(presenter.getModules(keyword));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHomeStateEvent(HomeStateEvent event) {
    // EventBus delivers this on the main thread, and only REFRESHED leads to a reload.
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
