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
import com.zaldator.m18mobile.ViewDisposable;
import com.zaldator.m18mobile.j44;
import com.zaldator.m18mobile.v34;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

/**
 * Most helpers cast O0() to BaseActivity, so they throw ClassCastException when it returns
 * anything else.
 */
public abstract class BaseFragment extends BaseMacFragment {

    public Context hostContext;

    public void askPermission2(BaseActivity.PermissionListener listener, String... permissions) {
        ((BaseActivity) O0()).askPermission(listener, permissions);
    }

    public void showInActivity() {
        hideAndShowFragment(O0().getSupportFragmentManager(), this);
    }

    public void replaceFragmentInActivity(int fromId, BaseMacFragment from, BaseMacFragment to) {
        replaceFragment(fromId, O0().getSupportFragmentManager(), from, to);
    }

    public void closeFragmentByTag(String tag) {
        popBackStack(O0().getSupportFragmentManager(), tag);
    }

    public void addFragmentWithTag(int fromId, BaseMacFragment targetFragment, String tag) {
        addFragmentByTag(fromId, O0().getSupportFragmentManager(), targetFragment, tag);
    }

    public void switchFragment(int fromId, BaseMacFragment from, BaseMacFragment to) {
        addFragment2(fromId, O0().getSupportFragmentManager(), from, to);
    }

    public void showToast2(@StringRes int msgId) {
        ((BaseActivity) O0()).showToast(msgId);
    }

    public void showToastMessage(String message) {
        BaseActivity baseActivity = (BaseActivity) O0();
        if (message != null && message.isEmpty())
            return;
        baseActivity.showToast(message);
    }

    public void showSnackBar2(@StringRes int msgId) {
        ((BaseActivity) O0()).showSnackBar(msgId);
    }

    public void showSnackBarMessage(String message) {
        BaseActivity baseActivity = (BaseActivity) O0();
        if (message != null && message.isEmpty())
            return;
        baseActivity.showSnackBar(message);
    }

    public void showHandleFileDialog2(File file) {
        ((BaseActivity) O0()).showHandleFileDialog(file);
    }

    public void showCommonDialog2(String title, String message) {
        ((BaseActivity) O0()).showCommonDialog(title, message);
    }

    public void showLoadingDialog2() {
        ((BaseActivity) O0()).showLoadingDialog();
    }

    public void showLoadingDialogWithMessage(String message) {
        ((BaseActivity) O0()).showLoadingDialog(message);
    }

    public void showLoadingDialogWithDisposable(ViewDisposable viewDisposable) {
        ((BaseActivity) O0()).showLoadingDialog(viewDisposable);
    }

    public void showLoadingDialogWithMessageAndDisposable(String message, ViewDisposable viewDisposable) {
        ((BaseActivity) O0()).showLoadingDialog(message, viewDisposable);
    }

    public void hideLoading() {
        ((BaseActivity) O0()).hideLoadingDialog();
    }

    public void hideSoftInput2() {
        ((BaseActivity) O0()).hideSoftInput();
    }

    @CallSuper
    @Override
    public void h2(Activity activity) {
        super.h2(activity);
    }

    @CallSuper
    @Override
    public void l2(@Nullable Bundle savedInstanceState) {
        hostContext = getContext();
        super.l2(savedInstanceState);
        v34.c().o(this);
    }

    @CallSuper
    @Override
    public void q2() {
        v34.c().q(this);
        super.q2();
    }


    @Override
    public void G2() {
        hideSoftInput2();
        super.G2();
    }


    @Override
    public void H2(@NonNull Bundle outState) {
        super.H2(outState);
    }

    @Override
    public void J2() {
        hideSoftInput2();
        super.J2();
    }


    @CallSuper
    @Override
    public void v2(boolean isVisibleToUser) {
        super.v2(isVisibleToUser);
        if (!isVisibleToUser) {
            onFragmentInvisible();
        } else {
            onFragmentVisible();
        }
    }

    /**
     * Empty by default, so subclasses override only the hook they need.
     */
    public void onFragmentVisible() {

    }

    public void onFragmentInvisible() {

    }

    @Subscribe(threadMode = j44.MAIN)
    public void onNullEvent(EmptyHolder emptyHolder) {
        //空的订阅方法，使注册时至少有一个订阅方法
    }
}
