/*
 * Base activity that applies the locale from LanguageProvider, keeps itself in ActivityRegistry
 * from onCreate to onDestroy, and offers toast, snackbar, dialog, file, permission and keyboard
 * helpers. The loading dialog variants share hideLoadingAction: each first hides the dialog shown
 * before it, so at most one tracked loading dialog is open, and hideLoadingDialog closes it. The
 * keyboard is hidden in onStop and whenever a touch starts outside the focused EditText.
 */
package com.zaldator.m18base.base;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.zaldator.m18base.R;
import kotlin.Unit;
import com.zaldator.m18mobile.ActivityRegistry;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.BaseMacFragment;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.DialogUtils;
import com.zaldator.m18mobile.FilePartFactory;
import com.zaldator.m18mobile.KeyboardUtil;
import com.zaldator.m18mobile.LanguageProvider;
import com.zaldator.m18mobile.PermissionRequest;
import com.zaldator.m18mobile.SnackBarUtils;
import com.zaldator.m18mobile.ToastUtils;
import kotlin.jvm.functions.Function0;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import com.zaldator.macsdk.base.MacActivity;

import java.io.File;
import java.util.List;

public abstract class BaseActivity extends MacActivity {
    /**
     * Returned by DialogUtils.show and invoked to hide the last loading dialog; it is not reset to
     * null after being invoked.
     */
    public Function0<Unit> hideLoadingAction;
    /**
     * Set only by the no-argument showLoadingDialog.
     */
    public DialogBuilder loadingDialog;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs after super.attachBaseContext because getResources needs the base context attached.
        Resources resources = getResources();

        Configuration config = resources.getConfiguration();

        config.locale = LanguageProvider.getLocale();

        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    @LayoutRes
    public abstract int onBindLayoutID();

    @Override
    public abstract void initBehavior(Bundle savedInstanceState);

    public void showToast(@StringRes int messageResId) {
        ToastUtils.showResToast(this, messageResId);
    }

    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }

    public void showSnackBar(@StringRes int messageResId) {
        SnackBarUtils.showResMessage(this, messageResId);
    }

    public void showSnackBar(String message) {
        if (message == null || message.isEmpty())
            return;
        SnackBarUtils.showMessage(this, message);
    }


    /**
     * Non-cancelable, and its back button finishes the whole activity rather than only closing the
     * dialog.
     */
    public void showLoadingDialog() {
        if (hideLoadingAction != null)
            hideLoadingAction.invoke();
        DialogBuilder builder = new DialogBuilder();
        builder.message(R.string.m18base_loading);
        builder.negativeButton(R.string.m18base_btn_back, dialog -> {
            finishActivity(dialog);
        });
        loadingDialog = builder;

        builder.cancelable(false);
        hideLoadingAction = DialogUtils.show(loadingDialog.show(this));
    }

    public void showLoadingDialog(String message) {
        if (hideLoadingAction != null)
            hideLoadingAction.invoke();
        DialogBuilder builder = new DialogBuilder();
        builder.message(message);
        hideLoadingAction = DialogUtils.show(builder.show(this));
    }

    /**
     * The disposable is read only when the dialog is dismissed, and is disposed then; a null
     * disposable fails at that point, not here.
     */
    public void showLoadingDialog(Disposable disposable) {
        if (hideLoadingAction != null)
            hideLoadingAction.invoke();
        DialogBuilder builder = new DialogBuilder();
        builder.message(R.string.m18base_loading);
        builder.onDismiss(dialog -> {
            disposable.dispose();
        });
        hideLoadingAction = DialogUtils.show(builder.show(this));
    }

    public void showLoadingDialog(String message, Disposable disposable) {
        if (hideLoadingAction != null)
            hideLoadingAction.invoke();
        DialogBuilder builder = new DialogBuilder();
        builder.message(message);
        builder.onDismiss(dialog -> {
            disposable.dispose();
        });
        hideLoadingAction = DialogUtils.show(builder.show(this));
    }

    public void hideLoadingDialog() {
        if (hideLoadingAction != null)
            hideLoadingAction.invoke();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered under the class name before super.onCreate runs, and unregistered in
        // onDestroy.
        ActivityRegistry.getInstance().register(getClass().getName(), this);
        // permitAll turns off every thread policy check, and is set before super.onCreate so it
        // already applies while that runs.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        hideSoftInput();
    }

    public void hideSoftInput() {
        KeyboardUtil.hideKeyboard(this);
    }

    public void showSoftInput() {
        KeyboardUtil.showKeyboard(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityRegistry.getInstance().unregister(this);
    }

    public void closeFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // A missing tag or a fragment of any other type is ignored.
        if (fragment instanceof BaseMacFragment) {
            getMacFragmentDelegate().close(getSupportFragmentManager(), (BaseMacFragment) fragment);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked on ACTION_DOWN only, so the keyboard closes once per gesture, and the event is
        // always passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideEditText(getCurrentFocus(), event)) {
                KeyboardUtil.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window bounds; null or any other view gives false. Edges count as outside: with left
        // 100, top 200, width 300 and height 50, a touch at (150, 220) gives false and one at
        // (150, 250) gives true.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !((ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom));
        } else {
            return false;
        }
    }

    public void showCommonDialog(String title, String message) {
        DialogBuilder builder = new DialogBuilder();
        builder.title(title);
        builder.message(message);
        builder.positiveButton(R.string.m18base_btn_confirm);
        builder.show(this);
    }

    public void showHandleFileDialog(File file) {
        FilePartFactory.handleFile(this, file);
    }

    /**
     * A null listener is allowed; the results are then dropped.
     */
    public void askPermission(PermissionListener listener, String... permissions) {
        PermissionRequest.with(this)
                .builder()
                .permissions(permissions)
                .onGranted(permissionList -> {
                    if (listener != null) listener.onGranted(permissionList);
                })
                .onDenied(permissionList -> {
                    if (listener != null) listener.onDenied(permissionList);
                })
                .start();
    }

    public void askStoragePermission(PermissionListener listener) {
        askPermission(listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Back-button handler for the no-argument loading dialog; the dialog argument is not used.
     */
    private void finishActivity(MaterialDialog dialog) {
        finish();
    }

    /**
     * Every method has a default, so an implementation overrides only what it needs; overriding
     * onGranted or onDenied skips the matching onPermission method unless the override calls it.
     */
    public interface PermissionListener {
        default void onGranted(List<String> permissionList) {
            onPermissionGranted(permissionList);
        }

        default void onDenied(List<String> permissionList) {
            onPermissionDenied(permissionList);
        }

        /** The other name of onGranted: a listener overrides one of the two. */
        default void onPermissionGranted(List<String> permissionList) {
        }

        /** The other name of onDenied: a listener overrides one of the two. */
        default void onPermissionDenied(List<String> permissionList) {
        }
    }

}
