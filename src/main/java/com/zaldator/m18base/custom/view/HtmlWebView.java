/*
 * Wraps a WebView that shows an HTML fragment, with a small edit button pinned to the bottom-right
 * corner. loadHtml wraps the fragment in a body with a 25px font. When fieldRight is CENSORED, it
 * first passes the fragment through DescFormat.censor. setFieldRight sets the button's enabled
 * state and the view's visibility, then reloads the stored HTML, so rights can change after
 * content has loaded. A click on the edit button reaches the HtmlEditListener only while the
 * rights are NORMAL.
 */
package com.zaldator.m18base.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldator.m18base.R;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.HtmlEditListener;

@SuppressLint("ViewConstructor")
public class HtmlWebView extends RelativeLayout {

    public WebView webView;
    public TintImageView editButton;
    /**
     * Holds the uncensored fragment last given to loadHtml, with null replaced by an empty string.
     * getHtml and reloads use this raw copy.
     */
    public String html;
    public String baseUrl;

    /**
     * Stays NORMAL until setFieldRight is called. It decides censoring, the button state and
     * whether clicks are forwarded.
     */
    public FieldRight fieldRight = FieldRight.NORMAL;

    public HtmlEditListener onHtmlEditListener;

    public HtmlWebView(Context context) {
        super(context);
        init(context);
    }

    public HtmlWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HtmlWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // The nested-scrolling WebView fills the whole layout. The button is added after it, so it
        // draws on top.
        webView = new NestedScrollWebView(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(webView, layoutParams);

        editButton = new TintImageView(context);
        editButton.setId(R.id.iv_edit);
        editButton.setImageResource(R.drawable.m18base_ic_edit);
        // ColorStateList picks the first matching row, so the specific rows come first. Pressed,
        // focused or selected while enabled gives gray_200, and plain enabled gives colorPrimary.
        // The empty last row matches a disabled button, which therefore also shows colorPrimary.
        int[][] states = {
                {android.R.attr.state_enabled, android.R.attr.state_pressed},
                {android.R.attr.state_enabled, android.R.attr.state_focused},
                {android.R.attr.state_enabled, android.R.attr.state_selected},
                {android.R.attr.state_enabled},
                {}
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.gray_200),
                getResources().getColor(R.color.gray_200),
                getResources().getColor(R.color.gray_200),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary)
        };

        ColorStateList stateList = new ColorStateList(states, colors);
        editButton.setTint(stateList);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.m18base_dp_8);
        editButton.setPadding(padding, padding, padding, padding);
        int size = context.getResources().getDimensionPixelSize(R.dimen.m18base_dp_32);
        LayoutParams layoutParams2 = new LayoutParams(
                size, size
        );
        layoutParams2.addRule(ALIGN_PARENT_RIGHT, TRUE);
        layoutParams2.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(editButton, layoutParams2);

        // The minimum size equals the button size, so the button stays fully shown even when the
        // HTML is empty.
        setMinimumHeight(size);
        setMinimumWidth(size);

        final WebSettings webSettings = webView.getSettings();
        if (webSettings == null)
            return;

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setUserAgentString("");
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This runs only on API levels above LOLLIPOP. Compatibility mode loads some http
        // resources into https pages.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);

        // A transparent WebView background lets this layout's background show through.
        webView.setBackgroundColor(0x00000000);

        editButton.setOnClickListener(this::onEditClicked);
    }

    public void loadHtml(String html, String baseUrl) {
        this.html = html == null ? "" : html;
        this.baseUrl = baseUrl;
        // Censoring and wrapping happen on every load and touch only the displayed copy. The html
        // field keeps the raw text.
        String data = "<html><body style='font-size:25px'>" + (fieldRight == FieldRight.CENSORED ? DescFormat.censor(this.html) : this.html) + "</body></html>";
        // baseUrl is used to resolve relative links and image sources in the fragment.
        webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
    }

    public String getHtml() {
        return html;
    }

    public void setFieldRight(@NonNull FieldRight fieldRight) {
        this.fieldRight = fieldRight;
        // HIDDEN only hides the view and leaves the button's enabled state as it was.
        switch (fieldRight) {
            case NORMAL:
                editButton.setEnabled(true);
                setVisibility(VISIBLE);
                break;
            case READ_ONLY:
            case CENSORED:
                editButton.setEnabled(false);
                setVisibility(VISIBLE);
                break;
            case HIDDEN:
                setVisibility(GONE);
                break;
        }
        // The reload makes a switch to or from CENSORED take effect at once. Before any loadHtml
        // call, html is null here and is stored as empty.
        loadHtml(this.html, baseUrl);
    }

    public void setOnHtmlEditListener(@Nullable HtmlEditListener onHtmlEditListener) {
        this.onHtmlEditListener = onHtmlEditListener;
    }

    private void onEditClicked(View view) {
        // performClick on a disabled button still calls its listener, so the rights are checked
        // again here.
        if (this.fieldRight != FieldRight.NORMAL)
            return;
        if (onHtmlEditListener != null) {
            onHtmlEditListener.onEdit(this);
        }
    }
}
