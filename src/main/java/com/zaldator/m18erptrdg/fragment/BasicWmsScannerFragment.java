/*
 * Shows a camera bar-code scanner inside a fragment and passes each decoded result to the
 * ScannerPresenter supplied through setPresenter. Message 1 on a main-looper Handler drives the
 * camera start: onResume asks for the camera permission and, once it is granted, queues that
 * message 150 ms ahead, and handleMessage then starts the camera on a new thread. onPause drops a
 * pending message and stops the camera. onStop and the back button stop only the preview, and
 * onDestroyView stops the camera again. The presenter must be set before the first start, because
 * the result handler is a method reference bound to it at that moment.
 */
package com.zaldator.m18erptrdg.fragment;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18mobile.BasePresenter;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.ScannerPresenter;
import com.zaldator.m18mobile.ScannerView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.util.List;

public class BasicWmsScannerFragment extends BaseMobileFragment implements ScannerView {

    @BindView(R2.id.iv_back)
    public AppCompatImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.view_scanner)
    public ZXingScannerView viewScanner;
    @BindView(R2.id.group_scanner)
    public ConstraintLayout groupScanner;

    /**
     * Receives scan results through handleResult and is what getPresenter returns. It stays null
     * until setPresenter is called.
     */
    public ScannerPresenter presenter;

    public int scanCount = 0;

    // Message 1 starts the camera on a background thread.
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    // A fresh thread is created for each start, so opening the camera does not run
                    // on the main thread. The result handler is set before startCamera, so results
                    // have a receiver from the first frame.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            viewScanner.setResultHandler(presenter::handleResult);
                            viewScanner.startCamera();
                        }
                    };
                    thread.start();
                } catch (Exception e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Any queued camera start is dropped and the camera is released before the base class
        // pauses. onResume starts it again.
        handler.removeMessages(1);
        viewScanner.stopCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.askPermission(new BaseActivity.PermissionListener() {
            @Override
            public void onGranted(List<String> permissions) {
                // Skips queueing while a start is already pending. Several grants or resumes
                // within the 150 ms window therefore start the camera only once.
                if (!handler.hasMessages(1)) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 150L);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // When the permission is refused, no camera start is queued and only a snackbar
                // message is shown.
                showSnackBar(R.string.m18base_message_no_camera_permission);
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_basic_wms_scanner;
    }

    /**
     * Halts only the preview frames. The camera itself is stopped in onPause and onDestroyView.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.viewScanner.stopCameraPreview();
    }

    @Override
    public BasePresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void initView() {
        this.ivBack.setOnClickListener(this::onBackClicked);
    }

    public void setPresenter(ScannerPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stops the preview, the same step onStop takes, before handing navigation to handleBack.
     */
    private void onBackClicked(View view) {
        this.viewScanner.stopCameraPreview();
        handleBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unlike onStop, which only stops the preview, this releases the camera entirely.
        this.viewScanner.stopCamera();
    }
}
