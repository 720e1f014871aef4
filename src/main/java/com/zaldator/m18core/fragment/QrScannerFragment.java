/*
 * Runs a camera QR scanner and, once a code is accepted, swaps it for a browser-login panel with
 * login and cancel actions, all driven by a QrScannerContract presenter. Scan results go to the
 * presenter, which answers through onQrValidated. A valid code shows the panel, and an invalid one
 * shows an error dialog whose confirm button restarts the preview. The camera starts in onResume
 * and stops in onPause, so the presenter must be set before the fragment first resumes. The
 * presenter can also close the screen through onCloseRequested or onDismissRequested.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.QrScannerContract;
import com.zaldator.m18mobile.QrScannerView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScannerFragment extends BaseMobileFragment implements QrScannerView {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.scanner_view)
    public ZXingScannerView scannerView;
    @BindView(R2.id.rl_browser_login)
    public RelativeLayout rlBrowserLogin;
    @BindView(R2.id.tv_login)
    public TextView tvLogin;
    @BindView(R2.id.tv_cancel)
    public TextView tvCancel;

    public QrScannerContract presenter;

    @Override
    public int getLayoutId() {
        return R.layout.m18core_fragment_qr_login;
    }

    @Override
    public void onResume() {
        super.onResume();
        showScanner();
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(this::onBackClick);
        tvLogin.setOnClickListener(this::onLoginClick);
        tvCancel.setOnClickListener(this::onCancelClick);
    }

    private void onBackClick(View view) {
        scannerView.stopCamera();
        onBackPressed();
    }

    private void onLoginClick(View view) {
        presenter.loginWithBrowser();
    }

    private void onCancelClick(View view) {
        presenter.cancelLogin();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview is stopped before the camera is released, and onResume later starts both
        // again through showScanner.
        scannerView.stopCameraPreview();
        scannerView.stopCamera();
    }

    @Override
    public void onCloseRequested() {
        onBackPressed();
    }

    @Override
    public void onQrValidated(boolean valid) {
        // On false the panel is not shown, and scanning resumes only after the dialog's confirm
        // button calls onErrorConfirmed.
        if (valid) {
            showBrowserLogin();
        } else {
            DialogBuilder builder = new DialogBuilder();
            builder.setMessage(R.string.m18core_error_invalid_qr_code);
            builder.setPositiveButton(R.string.m18base_btn_confirm, this::onErrorConfirmed);
            builder.show(this);
        }
    }

    private void onErrorConfirmed(MaterialDialog dialog) {
        startScanner();
    }

    @Override
    public void onDismissRequested() {
        onBackPressed();
    }

    public final void showScanner() {
        scannerView.setVisibility(View.VISIBLE);
        rlBrowserLogin.setVisibility(View.GONE);
        // Every decoded result goes to the presenter. The handler is set before startCamera().
        scannerView.setResultHandler(presenter::handleScanResult);
        scannerView.startCamera();
    }

    public final void showBrowserLogin() {
        // Hides the scanner view but leaves the camera running, since only onPause and the back
        // button stop it.
        scannerView.setVisibility(View.GONE);
        rlBrowserLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the scanner again, in place of the browser-login panel, and reattaches the same
     * presenter handler while resuming the preview, so the next result after an error still
     * reaches the presenter.
     */
    public final void startScanner() {
        scannerView.setVisibility(View.VISIBLE);
        rlBrowserLogin.setVisibility(View.GONE);
        scannerView.resumeCameraPreview(presenter::handleScanResult);
    }

    @Override
    public QrScannerContract getPresenter() {
        return presenter;
    }

    public void setPresenter(QrScannerContract presenter) {
        this.presenter = presenter;
    }
}
