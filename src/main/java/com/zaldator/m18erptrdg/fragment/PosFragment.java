/*
 * Hosts a web page in a WebView and loads whatever URL is passed to loadPosUrl. initViews wires
 * the back and refresh buttons and configures the WebView for DOM storage, zoom, a wide viewport,
 * single-column layout, JavaScript and no mixed content. When a load reaches 100% progress, the
 * WebChromeClient calls onStateChanged(true, ...), which shows the refresh button. onDisableView
 * hides that button again.
 */
package com.zaldator.m18erptrdg.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.PosPresenter;
import com.zaldator.m18mobile.PosView;

public class PosFragment extends BaseHomeFragment implements PosView {

  @BindView(R2.id.iv_back)
  public ImageView ivBack;
  @BindView(R2.id.tv_title)
  public TextView tvTitle;
  @BindView(R2.id.iv_refresh)
  public ImageView ivRefresh;
  @BindView(R2.id.wv_pos)
  public WebView wvPos;

  public PosPresenter presenter;

  public void setPresenter(PosPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public PosPresenter getPresenter() {
    return presenter;
  }

  @Override
  public int getLayoutId() {
    return R.layout.m18erptrdg_fragment_pos;
  }

  @Override
  public void loadPosUrl(String posUrl) {
    Log.d("PosFragment", "loadUrl: " + posUrl);
    wvPos.loadUrl(posUrl);
  }

  @Override
  public void onStateChanged(boolean isEnabled, String state) {
    super.onStateChanged(isEnabled, state);
    // Only the enabled case touches the refresh button here; hiding it is left to onDisableView.
    if (isEnabled) {
      ivRefresh.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void initViews() {
    ivBack.setOnClickListener(this::onBackClick);
    tvTitle.setText("");
    ivRefresh.setOnClickListener(this::onRefreshClick);
    WebSettings settings = wvPos.getSettings();
    // If settings are null the method returns here, so neither client below is attached either.
    if (settings == null) return;
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setSavePassword(false);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setUseWideViewPort(true);
    settings.setUserAgentString("");

    settings.setAllowFileAccess(true);//如果设为false，则该WebView不允许使用File协议
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setJavaScriptEnabled(true);

    // Applied only on API levels above Lollipop; older ones keep the WebView default.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      // With NEVER_ALLOW, an https page does not load http sub-resources.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    settings.setBlockNetworkImage(false);

    wvPos.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Do not continue loading when the certificate is invalid
        handler.cancel();
      }

      // Returning false lets the WebView load each link in place; the URL is only logged.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("PosFragment", "shouldOverrideUrlLoading: " + url);
        return false;
      }
    });

    wvPos.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Each load that reaches full progress, reloads included, brings the refresh button back
        // through onStateChanged.
        if (newProgress == 100) {
          onStateChanged(true, "");
        }
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
      }
    });
  }

  @Override
  public void onDisableView() {
    super.onDisableView();
    // INVISIBLE keeps the button's space, so the toolbar layout does not shift.
    ivRefresh.setVisibility(View.INVISIBLE);
  }

  private void onBackClick(View view) {
    navigateBack();
  }

  private void onRefreshClick(View view) {
    // Reloads the page currently shown, which may differ from the URL given to loadPosUrl if the
    // user has followed links.
    wvPos.reload();
  }
}
