/*
 * Base fragment that forwards toast, snackbar, dialog, keyboard, file and permission calls to the
 * host BaseActivity, and runs the inherited fragment-transaction helpers on the host's support
 * fragment manager. It stays registered with the default EventBus from onCreate to onDestroy. The
 * keyboard is hidden on resume and stop, and hide/show changes become the onFragmentVisible and
 * onFragmentInvisible hooks.
 */
package com.zaldator.m18base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zaldator.m18mobile.BaseMacFragment;
import com.zaldator.m18mobile.EmptyHolder;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

/**
 * Most helpers cast requireActivity() to BaseActivity, so they throw ClassCastException when it returns
 * anything else.
 */
public abstract class BaseFragment extends BaseMacFragment {

    /**
     * Captured in onCreate before super.onCreate, and never cleared in this class.
     */
    public Context hostContext;

    public void askPermission(BaseActivity.PermissionListener listener, String... permissions) {
        ((BaseActivity) requireActivity()).askPermission(listener, permissions);
    }

    public void showInActivity() {
        hideAndShowFragment(requireActivity().getSupportFragmentManager(), this);
    }

    public void replaceFragmentInActivity(int fromId, BaseMacFragment from, BaseMacFragment to) {
        replaceFragment(fromId, requireActivity().getSupportFragmentManager(), from, to);
    }

    public void closeFragmentByTag(String tag) {
        popBackStack(requireActivity().getSupportFragmentManager(), tag);
    }

    public void addFragmentWithTag(int fromId, BaseMacFragment targetFragment, String tag) {
        addFragmentByTag(fromId, requireActivity().getSupportFragmentManager(), targetFragment, tag);
    }

    public void switchFragment(int fromId, BaseMacFragment from, BaseMacFragment to) {
        addFragment(fromId, requireActivity().getSupportFragmentManager(), from, to);
    }

    public void showToast(@StringRes int msgId) {
        ((BaseActivity) requireActivity()).showToast(msgId);
    }

    public void showToastMessage(String message) {
        BaseActivity baseActivity = (BaseActivity) requireActivity();
        // Only an empty string is skipped; null is passed on to BaseActivity.showToast.
        if (message != null && message.isEmpty())
            return;
        baseActivity.showToast(message);
    }

    public void showSnackBar(@StringRes int msgId) {
        ((BaseActivity) requireActivity()).showSnackBar(msgId);
    }

    public void showSnackBarMessage(String message) {
        BaseActivity baseActivity = (BaseActivity) requireActivity();
        // null passes this check but is dropped by BaseActivity.showSnackBar.
        if (message != null && message.isEmpty())
            return;
        baseActivity.showSnackBar(message);
    }

    public void showHandleFileDialog(File file) {
        ((BaseActivity) requireActivity()).showHandleFileDialog(file);
    }

    public void showCommonDialog(String title, String message) {
        ((BaseActivity) requireActivity()).showCommonDialog(title, message);
    }

    public void showLoadingDialog() {
        ((BaseActivity) requireActivity()).showLoadingDialog();
    }

    public void showLoadingDialogWithMessage(String message) {
        ((BaseActivity) requireActivity()).showLoadingDialog(message);
    }

    public void showLoadingDialogWithDisposable(Disposable viewDisposable) {
        ((BaseActivity) requireActivity()).showLoadingDialog(viewDisposable);
    }

    public void showLoadingDialogWithMessageAndDisposable(String message, Disposable viewDisposable) {
        ((BaseActivity) requireActivity()).showLoadingDialog(message, viewDisposable);
    }

    public void hideLoading() {
        ((BaseActivity) requireActivity()).hideLoadingDialog();
    }

    public void hideSoftInput() {
        ((BaseActivity) requireActivity()).hideSoftInput();
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        hostContext = getContext();
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate and lasts until onDestroy, which unregisters before
        // calling super.
        EventBus.getDefault().register(this);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // Hidden before super.onResume, so the keyboard starts closed each time the fragment
        // resumes.
        hideSoftInput();
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        hideSoftInput();
        super.onStop();
    }


    @CallSuper
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide transaction gives hidden true and maps to onFragmentInvisible, while show maps to
        // onFragmentVisible; these hooks do not fire on resume or pause.
        if (hidden) {
            onFragmentInvisible();
        } else {
            onFragmentVisible();
        }
    }

    /**
     * Empty hook for subclasses, reached only through onHiddenChanged.
     */
    public void onFragmentVisible() {

    }

    public void onFragmentInvisible() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullEvent(EmptyHolder emptyHolder) {
        //空的订阅方法，使注册时至少有一个订阅方法
    }
}
