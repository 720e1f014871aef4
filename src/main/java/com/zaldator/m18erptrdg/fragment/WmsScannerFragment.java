/*
 * Runs a camera barcode scanner screen built on ZXingScannerView. Each onResume asks for the
 * camera permission. When it is granted, message 1 goes to a main-looper handler with a 150 ms
 * delay. Handling that message starts a thread that sends scan results to the presenter and opens
 * the camera. onPause drops any start still queued and releases the camera, so every resume
 * reopens it.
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
import com.zaldator.m18mobile.BasePresenter;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.ScannerPresenter;
import com.zaldator.m18mobile.ScannerView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.util.List;

public class WmsScannerFragment extends BaseMobileFragment implements ScannerView {

  public int retryCount = 0;

  @BindView(3064)
  public AppCompatImageView ivBack;
  @BindView(3681)
  public ZXingScannerView viewScanner;
  @BindView(3636)
  public TextView tvTitle;
  @BindView(2977)
  public ConstraintLayout groupScanner;

  /**
   * Must be set through setPresenter before message 1 is handled. Otherwise the
   * presenter::handleResult reference on the background thread throws NullPointerException when it
   * is evaluated.
   */
  public ScannerPresenter presenter;

  public void setPresenter(ScannerPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Bound to the main looper, so messages queued from the permission callback run on the UI
   * thread. Only what == 1 does anything; other codes fall through to default.
   */
  public final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(final Message msg) {
      switch (msg.what) {
        case 1:
          // Start the camera off the main thread
          try {
            new Thread() {
              @Override
              public void run() {
                super.run();

                viewScanner.setResultHandler(presenter::handleResult);
                viewScanner.startCamera();
              }
            }.start();
          } catch (Exception e) {
            Thread.currentThread().interrupt();
          }
          break;

        default:
          break;
      }
    }
  };

  @Override
  public int getLayoutId() {
    return R.layout.m18erptrdg_fragment_wms_scanner;
  }

  /**
   * Removing message 1 first means a start still waiting out its 150 ms delay cannot reopen the
   * camera after the fragment has paused.
   */
  @Override
  public void onPause() {
    // The camera is released before the superclass step runs here, but after it in onDestroy.
    handler.removeMessages(1);
    viewScanner.stopCamera();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    askPermission(new BaseActivity.PermissionListener() {
      @Override
      public void onGranted(List<String> grantedPermission) {
        // If message 1 is already queued, a second grant within the 150 ms window does not
        // schedule a second camera start.
        if (!handler.hasMessages(1)) {
          Message msg = new Message();
          msg.what = 1;
          handler.sendMessageDelayed(msg, 150L);
        }
      }

      @Override
      public void onDenied(List<String> deniedPermission) {
        showSnackBar(R.string.m18base_message_no_camera_permission);
      }
    }, Manifest.permission.CAMERA);
  }

  @Override
  public void onStop() {
    super.onStop();
    viewScanner.stopCameraPreview();
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public void initView() {
    ivBack.setOnClickListener(this::onBackClicked);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // This releases the camera itself, where onStop and back stop only the preview.
    viewScanner.stopCamera();
  }

  private void onBackClicked(View v) {
    // Back only stops the preview; the camera stays open until onPause or onDestroy runs.
    viewScanner.stopCameraPreview();
    handleBack();
  }
}
