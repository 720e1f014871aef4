package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A page of a module's tab screen (ClientEnquiryFragment's pager). The page is told when it
 * becomes the page the user sees and when it stops being it; detail screens open over the home
 * screen that holds the pager.
 */
public abstract class BaseFragment2 extends BaseMobileFragment {

  public String moduleInfo;
  private boolean visibleToUser;

  public void setModuleInfo(String moduleInfo) {
    this.moduleInfo = moduleInfo;
  }

  /** Pages keep their presenter themselves; the base has none to set up. */
  @Override
  public BasePresenter getPresenter() {
    return null;
  }

  /** The module's home screen holding this page, or null when the page is not in one. */
  public Fragment getParentHome() {
    Fragment parent = getParentFragment();
    return parent instanceof BaseHomeFragment ? parent : null;
  }

  public Fragment getHomeFragment() {
    return getParentHome();
  }

  /** Called when the page is shown to the user (true) and when it is left (false). */
  public void onVisibleToUser(boolean isVisible) {
    onVisibilityChanged(isVisible);
  }

  public void onVisibilityChanged(boolean visible) {
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!visibleToUser && !isHidden()) {
      visibleToUser = true;
      onVisibleToUser(true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (visibleToUser) {
      visibleToUser = false;
      onVisibleToUser(false);
    }
  }

  /** The form holding this tab (a trade form's lines, charges or other info), or null. */
  public BaseMobileFragment parentView;
  public Context context;

  /** Screens the tab opens (lookups) show in its form's container. */
  public void setAdapter(BaseMobileFragment parentView) {
    this.parentView = parentView;
    setContainerId(parentView.containerId);
  }

  public void setParentView(BaseMobileFragment parentView) {
    setAdapter(parentView);
  }

  /** A list tab (the purchase order's lines and charges) sets its list up with its views. */
  public void setupRecyclerView() {
  }

  @Override
  public void initView() {
    setupRecyclerView();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  /** The activity's config of the given class (a trade form's model). */
  public <K extends ModuleConfig> K getModel(Class<K> modelClass) {
    return getConfig(modelClass);
  }
}
