/*
 * Shows a full-screen ZXing camera scanner and passes each decoded result to
 * ScannerPresenter.handleResult. Starting the camera is delayed. onResume asks for CAMERA
 * permission and, if granted, queues message 1 on a main-looper handler to run 150 ms later, and
 * the handler starts the camera on a new thread. onPause drops any pending message and stops
 * preview and camera. The back button, or a fling through the gesture callbacks, stops the camera
 * and leaves the screen.
 */
package com.zaldator.m18erptrdg.fragment;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18mobile.BasePresenter;
import com.zaldator.m18mobile.ScannerPresenter;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.ScannerView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.util.List;

public class WmsInputScannerFragment extends BaseMobileFragment implements ScannerView, GestureDetector.OnGestureListener{

  @BindView(R2.id.iv_back)
  public AppCompatImageView ivBack;
  @BindView(R2.id.tv_title)
  public TextView tvTitle;
  @BindView(R2.id.view_scanner)
  public ZXingScannerView viewScanner;
  @BindView(R2.id.group_scanner)
  public ConstraintLayout groupScanner;

  /**
   * Must be set before the delayed start fires, because the handler installs
   * presenter::handleResult as the scanner's result handler.
   */
  public ScannerPresenter presenter;

  @Override
  public int getLayoutId() {
    return R.layout.m18erptrdg_fragment_wms_input_scanner;
  }

  @Override
  public void initView() {
    ivBack.setOnClickListener(this::onBackClicked);
  }

  private void onBackClicked(View v) {
    viewScanner.stopCameraPreview();
    handleBack();
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  public void setPresenter(ScannerPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Message 1 is the only message it acts on; any other `what` value is ignored.
   */
  public final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        try {
          new Thread() {
            @Override
            public void run() {
              super.run();
              // The result handler is installed before the camera starts, so the first decoded
              // frame already has somewhere to go.
              viewScanner.setResultHandler(presenter::handleResult);
              viewScanner.startCamera();
            }
          }.start();
        } catch (Exception e) {
          Thread.currentThread().interrupt();
        }
      }
    }
  };

  @Override
  public void onResume() {
    super.onResume();
    askPermission(new BaseActivity.PermissionListener() {
      @Override
      public void onPermissionGranted(List<String> granted) {
        // Without this check, resuming twice within 150 ms would queue two starts.
        if (!handler.hasMessages(1)) {
          Message msg = new Message();
          msg.what = 1;
          handler.sendMessageDelayed(msg, 150);
        }
      }

      @Override
      public void onPermissionDenied(List<String> denied) {
        showSnackBar(R.string.m18base_message_no_camera_permission);
      }
    }, Manifest.permission.CAMERA);

  }

  @Override
  public void onPause() {
    // Removing the pending message first keeps a start that is still queued from opening the
    // camera after the fragment has paused.
    handler.removeMessages(1);
    viewScanner.stopCameraPreview();
    viewScanner.stopCamera();
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    viewScanner.stopCameraPreview();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    viewScanner.stopCamera();
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // A fling stops preview and camera before leaving, just as the back button does.
    viewScanner.stopCameraPreview();
    viewScanner.stopCamera();
    handleBack();
    return false;
  }
}
