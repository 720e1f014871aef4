/*
 * Shows the privacy policy page in a WebView below a title bar with a back button. initBehavior
 * configures the WebView and loads the simplified-Chinese page or the other page, chosen from the
 * current app locale. It also installs a WebViewClient that, on each resource load, runs one of
 * two scripts hiding the page's header and floating widgets, with the same locale test choosing
 * the script. Link taps inside the page only navigate when they match one exact address.
 * onBindLayoutID makes the window draw behind transparent system bars.
 */
package com.zaldator.m18core.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.zaldator.m18core.bean.AppLocale;
import androidx.core.util.ObjectsCompat;
import com.zaldator.m18mobile.LanguageProvider;

import java.util.Locale;

public class PolicyActivity extends BaseActivity {

    /**
     * These three views are assigned by PolicyActivity_ViewBinding.
     */
    @BindView(R2.id.iv_back)
    public ImageView ivBack;

    @BindView(R2.id.tv_title)
    public TextView tvTitle;

    @BindView(R2.id.wv_policy)
    public WebView wvPolicy;

    @Override
    public void initBehavior(Bundle savedInstanceState) {
        // Set up on every start: a recreated screen gets new views, so the listener, title and page
        // are set again.
        ivBack.setOnClickListener(this::onBackClick);
        tvTitle.setText(R.string.m18core_title_policy);
        WebSettings webSettings = wvPolicy.getSettings();
        // If the settings are null, all remaining setup, including the page load, is skipped.
        if (webSettings == null) return;
        // 公共设置
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setUserAgentString("");
        webSettings.setAllowFileAccess(true);
        // A wide viewport with overview mode fits the page width to the screen, and SINGLE_COLUMN
        // lays text out in one column.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript must be on for the hideBanner scripts injected later to run.
        webSettings.setJavaScriptEnabled(true);
        // No plain-HTTP content is loaded into the secure page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);

        // A transparent background lets the activity background show through until the page
        // paints.
        wvPolicy.setBackgroundColor(Color.TRANSPARENT);
        wvPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires for every resource, so the hiding script is injected again
                // for each one while the page loads.
                super.onLoadResource(view, url);
                // Both locales are wrapped in AppLocale, so whether a regional variant counts as a
                // match depends on AppLocale's equality.
                if (ObjectsCompat.equals(new AppLocale(Locale.SIMPLIFIED_CHINESE), new AppLocale(LanguageProvider.getLocale()))) {
                    PolicyActivity.this.injectFusionBannerScript();
                } else {
                    PolicyActivity.this.injectNavbarBannerScript();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every case stops the WebView from navigating by itself: this
                // one address is loaded explicitly, and any other link tap does nothing.
                if (url.equals("https://erp-vendor.example/m18_privacy/")) {
                    view.loadUrl(url);

                }
                return true;
            }
        });
        // Same locale test as in onLoadResource, so the loaded page and the injected script are
        // always picked together.
        if (ObjectsCompat.equals(new AppLocale(Locale.SIMPLIFIED_CHINESE), new AppLocale(LanguageProvider.getLocale()))) {
            wvPolicy.loadUrl("https://www.erp-vendor-cn.example/M18_privacy/");
        } else {
            wvPolicy.loadUrl("https://www.erp-vendor.example/M18_privacy/");
        }
    }

    @Override
    public int onBindLayoutID() {
        // Same edge-to-edge window setup as in LoginActivity.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        return R.layout.m18core_activity_policy;
    }

    private void onBackClick(View view) {
        // The back icon behaves the same as the system back key.
        onBackPressedSupport();
    }

    // Hides the page header and floating widgets of the policy page
    public final void injectNavbarBannerScript() {
        // The first loadUrl defines hideBanner and the second calls it; each lookup takes index 0,
        // so if an element is missing the script throws at that line and the elements after it
        // stay visible.
        wvPolicy.loadUrl( "javascript:function hideBanner() {" +
                "var headers = document.getElementsByClassName('navbar-header');" +
                "headers[0].style.display = 'none';" +
                "var headers1 = document.getElementsByClassName('call_mobile');" +
                "headers1[0].style.display = 'none';" +
                "var headers2 = document.getElementsByClassName('grecaptcha-badge');" +
                "headers2[0].style.display = 'none';" +
                "var headers3 = document.getElementsByClassName('buttonizer buttonizer-group buttonizer-group-0-0-1');" +
                "headers3[0].style.display = 'none';" +
                "}");
        wvPolicy.loadUrl("javascript:hideBanner();");
    }

    // Hides the page header and floating widgets of the simplified Chinese policy page
    public final void injectFusionBannerScript() {
        // Same define-then-call pattern as injectNavbarBannerScript, but it hides one element by
        // class and two by id.
        wvPolicy.loadUrl(  "javascript:function hideBanner() {" +
                "var headers = document.getElementsByClassName('fusion-header');" +
                "headers[0].style.display = 'none'; " +
                "document.getElementById('nb_icon_wrap').style.display='none'; "+
                " document.getElementById('nb_invite_wrap').style.display='none'; }");
        wvPolicy.loadUrl("javascript:hideBanner();");
    }
}
