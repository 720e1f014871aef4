package com.zaldator.m18mobile;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.zaldator.m18base.base.BaseActivity;

import com.zaldator.m18base.base.BaseFragment;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * Fragment hosted in a shared container. Child fragments opened from it reuse the same containerId
 * and are tagged with the opener's class name.
 */
public abstract class BaseMobileFragment extends BaseFragment implements BaseView {

  @IdRes
  public int containerId;
  public String tag;

  public abstract BasePresenter getPresenter();

  public void initViews() {
    initView();
    initListeners();
    initContentView();
    setupView();
    initData();
  }

  /** Hooks the screen's listeners to its bound views; runs after initView. */
  public void initListeners() {
  }

  /** Leaves the screen, as the back key does. */
  public void back() {
    onBackPressed();
  }

  public void initView() {
  }

  /** Told each time the screen is resumed, and so shown. */
  public void onPageVisible() {
  }

  @Override
  public void onResume() {
    super.onResume();
    onPageVisible();
    onPageVisible(true, tag);
  }

  /** The screen's title: the module name its activity was opened with. */
  public String getTitleText() {
    return getModuleName();
  }

  public String getTitle() {
    return getTitleText();
  }

  /** Opens a page over this one; back returns here. */
  public void addFragment(BaseMobileFragment fragment) {
    addChildFragment(fragment);
  }

  /** Leaves the screen the way a back press does. */
  public void popBackStack() {
    onBackPressed();
  }

  public void navigateBack() {
    onBackPressed();
  }

  public androidx.fragment.app.FragmentActivity requireHostActivity() {
    return requireActivity();
  }

  public void showErrorMessage(String message) {
    showToastMessage(message);
  }

  @Override
  public void setupView(View view) {
    if (getPresenter() != null) {
      // The presenter always gets a non-null Bundle, an empty one when the fragment has no
      // arguments. initViews runs even with no presenter.
      Bundle bundle = getArguments();
      if (bundle == null) {
        bundle = new Bundle();
      }
      getPresenter().init(bundle);
    }
    initViews();
  }

  @Override
  public ProviderHelper getProviderHelper() {
    return ProviderHelper.from(this);
  }

  @Override
  public <K extends ModuleConfig> K getConfig(Class<K> moduleConfig) {
    // Assumes the host activity is an M18Activity; any other host throws ClassCastException here.
    return ((M18Activity) getActivity()).getConfig(moduleConfig);
  }

  @Override
  public boolean onBackPressed() {
    // A non-empty tag is set only by addChildFragment or replaceFragment. Back then goes to the
    // fragment under that tag and the activity is not asked.
    if (!TextUtils.isEmpty(tag)) {
      addTaggedFragment(tag);
      return true;
    } else if (getActivity() instanceof M18Activity) {
      ((M18Activity) getActivity()).onBackPressedSupport();
      return true;
    }
    return false;
  }

  /** The fragments' own back routine: the same as a back press unless a subclass says otherwise. */
  @Override
  public boolean handleBack() {
    return onBackPressed();
  }

  @Override
  public <K extends SearchBean> void openFragmentRequest(@NonNull FragmentRequest<K> fragmentReq) {
    // The requester hash is set on the request before the fragment is created from it.
    fragmentReq.setRequesterHash(this.hashCode());
    addChildFragment(fragmentReq.createFragment());
  }

  @Override
  public <K extends SearchBean> void openSearchLoader(@NonNull SearchLoader<K> searchLoader) {
    searchLoader.setRequesterHash(this.hashCode());
    addChildFragment(searchLoader.createFragment());
  }

  public void addChildFragment(BaseMobileFragment fragment) {
    // The child shares this container, and its tag holds this class name for onBackPressed.
    fragment.setContainerId(containerId);
    fragment.setTag(this.getClass().getName());
    FragmentManagerUtils.addFragment(containerId, fragment);
  }

  public void switchToFragment(BaseFragment fragment) {
    BaseFragment fragment1 = this;
    switchFragment(containerId, fragment1, fragment);
  }

  public void addTaggedFragment(String tag) {
    addFragmentWithTag(containerId, this, tag);
  }

  public void replaceFragment(BaseMobileFragment fragment) {
    fragment.setContainerId(containerId);
    fragment.setTag(this.getClass().getName());
    hideAndShowFragment(containerId, this, fragment);
  }

  public String getModuleName() {
    return ((M18Activity) getActivity()).getModuleName();
  }

  public void setContainerId(@IdRes int containerId) {
    this.containerId = containerId;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setFragmentTag(String tag) {
    setTag(tag);
  }

  // The names the module screens use for the steps of initViews, run in this order after initView.
  public void initContentView() {
  }

  public void setupView() {
  }

  public void initData() {
  }

  /** Told when the screen is resumed, and so shown to the user. */
  public void onPageVisible(boolean visible, String bundleKey) {
  }

  /** Binds the screen's data again; the presenter calls it when new data arrived. */
  public void refreshView() {
  }

  /** The title of the module's screens: the module name the activity was opened with. */
  public String getPageTitle() {
    return getModuleName();
  }

  public Resources getAppResources() {
    return getResources();
  }

  public Context getActivityContext() {
    return getActivity();
  }

  public Context getHostContext() {
    return hostContext != null ? hostContext : getContext();
  }

  public FragmentManager getChildManager() {
    return getChildFragmentManager();
  }

  public void pop() {
    onBackPressed();
  }

  public void showErrorRes(@StringRes int messageResId) {
    showSnackBar(messageResId);
  }

  public void requestPermission(BaseActivity.PermissionListener listener, String... permissions) {
    askPermission(listener, permissions);
  }
}
