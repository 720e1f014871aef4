/*
 * Settings screen for the login flow. Its rows open the server-setting, language and about screens
 * as child fragments, each created fresh and, where needed, given a new presenter. The server row
 * appears only when server settings are enabled. Its label shows the presenter's server name and
 * is refreshed whenever the fragment is shown again.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18core.R;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.LangPresenter;
import com.zaldator.m18mobile.LoginSettingPresenter;
import com.zaldator.m18mobile.LoginSettingView;
import com.zaldator.m18mobile.ServerConnectPresenter;
import com.zaldator.m18mobile.SettingsUtils;

public class LoginSettingFragment extends BaseMobileFragment implements LoginSettingView {

    @BindView(2933) public ImageView ivBack;
    @BindView(3375) public TextView tvLanguageLabel;
    @BindView(3374) public TextView tvLanguage;
    @BindView(3341) public TextView tvAbout;
    @BindView(3397) public TextView tvServer;
    @BindView(2976) public TextView labelServer;
    @BindView(3030) public LinearLayout llServer;
    @BindView(3020) public LinearLayout llLanguage;
    @BindView(3007) public LinearLayout llAbout;
    /**
     * Must be set before initView, which reads the server name from it without a null check.
     */
    public LoginSettingPresenter presenter;

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onServerClick(View view) {
        openServerSetting();
    }

    private void onLanguageClick(View view) {
        openLanguage();
    }

    private void onAboutClick(View view) {
        openAbout();
    }

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18core_fragment_login_setting;
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(view -> onBackClick(view));
        llServer.setOnClickListener(view -> onServerClick(view));
        llLanguage.setOnClickListener(view -> onLanguageClick(view));
        llAbout.setOnClickListener(view -> onAboutClick(view));
        // This listener replaces the one set on ivBack above, since a view keeps a single click
        // listener; both lead to onBackPressed.
        ivBack.setOnClickListener(view -> onBackButtonClick(view));

        // GONE takes the row out of the layout completely when server settings are disabled.
        llServer.setVisibility(SettingsUtils.isServerSettingEnabled(hostContext) ? View.VISIBLE : View.GONE);
        tvServer.setText(presenter.getServerName());
    }

    @Override
    public LoginSettingPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(LoginSettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads the server name again after the base handling each time the fragment becomes visible,
     * so the label shows the presenter's current value rather than the one read in initView.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            tvServer.setText(presenter.getServerName());
        }
    }

    public final void openAbout() {
        addChildFragment(new AboutFragment());
    }

    /**
     * The new LangPresenter is bound to the new fragment and the host context before the fragment
     * is added.
     */
    public final void openLanguage() {
        final LangFragment langFragment = new LangFragment();
        langFragment.setPresenter(new LangPresenter(langFragment, hostContext));
        addChildFragment(langFragment);
    }

    public final void openServerSetting() {
        final ServerSettingFragment serverSettingFragment = new ServerSettingFragment();
        serverSettingFragment.setPresenter(new ServerConnectPresenter(getActivity(), serverSettingFragment));
        addChildFragment(serverSettingFragment);
    }
}
