/*
 * Drives the login screen. Taps, dialog input and the domain-login checkbox go to a
 * LoginPresenter, and the presenter calls back through the ILoginView methods to show dialogs,
 * errors and loading, or to navigate. initView does all its setup only when a presenter is set, so
 * setPresenter must come first. The register-device, MFA and forgot-password dialogs share one
 * pattern: the send button starts disabled, a text watcher enables it while the field is
 * non-empty, and the confirm handler checks for empty input again before calling the presenter.
 */
package com.zaldator.m18core.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import butterknife.BindView;

import com.zaldator.m18core.R;
import com.zaldator.m18core.activity.PolicyActivity;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.AppSettings;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.DialogBuilder;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.zaldator.m18mobile.DrawableUtils;
import com.zaldator.m18mobile.KeyboardUtils;
import com.zaldator.m18mobile.LoginPresenter;
import com.zaldator.m18mobile.LoginSettingPresenterImpl;
import com.zaldator.m18mobile.ILoginView;
import com.zaldator.m18mobile.RouterHolder;
import com.zaldator.m18mobile.ServerConnectPresenter;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.SettingsUtils;
import com.zaldator.m18mobile.ToastUtils;
import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestBuilder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginFragment extends BaseMobileFragment implements ILoginView {
    /**
     * Set through setPresenter before the view is built; initView and refreshAppLogo skip their
     * work while it is null.
     */
    public LoginPresenter presenter;
    @BindView(2929)
    public ImageView ivAppLogo;
    @BindView(3080)
    public MaterialEditText metPassword;
    @BindView(3076)
    public MaterialEditText metLoginCode;
    @BindView(2966)
    public ImageView ivSetting;
    @BindView(2711)
    public CheckBox cbDomainLogin;
    @BindView(3392)
    public TextView tvRegisterDevice;
    @BindView(3368)
    public TextView tvForgotPsd;
    @BindView(2697)
    public Button btnLogin;
    /**
     * Mirrors the domain-login checkbox and is passed with every login call. It starts false and
     * changes only in onDomainLoginChanged, which also stores the value in SessionManager.
     */
    public boolean domainLoginChecked;

    /**
     * Retries the login with the code typed into the MFA dialog, using the login code and password
     * captured when the dialog was shown. An empty code puts an error on the field instead of
     * calling the presenter, which guards again behind the disabled button.
     */
    private void confirmMfaCode(String loginCode, String password, MaterialDialog alertDialog) {
        MaterialEditText metMfaCode = DialogCustomViewExtKt.getCustomView(alertDialog).findViewById(R.id.met_mfa_code);

        String mfaCode = metMfaCode.getText() != null ? metMfaCode.getText().toString() : "";

        if (TextUtils.isEmpty(mfaCode)) {
            metMfaCode.setError(getString(R.string.m18core_message_mfa_code_empty));
        } else {
            presenter.login(loginCode, password, mfaCode, domainLoginChecked);
        }
    }

    /**
     * Only the register code is required. The remarks may be empty and are sent as "" when the
     * field has no text.
     */
    private void confirmRegisterDevice(MaterialDialog alertDialog) {
        View dialogView = DialogCustomViewExtKt.getCustomView(alertDialog);
        MaterialEditText metRegisterCode = dialogView.findViewById(R.id.met_register_code);
        String registerCode = metRegisterCode.getText() != null ? metRegisterCode.getText().toString() : "";
        MaterialEditText metDeviceRemarks = dialogView.findViewById(R.id.met_device_remarks);
        String deviceRemarks = metDeviceRemarks.getText() != null ? metDeviceRemarks.getText().toString() : "";
        if (TextUtils.isEmpty(registerCode)) {
            metRegisterCode.setError(getString(R.string.m18core_message_user_code_empty));
        } else {
            presenter.registerDevice(registerCode, deviceRemarks);
        }
    }

    /**
     * Asks for a password reset for the typed user code. An empty code gets the same
     * user-code-empty error that the register dialog uses.
     */
    private void confirmForgotPassword(MaterialDialog dialog) {
        MaterialEditText metForgotCode = DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.met_forgot_code);

        String forgotCode = metForgotCode.getText() != null ? metForgotCode.getText().toString() : "";

        if (TextUtils.isEmpty(forgotCode)) {
            metForgotCode.setError(getString(R.string.m18core_message_user_code_empty));
        } else {
            presenter.resetPassword(forgotCode);
        }
    }

    private void onOpenM18Click(MaterialDialog alertDialog) {
        launchM18App();
    }

    private void onOpenSettingsConfirmed(MaterialDialog alertDialog) {
        openServerSetting();
    }

    /**
     * Records acceptance first, then shows the server-not-set-up prompt if needed. On this path
     * the uninstall-old check in initView is not made, because initView reaches that check only
     * when the terms were already accepted.
     */
    private void onAcceptTerm(MaterialDialog dialog) {
        presenter.acceptTerm();
        if (presenter.isServerNotSetup()) {
            showServerNotSetupDialog();
        }
    }

    /**
     * The terms dialog cannot be cancelled, so agreeing or rejecting are the only ways out of it.
     * Rejecting closes the host activity.
     */
    private void onRejectTerm(MaterialDialog dialog) {
        getActivity().finish();
    }

    /**
     * Confirming the uninstall prompt only moves on to the server-not-set-up check, which initView
     * skipped while the uninstall prompt was shown.
     */
    private void onUninstallConfirmed(MaterialDialog dialog) {
        if (presenter.isServerNotSetup()) {
            showServerNotSetupDialog();
        }
    }

    private void onSettingClick(View view) {
        presenter.openSetting();
    }

    /**
     * The first attempt sends an empty MFA code. A real code arrives through confirmMfaCode only
     * if showMfaCodeDialog is called later.
     */
    private void onLoginClick(View view) {
        presenter.login(getLoginCode(), getPassword(), "", domainLoginChecked);
    }

    private void onRegisterDeviceClick(View view) {
        presenter.requestRegisterDevice();
    }

    private void onForgotPasswordClick(View view) {
        presenter.requestResetPassword();
    }

    private void onDomainLoginChanged(CompoundButton button, boolean isChecked) {
        SessionManager.INSTANCE.setDomainLogin(isChecked);
        domainLoginChecked = isChecked;
    }

    /**
     * The logo comes from the presenter's URL. Both listener callbacks return false, which leaves
     * Glide's normal handling in place, so the loaded image or the error drawable is set on the
     * target view.
     */
    private void loadAppLogo() {
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getContext()).load(presenter.getAppLogoUrl());
        drawableRequestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        // The bundled app logo drawable is the placeholder and the error image, and ivAppLogo is
        // the view loaded into.
        drawableRequestBuilder.placeholder(R.drawable.m18_ic_app_logo);
        drawableRequestBuilder.error(R.drawable.m18_ic_app_logo);
        drawableRequestBuilder.into(ivAppLogo);
    }

    @Override
    public void refreshAppLogo() {
        if (this.presenter != null) {
            ivAppLogo.post(() -> loadAppLogo());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.m18core_fragment_login;
    }

    @Override
    public void focusLoginCode() {
        KeyboardUtils.showKeyboard(metLoginCode);
    }

    /**
     * The send button is disabled after build and before show, so an empty dialog cannot be sent.
     * Typing "A" enables the button, and deleting it disables the button again.
     */
    @Override
    public void showRegisterDeviceDialog() {
        DialogBuilder registerDeviceDialog = new DialogBuilder();
        registerDeviceDialog.setTitle(R.string.m18core_label_register_device);
        registerDeviceDialog.setCustomView(R.layout.m18core_dialog_register_device, true);
        registerDeviceDialog.setPositiveButton(R.string.m18core_btn_send, dialog -> confirmRegisterDevice(dialog));
        registerDeviceDialog.setNegativeText(R.string.m18base_btn_cancel);

        MaterialDialog dialog = registerDeviceDialog.build(hostContext);
        DialogActionExtKt.setActionButtonEnabled(dialog, com.afollestad.materialdialogs.WhichButton.POSITIVE, false);

        MaterialEditText metRegisterCode = DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.met_register_code);
        metRegisterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                DialogActionExtKt.setActionButtonEnabled(dialog, com.afollestad.materialdialogs.WhichButton.POSITIVE, !s.toString().isEmpty());
            }
        });
        dialog.show();
    }

    /**
     * Same pattern as the register-device dialog.
     */
    @Override
    public void showMfaCodeDialog(String loginCode, String password) {
        DialogBuilder mfaCodeDialog = new DialogBuilder();
        mfaCodeDialog.setTitle(R.string.m18core_label_mfa_code);
        mfaCodeDialog.setCustomView(R.layout.m18core_dialog_mfa_code, true);
        // The lambda captures loginCode and password now, so edits to the login fields while this
        // dialog is open do not change the retried login.
        mfaCodeDialog.setPositiveButton(R.string.m18base_btn_confirm, dialog -> confirmMfaCode(loginCode, password, dialog));
        mfaCodeDialog.setNegativeText(R.string.m18base_btn_cancel);

        MaterialDialog dialog = mfaCodeDialog.build(hostContext);
        DialogActionExtKt.setActionButtonEnabled(dialog, com.afollestad.materialdialogs.WhichButton.POSITIVE, false);

        MaterialEditText metMfaCode = DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.met_mfa_code);
        metMfaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                DialogActionExtKt.setActionButtonEnabled(dialog, com.afollestad.materialdialogs.WhichButton.POSITIVE, !s.toString().isEmpty());
            }
        });
        dialog.show();
    }

    public final void launchM18App() {
        // When both packages are installed, com.zaldator.m18 is launched in preference to
        // com.zaldator.m18mobile. With neither installed, only a toast is shown.
        if (DrawableUtils.isAppInstalled(hostContext, "com.zaldator.m18") || DrawableUtils.isAppInstalled(hostContext, "com.zaldator.m18mobile")) {
            if (DrawableUtils.isAppInstalled(hostContext, "com.zaldator.m18")) {
                DrawableUtils.launchApp(hostContext, "com.zaldator.m18", null);
            } else if (DrawableUtils.isAppInstalled(hostContext, "com.zaldator.m18mobile")) {
                DrawableUtils.launchApp(hostContext, "com.zaldator.m18mobile", null);
            }
        } else {
            ToastUtils.showToast(hostContext, hostContext.getString(R.string.m18base_error_app_not_installed, "M18"));
        }
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Router navigation starts before ActivityCleaner.finishAll, the same order LangFragment uses
     * when it restarts after a language change.
     */
    public final void logout() {
        RouterHolder.Companion.getInstance().navigate(hostContext, null);
        ActivityCleaner.finishAll();
    }

    @Override
    public void showForgotPasswordDialog() {
        DialogBuilder forgotPasswordDialog = new DialogBuilder();
        forgotPasswordDialog.setTitle(R.string.m18core_apply_reset_password);
        forgotPasswordDialog.setCustomView(R.layout.m18core_dialog_forget_password, true);
        forgotPasswordDialog.setPositiveButton(R.string.m18core_btn_send, dialog -> confirmForgotPassword(dialog));
        forgotPasswordDialog.setNegativeText(R.string.m18base_btn_cancel);

        MaterialDialog dialog = forgotPasswordDialog.build(hostContext);
        DialogActionExtKt.setActionButtonEnabled(dialog, com.afollestad.materialdialogs.WhichButton.POSITIVE, false);

        MaterialEditText metForgotCode = DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.met_forgot_code);
        metForgotCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                DialogActionExtKt.setActionButtonEnabled(dialog, com.afollestad.materialdialogs.WhichButton.POSITIVE, !TextUtils.isEmpty(s.toString()));
            }
        });
        dialog.show();
    }

    public final void openPolicyActivity() {
        Intent intent = new Intent(hostContext, PolicyActivity.class);
        startActivity(intent);
    }

    /**
     * INVISIBLE rather than GONE keeps the entry's space in the layout, so nearby views do not
     * shift when the flag changes.
     */
    @Override
    public void updateRegisterDevice(boolean status) {
        // The register-device entry shows only when the server accepts device registration.
        tvRegisterDevice.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds the message as: read-term text, a space, the privacy-policy link, ", ", the agree
     * text, a space, the service-term link and ".". Each link's range is taken from sb.length()
     * just before and just after its text is appended. The dialog ignores back presses and outside
     * touches.
     */
    public final void showTermsDialog() {
        @ColorInt int primaryColor = getResources().getColor(R.color.colorPrimary);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(primaryColor);

        // Both links open the same PolicyActivity through openPolicy.
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPolicy(LoginFragment.this);
            }
        };

        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPolicy(LoginFragment.this);
            }
        };

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.m18core_message_read_term));
        sb.append(" ");

        // Privacy policy span
        int privacyPolicyStart = sb.length();
        sb.append(getString(R.string.m18core_privacy_policy));
        int privacyPolicyEnd = sb.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text appended at its end, so
        // the ", " added next stays plain. Example: if the lead text and its space take 21
        // characters, the link runs from 21 to 21 plus its own length.
        sb.setSpan(privacyPolicySpan, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One ForegroundColorSpan serves both links. A span object can hold only one range in a
        // Spannable, so wrap gives each range its own object instead of moving the first one.
        sb.setSpan(CharacterStyle.wrap(foregroundColorSpan), privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(", ");

        sb.append(getString(R.string.m18core_message_agree_term));
        sb.append(" ");

        // Service span
        int serviceStart = sb.length();
        sb.append(getString(R.string.m18core_service_term));
        int serviceEnd = sb.length();

        sb.setSpan(serviceSpan, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(CharacterStyle.wrap(foregroundColorSpan), serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(".");

        DialogBuilder termsDialog = new DialogBuilder();
        termsDialog.setTitleText(getString(R.string.m18core_welcome_to_app, ActivityCleaner.getAppName(hostContext)));
        termsDialog.setMessageText(sb, null);
        termsDialog.setPositiveButton(R.string.m18core_btn_agree_term, dialog -> onAcceptTerm(dialog));
        termsDialog.setNegativeButton(R.string.m18core_reject_term, dialog -> onRejectTerm(dialog));
        termsDialog.setCancelable(false);
        termsDialog.setCancelOnTouchOutside(false);

        MaterialDialog termsAlertDialog = termsDialog.build(hostContext);
        termsAlertDialog.show();
    }

    /**
     * Static bridge used by both clickable spans of the terms dialog.
     */
    public static void openPolicy(LoginFragment loginFragment) {
        loginFragment.openPolicyActivity();
    }

    /**
     * Each call creates a new fragment and a new presenter bound to that fragment and the host
     * activity; nothing is reused between openings.
     */
    public final void openServerSetting() {
        final ServerSettingFragment serverSettingFragment = new ServerSettingFragment();
        serverSettingFragment.setPresenter(new ServerConnectPresenter(getActivity(), serverSettingFragment));
        addChildFragment(serverSettingFragment);
    }

    /**
     * The saved login code and password fill the fields. At most one startup dialog is chosen: the
     * terms if they are not yet accepted. Otherwise it is the uninstall-old prompt, when
     * ActivityCleaner reports the package com.zaldator.m18 and com.zaldator.m18mobile is also
     * installed. Failing that, it is the server prompt if the server is not set up.
     */
    @Override
    public void initView() {
        if (this.presenter != null) {
            ivSetting.setOnClickListener(view -> onSettingClick(view));
            btnLogin.setOnClickListener(view -> onLoginClick(view));
            tvRegisterDevice.setOnClickListener(view -> onRegisterDeviceClick(view));
            tvForgotPsd.setOnClickListener(view -> onForgotPasswordClick(view));
            metPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // The flag defaults to false, which gives GONE, so the checkbox takes no space unless
            // domain login is enabled. onHiddenChanged recomputes it.
            cbDomainLogin.setVisibility(AppSettings.getInstance(requireContext()).getBoolean("domainLoginEnabled", false) ? View.VISIBLE : View.GONE);
            cbDomainLogin.setOnCheckedChangeListener((button, isChecked) -> onDomainLoginChanged(button, isChecked));

            String lastLoginUsername = this.presenter.getLastLoginCode();
            String lastLoginPassword = this.presenter.getLastPassword();
            metLoginCode.setText(lastLoginUsername);
            metPassword.setText(lastLoginPassword);

            if (!this.presenter.isTermAccepted()) {
                showTermsDialog();
            } else {
                if (ActivityCleaner.getAppPackageName().equals("com.zaldator.m18") && DrawableUtils.isAppInstalled(hostContext, "com.zaldator.m18mobile")) {
                    showUninstallOldDialog();
                } else if (presenter.isServerNotSetup()) {
                    showServerNotSetupDialog();
                }
            }
            refreshAppLogo();
            updateRegisterDevice(presenter.isRegisterDeviceEnabled());
        }
    }

    @Override
    public void focusPassword() {
        KeyboardUtils.showKeyboard(metPassword);
    }

    /**
     * Returns null, not "", when the field has no Editable, and the login call gets that value as
     * is.
     */
    public final String getLoginCode() {
        return metLoginCode.getText() != null ? metLoginCode.getText().toString() : null;
    }

    /**
     * Same null rule as getLoginCode.
     */
    public final String getPassword() {
        return metPassword.getText() != null ? metPassword.getText().toString() : null;
    }

    /**
     * Reloads the logo and the register-device flag from the presenter each time this callback
     * fires. refreshAppLogo has its own null check, so only the second call needs the guard here.
     */
    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        this.refreshAppLogo();
        if (this.presenter != null) {
            updateRegisterDevice(presenter.isRegisterDeviceEnabled());
        }
    }

    @Override
    public LoginPresenter getPresenter() {
        return presenter;
    }

    /**
     * Works like openServerSetting: a new settings fragment gets a new presenter built from that
     * fragment and this fragment's context.
     */
    @Override
    public void openLoginSetting() {
        final LoginSettingFragment loginSettingFragment = new LoginSettingFragment();
        loginSettingFragment.setPresenter(new LoginSettingPresenterImpl(loginSettingFragment, getContext()));
        addChildFragment(loginSettingFragment);
    }

    @Override
    public void onLogout() {
        logout();
    }

    /**
     * Recomputed both when hiding and when showing, before the base class handles the change. A
     * change to domainLoginEnabled made while this fragment was hidden takes effect when it
     * returns.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        cbDomainLogin.setVisibility(AppSettings.getInstance(requireContext()).getBoolean("domainLoginEnabled", false) ? View.VISIBLE : View.GONE);

        super.onHiddenChanged(isHidden);
    }

    /**
     * Has only a confirm button, which leads on to the server-not-set-up check.
     */
    public void showUninstallOldDialog() {
        DialogBuilder uninstallOldDialog = new DialogBuilder();
        uninstallOldDialog.setTitle(R.string.m18core_title_uninstall_old_m18);
        uninstallOldDialog.setMessage(R.string.m18core_message_uninstall_old_m18);
        uninstallOldDialog.setPositiveButton(R.string.m18base_btn_confirm, dialog -> onUninstallConfirmed(dialog));
        uninstallOldDialog.show(this);
    }

    /**
     * SettingsUtils.isServerSettingEnabled picks the variant. When it is true, confirming opens
     * the in-app server setting screen. When it is false, confirming runs launchM18App, which
     * shows a toast if neither package is installed.
     */
    @Override
    public void showServerNotSetupDialog() {
        if (SettingsUtils.isServerSettingEnabled(hostContext)) {
            DialogBuilder serverSettingNotSetup = new DialogBuilder();
            serverSettingNotSetup.setTitle(R.string.m18core_message_server_not_yet_setup);
            serverSettingNotSetup.setMessage(R.string.m18core_message_do_you_want_to_open_the_settings);
            serverSettingNotSetup.setPositiveButton(R.string.m18base_btn_confirm, dialog -> onOpenSettingsConfirmed(dialog));
            serverSettingNotSetup.setNegativeText(R.string.m18base_btn_cancel);
            serverSettingNotSetup.show(this);
        } else {
            DialogBuilder serverSettingNotSetup = new DialogBuilder();
            serverSettingNotSetup.setTitle(R.string.m18core_message_server_not_yet_setup);
            serverSettingNotSetup.setMessage(R.string.m18core_message_open_m18_app_to_setup_server);
            serverSettingNotSetup.setPositiveButton(R.string.m18core_btn_open, dialog -> onOpenM18Click(dialog));
            serverSettingNotSetup.setNegativeText(R.string.m18base_btn_cancel);
            serverSettingNotSetup.show(this);
        }
    }

    /** The account is stored: home opens in place of the login screen. */
    @Override
    public void onLoginSuccess() {
        RouterHolder.getRouter().openHome(hostContext, new android.os.Bundle());
        requireActivity().finish();
    }

    @Override
    public void showLoginError(String message) {
        showToastMessage(message);
    }

    @Override
    public void showMessageDialog(String title, String message) {
        showCommonDialog(title, message);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showLoadingDialog(String message, io.reactivex.disposables.Disposable disposable) {
        showLoadingDialogWithMessageAndDisposable(message, disposable);
    }

    @Override
    public com.zaldator.m18mobile.ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }
}
