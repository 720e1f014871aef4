/*
 * Checks a password change form and, when it passes, sends the change to the account service and
 * keeps the stored account in step. changePassword checks the old password before the new pair, so
 * when both are wrong only the old-password error is shown. The request is bound to the view's
 * lifecycle by casting the view to a Fragment, so any view given to the constructor must also be
 * one. A saving message shows on subscribe and is dismissed when the stream ends. An error shows
 * its message, and success runs onPasswordChanged.
 */
package com.zaldator.m18mobile;

import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zaldator.m18core.R;

public class ChangePasswordPresenter implements ChangePasswordContract {
    public ChangePasswordView view;

    public ChangePasswordPresenter(ChangePasswordView view, Context context) {
        this.view = view;
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    @SuppressLint("checkResult")
    public void changePassword(String oldPwd, String newPwd, String confirmPwd) {

        if (!validateOldPassword(oldPwd)) return;

        if (!validateNewPassword(newPwd, confirmPwd)) return;

        AccountApi.changePassword(oldPwd, newPwd)
                .compose(ProviderHelper.createLifecycleProvider((Fragment) view).bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(this::showSaving)
                .doOnComplete(view::dismissLoading)
                .doFinally(view::dismissLoading)
                .subscribe(isSuccess -> onPasswordChanged(newPwd), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    /**
     * Empty means null or zero length, as TextUtils.isEmpty tests it, so a value of only spaces
     * passes.
     */
    public final boolean validateOldPassword(String oldPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            view.setOldPasswordError(view.getString(R.string.m18core_error_old_pwd_empty));
            return false;
        }
        return true;
    }

    /**
     * Always sets the new and confirm errors together. New empty and confirm empty gives the empty
     * message. New empty with confirm "abc" gives the difference message, and so does new "abc"
     * with confirm "abd" or empty. Only equal non-empty values return true.
     */
    public final boolean validateNewPassword(String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(newPwd)) {
            if (TextUtils.isEmpty(confirmPwd)) {
                view.setNewPasswordError(view.getString(R.string.m18core_error_new_pwd_empty));
                view.setConfirmPasswordError(view.getString(R.string.m18core_error_new_pwd_empty));
            } else {
                view.setNewPasswordError(view.getString(R.string.m18core_error_new_pwd_difference));
                view.setConfirmPasswordError(view.getString(R.string.m18core_error_new_pwd_difference));
            }
            return false;
        }

        if (TextUtils.isEmpty(confirmPwd) || !newPwd.equals(confirmPwd)) {
            view.setNewPasswordError(view.getString(R.string.m18core_error_new_pwd_difference));
            view.setConfirmPasswordError(view.getString(R.string.m18core_error_new_pwd_difference));
            return false;
        }
        return true;
    }

    private void showSaving(Disposable disposable) throws Exception {
        view.showLoading(view.getString(R.string.m18base_saving));
    }

    /**
     * The emitted Boolean is not checked; any emitted value counts as success. The stored account
     * takes the new password, as a login stores it, for the silent re-login on token expiry.
     */
    private void onPasswordChanged(String newPwd) throws Exception {
        SessionManager.INSTANCE.getAccount().setPassword(newPwd);
        AccountLogin.storeAccount(ActivityCleaner.getAppContext(), SessionManager.INSTANCE.getAccount());
        view.onChangeSuccess();
    }
}
