/*
 * Lets the user choose how to reach a server: by a SaaS code or, for an on-premises server, by
 * either a URL or an M18 ID. The chosen values go to a ScanContract presenter. Two radio groups
 * decide which input panel is visible, and each panel's check link validates and tests only its
 * own value. Confirm maps the radio state to a numeric server type, validates only the active
 * input and passes all three inputs to connectServer. initViews reads the saved Server from the
 * presenter, so setPresenter must run before the views are initialised. The presenter reports back
 * through the ScanView methods.
 */
package com.zaldator.m18core.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.ScanContract;
import com.zaldator.m18mobile.ScanView;
import com.zaldator.m18mobile.ProviderHelper;
import io.reactivex.disposables.Disposable;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ServerSettingFragment extends BaseMobileFragment implements ScanView {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.rb_saas_server)
    public RadioButton rbSaasServer;
    @BindView(R2.id.ll_saas_server)
    public LinearLayout llSaasServer;
    @BindView(R2.id.met_saas_code)
    public MaterialEditText metSaasCode;
    @BindView(R2.id.tv_check_saas_url)
    public TextView tvCheckSaasUrl;
    @BindView(R2.id.rb_on_premises_server)
    public RadioButton rbOnPremisesServer;
    @BindView(R2.id.rg_server_type)
    public RadioGroup rgServerType;
    @BindView(R2.id.rb_server_url)
    public RadioButton rbServerUrl;
    @BindView(R2.id.met_server_url)
    public MaterialEditText metServerUrl;
    @BindView(R2.id.tv_check_server_url)
    public TextView tvCheckServerUrl;
    @BindView(R2.id.ll_server_url)
    public LinearLayout llServerUrl;
    @BindView(R2.id.rb_m18_id)
    public RadioButton rbM18Id;
    @BindView(R2.id.met_m18_id)
    public MaterialEditText metM18Id;
    @BindView(R2.id.tv_check_m18_id)
    public TextView tvCheckM18Id;
    @BindView(R2.id.ll_m18_id)
    public LinearLayout llM18Id;
    @BindView(R2.id.rg_url_type)
    public RadioGroup rgUrlType;
    @BindView(R2.id.ll_url_type)
    public LinearLayout llUrlType;
    @BindView(R2.id.btn_confirm)
    public Button btnConfirm;
    public ScanContract presenter;

    @Override
    public int getLayoutId() {
        return R.layout.m18core_fragment_server_settting;
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(this::onBackClick);
        tvTitle.setText(R.string.m18core_title_server_setting);
        // Both group listeners are installed before loadServerSetting checks buttons, so those
        // checks also fire them, and the loader still calls the show methods itself.
        rgServerType.setOnCheckedChangeListener(this::onServerTypeChanged);
        rgUrlType.setOnCheckedChangeListener(this::onUrlTypeChanged);
        tvCheckSaasUrl.setOnClickListener(this::onCheckSaasUrlClick);
        tvCheckServerUrl.setOnClickListener(this::onCheckServerUrlClick);
        tvCheckM18Id.setOnClickListener(this::onCheckM18IdClick);
        // This replaces the listener set on ivBack at the top of the method, and both close the
        // screen the same way.
        ivBack.setOnClickListener(this::onCloseClick);
        btnConfirm.setOnClickListener(this::onConfirmClick);
        loadServerSetting();
    }

    @Override
    public void finishView() {
        onBackPressed();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCheckSaasUrlClick(View view) {
        checkSaasCode();
    }

    private void onCheckServerUrlClick(View view) {
        checkServerUrl();
    }

    private void onCheckM18IdClick(View view) {
        checkM18Id();
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onConfirmClick(View view) {
        submitServerSetting();
    }

    /**
     * Any other id, such as -1 when the selection is cleared, changes no panel.
     */
    private void onServerTypeChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == rbSaasServer.getId())
            showSaasInput();
        else if (checkedId == rbOnPremisesServer.getId())
            showOnPremisesOptions();
    }

    private void onUrlTypeChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == rbServerUrl.getId())
            showServerUrlInput();
        else if (checkedId == rbM18Id.getId())
            showM18IdInput();
    }

    /**
     * Each show method toggles one pair of panels, and the inner URL-versus-M18-ID pair keeps its
     * state while the SaaS panel is showing.
     */
    public void showSaasInput() {
        llSaasServer.setVisibility(View.VISIBLE);
        llUrlType.setVisibility(View.GONE);
    }

    public void showOnPremisesOptions() {
        llUrlType.setVisibility(View.VISIBLE);
        llSaasServer.setVisibility(View.GONE);
    }

    public void showServerUrlInput() {
        llServerUrl.setVisibility(View.VISIBLE);
        llM18Id.setVisibility(View.GONE);
    }

    public void showM18IdInput() {
        llServerUrl.setVisibility(View.GONE);
        llM18Id.setVisibility(View.VISIBLE);
    }

    /**
     * The check call runs only when the emptiness test returns true, and what the user sees on
     * failure is up to the presenter.
     */
    public void checkSaasCode() {
        String saasCode = getSaasCodeInput();
        if (presenter.checkSaasCodeNotEmpty(saasCode))
            presenter.checkSaasCode(saasCode);
    }

    /**
     * Unlike the other two checks, this one gates on checkServerUrl rather than a not-empty test
     * before connecting.
     */
    public void checkServerUrl() {
        String serverUrl = getServerUrlInput();
        if (presenter.checkServerUrl(serverUrl))
            presenter.connectToUrl(serverUrl);
    }

    public void checkM18Id() {
        String m18Id = getM18IdInput();
        if (presenter.checkM18IdNotEmpty(m18Id))
            presenter.connectByM18Id(m18Id);
    }

    public void submitServerSetting() {
        // 1: SaaS, 2: server URL, 3: M18 ID, 0: none selected
        int serverType = 0;
        if (rgServerType.getCheckedRadioButtonId() == rbSaasServer.getId()) {
            serverType = 1;
        } else if (rgServerType.getCheckedRadioButtonId() == rbOnPremisesServer.getId()) {
            if (rgUrlType.getCheckedRadioButtonId() == rbServerUrl.getId())
                serverType = 2;
            else if (rgUrlType.getCheckedRadioButtonId() == rbM18Id.getId()) {
                serverType = 3;
            }
        }

        // All three inputs are read whatever the type, and connectServer receives the inactive
        // fields as well.
        String saasCode = getSaasCodeInput();
        String serverUrl = getServerUrlInput();
        String m18Id = getM18IdInput();

        if (rgServerType.getCheckedRadioButtonId() == rbSaasServer.getId()) {
            if (!presenter.checkSaasCodeNotEmpty(saasCode))
                return;
        } else if (rgServerType.getCheckedRadioButtonId() == rbOnPremisesServer.getId()) {
            // Any URL-type state other than server URL, including nothing checked, falls to the
            // M18 ID test, even though serverType stays 0 in the no-selection case.
            if (rgUrlType.getCheckedRadioButtonId() == rbServerUrl.getId()) {
                if (!presenter.checkServerUrl(serverUrl))
                    return;
            } else {
                if (!presenter.checkM18IdNotEmpty(m18Id))
                    return;
            }
        }
        // Reached with serverType 0 and no validation at all when no server type is checked.
        presenter.connectServer(serverType, saasCode, serverUrl, m18Id);
    }

    public void loadServerSetting() {
        Server server = presenter.getServer();
        // With no saved server nothing is filled or checked, which leaves the layout's own
        // defaults.
        if (server != null) {
            metSaasCode.setText(server.getSaaSCode());
            metServerUrl.setText(!TextUtils.isEmpty(server.getServerUrl()) ? server.getServerUrl() : "https://");
            metM18Id.setText(server.getM18Id());
            switch (server.getServerType()) {
                // Types 0 and 1 and any unknown value land here. SaaS is selected and the URL type
                // is preset to server URL, so switching to on-premises later already has a URL
                // choice checked.
                default:
                    rgServerType.check(rbSaasServer.getId());
                    rgUrlType.check(rbServerUrl.getId());
                    showSaasInput();
                    break;
                case 2:
                    rgServerType.check(rbOnPremisesServer.getId());
                    rgUrlType.check(rbServerUrl.getId());
                    showOnPremisesOptions();
                    showServerUrlInput();
                    break;
                case 3:
                    rgServerType.check(rbOnPremisesServer.getId());
                    rgUrlType.check(rbM18Id.getId());
                    showOnPremisesOptions();
                    showM18IdInput();
                    break;
            }
        }
    }

    public final String getSaasCodeInput() {
        // Null text is read as empty, so the presenter checks always receive a string.
        return metSaasCode.getText() != null ? metSaasCode.getText().toString() : "";
    }

    public final String getServerUrlInput() {
        return metServerUrl.getText() != null ? metServerUrl.getText().toString() : "";
    }

    public final String getM18IdInput() {
        return metM18Id.getText() != null ? metM18Id.getText().toString() : "";
    }

    @Override
    public ScanContract getPresenter() {
        return presenter;
    }

    public void setPresenter(ScanContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(int message) {
        showToast(message);
    }

    @Override
    public void showProgress(String message, Disposable disposable) {
        showLoadingDialogWithMessageAndDisposable(message, disposable);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showError(String message) {
        showToastMessage(message);
    }

    @Override
    public ProviderHelper getSchedulers() {
        return getProviderHelper();
    }
}
