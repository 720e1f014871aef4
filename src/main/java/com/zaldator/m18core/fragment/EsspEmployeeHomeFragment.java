/*
 * Shows the employee self-service module grid, a three-column list whose title and modules come
 * from the EsspEmployeePresenter given through setPresenter. The grid is loaded once in initView
 * and again on a REFRESHED HomeStateEvent or onRefreshData; there is no onResume override here.
 * Each load is skipped while no presenter is set. The search box is hidden, but its keyword is
 * still read and its listeners still reload the list. Tapping a cell launches that module with no
 * arguments, and the gear icon opens settings.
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
import com.zaldator.m18mobile.EsspEmployeePresenter;
import com.zaldator.m18mobile.EsspEmployeeView;
import com.zaldator.m18mobile.HomeStateEvent;
import com.zaldator.m18mobile.ModuleRegistry;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class EsspEmployeeHomeFragment extends BaseHomeFragment implements EsspEmployeeView {

  @BindView(R2.id.rl_title_layout) public RelativeLayout rlTitleLayout;
  @BindView(R2.id.iv_back) public ImageView ivBack;
  @BindView(R2.id.tv_title) public TextView tvTitle;
  @BindView(R2.id.sv_search) public SearchView svSearch;
  @BindView(R2.id.rv_home) public RecyclerView rvHome;
  @BindView(R2.id.iv_setting) public ImageView ivSetting;

  public ModuleAdapter moduleAdapter;
  public EsspEmployeePresenter presenter;

  @Override
  public int getLayoutId() {
    return R.layout.m18core_fragment_essp_employee_home;
  }

  @Override
  public void initView() {
    ivBack.setOnClickListener(this::onBackClick);
    // The title is set only when a presenter exists; otherwise the layout's own text stays.
    if (this.presenter != null) tvTitle.setText(this.presenter.getTitle());

    ivSetting.setOnClickListener(this::onSettingClick);
    svSearch.setOnTextChangeListener(this::onSearchTextChanged);
    svSearch.setOnSearchListener(this::onSearchSubmitted);
    // Hiding the box does not stop refreshModules from reading its keyword through getSearchValue.
    svSearch.setVisibility(View.GONE);

    rvHome.setLayoutManager(new GridLayoutManager(getContext(), 3));
    moduleAdapter = new ModuleAdapter(null);
    moduleAdapter.bindToRecyclerView(rvHome);
    moduleAdapter.setOnItemClickListener(this::onModuleItemClick);

    // This is the initial load, so the presenter must already be set by now for the grid to have
    // data.
    refreshModules();
  }

  private void onSettingClick(View view) {
    openSetting();
  }

  private void onSearchTextChanged(String keyword) {
    // The keyword argument is not used, because refreshModules reads the keyword from the box
    // itself.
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
    // null in place of a Bundle means the module is launched without extra arguments.
    ModuleRegistry.INSTANCE.launchModule(getContext(), module, null);
  }

  public final void openSetting() {
    startActivity(new Intent(hostContext, SettingActivity.class));
  }

  @Override
  public EsspEmployeePresenter getPresenter() {
    return this.presenter;
  }

  public void setPresenter(EsspEmployeePresenter presenter) {
    this.presenter = presenter;
  }

  public final void refreshModules() {
    // With no presenter, the call does nothing and the grid keeps whatever data it already had.
    if (presenter != null) {
      String keyword = svSearch.getSearchValue();
      moduleAdapter.setNewData(presenter.getModules(keyword));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHomeStateEvent(HomeStateEvent event) {
    // EventBus calls this on the main thread, and only REFRESHED triggers a reload.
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
