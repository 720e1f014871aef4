/*
 * Builds a settings screen that shows the signed-in user's avatar, name, server and theme from a
 * SettingContract presenter and opens a sub-screen from each row. Most rows push a child fragment.
 * The scanner and password screens get a new presenter wired to the new fragment before it is
 * added, while the theme and about screens are added bare. The policy row starts an activity. The
 * scanner row first asks for the camera permission and opens only when it is granted, and logout
 * is handed straight to the presenter.
 */
package com.zaldator.m18core.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.zaldator.m18core.activity.PolicyActivity;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.ChangePasswordPresenter;
import com.bumptech.glide.Glide;
import com.zaldator.m18mobile.LangPresenter;
import com.zaldator.m18mobile.QrScannerPresenter;
import com.zaldator.m18mobile.SettingContract;
import com.zaldator.m18mobile.SettingView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SettingFragment extends BaseMobileFragment implements SettingView {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.iv_scanner)
    public ImageView ivScanner;
    @BindView(R2.id.iv_avatar)
    public CircleImageView ivAvatar;
    @BindView(R2.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R2.id.label_info)
    public TextView labelInfo;
    @BindView(R2.id.tv_info)
    public TextView tvInfo;
    @BindView(R2.id.ll_language)
    public LinearLayout llLanguage;
    @BindView(R2.id.ll_change_pwd)
    public LinearLayout llChangePwd;
    @BindView(R2.id.ll_theme)
    public LinearLayout llTheme;
    @BindView(R2.id.tv_theme)
    public TextView tvTheme;
    @BindView(R2.id.ll_policy)
    public LinearLayout llPolicy;
    @BindView(R2.id.ll_about)
    public LinearLayout llAbout;
    @BindView(R2.id.btn_logout)
    public Button btnLogout;
    @BindView(R2.id.ll_server_info)
    public LinearLayout llServerInfo;

    public SettingContract presenter;

    @Override
    public int getLayoutId() {
        return R.layout.m18core_fragment_setting;
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(this::onBackClick);
        ivScanner.setOnClickListener(this::onScannerClick);
        labelInfo.setText(R.string.m18core_label_server);
        llLanguage.setOnClickListener(this::onLanguageClick);
        llChangePwd.setOnClickListener(this::onChangePwdClick);
        llTheme.setOnClickListener(this::onThemeClick);
        llPolicy.setOnClickListener(this::onPolicyClick);
        llAbout.setOnClickListener(this::onAboutClick);
        btnLogout.setOnClickListener(this::onLogoutClick);
        // The header is filled once at start-up, and the presenter can call refreshUserInfo again
        // through SettingView to redraw it.
        refreshUserInfo();
    }

    @Override
    public void refreshUserInfo() {
        // Posting to the avatar view defers the binding to a later pass of the UI thread's queue,
        // so callers on other threads can use this too.
        ivAvatar.post(this::bindUserInfo);
    }

    private void bindUserInfo() {
        // The placeholder drawable fills the avatar while Glide loads the URL from the presenter.
        Glide.with(getContext()).load(presenter.getAvatarUrl()).placeholder(R.drawable.m18core_ic_default_avatar).into(ivAvatar);
        tvUserName.setText(presenter.getUserName());
        tvInfo.setText(presenter.getServerInfo());
        // The theme label follows the global AppSession flag, not a value from the presenter.
        if (AppSession.usesDefaultTheme()) {
            tvTheme.setText(getString(R.string.m18core_value_theme_simple));
        } else {
            tvTheme.setText(getString(R.string.m18core_value_theme_fashion));
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onScannerClick(View view) {
        openScanner();
    }

    private void onLanguageClick(View view) {
        openLanguage();
    }

    private void onChangePwdClick(View view) {
        openChangePassword();
    }

    private void onThemeClick(View view) {
        openTheme();
    }

    private void onPolicyClick(View view) {
        openPolicy();
    }

    private void onAboutClick(View view) {
        openAbout();
    }

    private void onLogoutClick(View view) {
        logout();
    }

    public final void openScanner() {
        // The scanner fragment is created only inside onGranted, so without the CAMERA permission
        // the user gets a snackbar and no scanner.
        askPermission(new BaseActivity.PermissionListener() {
                    @Override
                    public void onGranted(List<String> allGranted) {
                        QrScannerFragment fragment = new QrScannerFragment();
                        // The presenter must be set before addChildFragment because the scanner's
                        // onResume passes presenter::handleScanResult to the camera.
                        fragment.setPresenter(new QrScannerPresenter(fragment));
                        addChildFragment(fragment);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        showSnackBarMessage(getString(R.string.m18core_message_no_camera_permission));
                    }
                },
                Manifest.permission.CAMERA
        );
    }

    public final void openLanguage() {
        LangFragment fragment = new LangFragment();
        // The new fragment is passed to its presenter and the presenter back to it, so each holds
        // the other.
        fragment.setPresenter(new LangPresenter(fragment, hostContext));
        addChildFragment(fragment);
    }

    public final void openChangePassword() {
        PasswordFragment fragment = new PasswordFragment();
        // The presenter is set before adding because the password screen's submit button calls its
        // presenter directly.
        fragment.setPresenter(new ChangePasswordPresenter(fragment, getContext()));
        addChildFragment(fragment);
    }

    public final void openPolicy() {
        // Policy opens as a separate activity started from the host context rather than as a child
        // fragment.
        startActivity(new Intent(hostContext, PolicyActivity.class));
    }

    public final void openTheme() {
        // No presenter is created for the theme or about fragments.
        ThemeFragment fragment = new ThemeFragment();
        addChildFragment(fragment);
    }

    public final void openAbout() {
        AboutFragment fragment = new AboutFragment();
        addChildFragment(fragment);
    }

    public final void logout() {
        presenter.logout();
    }

    public void setPresenter(SettingContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public SettingContract getPresenter() {
        return presenter;
    }
}
