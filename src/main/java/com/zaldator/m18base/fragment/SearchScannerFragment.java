package com.zaldator.m18base.fragment;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.ScanResultEvent;
import com.zaldator.m18mobile.SearchScannerPresenter;
import com.zaldator.m18mobile.SearchScannerView;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner. A scanned value is posted as a ScanResultEvent on the EventBus and the screen
 * then closes.
 */
public class SearchScannerFragment extends BaseMobileFragment implements SearchScannerView {

  @BindView(R2.id.tv_title) public TextView tvTitle;
  @BindView(R2.id.iv_back) public AppCompatImageView ivBack;
  @BindView(R2.id.view_scanner) public ZXingScannerView viewScanner;

  public SearchScannerPresenter presenter;

  @Override public int getLayoutId() {
    return R.layout.m18base_fragment_search_scanner;
  }


  public void setPresenter(final SearchScannerPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public SearchScannerPresenter getPresenter() {
    return presenter;
  }

  @Override public void initView() {
    ivBack.setOnClickListener(this::onCloseClick);
  }

  private void onCloseClick(View view) {
    // Stops the camera before leaving, as onScanned also does.
    viewScanner.stopCamera();
    handleBack();
  }

  @Override public void onPause() {
    super.onPause();
    viewScanner.stopCamera();
  }

  @Override public void onResume() {
    super.onResume();
    // The scanner is set up only after camera permission is granted. On denial a message is shown
    // and nothing is started.
    askPermission(new BaseActivity.PermissionListener() {
      @Override public void onGranted(final List<String> list) {
        // The result handler is set before the camera starts.
        viewScanner.setResultHandler(presenter::handleResult);
        viewScanner.startCamera();
      }

      @Override public void onDenied(final List<String> list) {
        showSnackBar(R.string.m18base_message_no_camera_permission);
      }
    }, Manifest.permission.CAMERA);
  }

  @Override public void onScanned(final String value) {
    viewScanner.stopCameraPreview();
    viewScanner.stopCamera();
    // Posted only after the preview and the camera have stopped.
    EventBus.getDefault().post(new ScanResultEvent(value));
    handleBack();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Exceptions from stopCamera() are ignored so onDestroy always completes.
    try {
      viewScanner.stopCamera();
    } catch (Exception ignored) {
    }
  }
}
