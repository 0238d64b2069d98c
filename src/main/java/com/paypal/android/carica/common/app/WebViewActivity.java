/*
 * Shows a web page whose address, toolbar title and icon choice come from the launching intent's
 * extras, in a WebView with a progress bar. onCreate sets up the view clients and loads the page,
 * adding token headers only when a "marketing-prefs" extra is present and the URL passes
 * WebViewURLValidator. onAttachedToWindow then sets up the toolbar from the same extras. Tapped
 * links go through the same validator, and the back key steps through the WebView history before
 * leaving the activity.
 */
package com.paypal.android.carica.common.app;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.paypal.android.carica.R;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;

import java.util.HashMap;
import java.util.Map;

import utils.WebViewURLValidator;

public class WebViewActivity extends BaseActivity{

    private WebView mWebView;
    protected static final String TOKEN_HEADER = "x-paypal-internal-euat";
    private static final String LEGACY_TOKEN_HEADER = "Token";

    private static final String USER_AGENT = "PayPalMobile";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // The launching intent is expected to carry extras with this key; the same bundle is read
        // again in onAttachedToWindow for the title and the icon flag.
        String URL = extras.getString("WEBVIEW_URL");

        setContentView(R.layout.activity_license_agreement);
        mWebView = (WebView)findViewById(R.id.LegalWebView);
        final ProgressBar placeholderProgressBar = (ProgressBar) this.findViewById(R.id.pgs_activity_license_progress);

        mWebView.setWebViewClient(new WebViewClient() {


            // Both branches return true, so the WebView never handles navigation itself: a URL
            // that passes the validator is loaded here through loadUrl, and one that fails is not
            // loaded at all.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebViewURLValidator.checkIfUrlAllowedForLoading(url)) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset to zero on each page start so the bar does not keep the previous page's
                // final progress until onProgressChanged next updates it.
                placeholderProgressBar.setProgress(0);
                placeholderProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                placeholderProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The marker is appended to the platform's default agent string rather than replacing it,
        // so the default part is kept.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString()
                + " " + USER_AGENT);
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                placeholderProgressBar.setProgress(progress);
            }
        });

        // Enable DOM storage
        mWebView.getSettings().setDomStorageEnabled(true);

        // If running on a Device with API Level >15 disable Universal Access for all Files
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Headers are attached only in the marketing preferences flow and only to a URL that
        // passes the validator; every other case loads the URL with no extra headers.
        if(getIntent().getStringExtra("marketing-prefs") != null
                && WebViewURLValidator.checkIfUrlAllowedForLoading(URL))
        {
            Token token = AuthenticationTokens.getInstance().getUserAccessToken();
            mWebView.loadUrl(URL, getHeader(token));
        }
        else {
            mWebView.loadUrl(URL);
        }
    }

    private Map<String, String> getHeader(Token accessToken) {
        Map<String, String> additionalHeaders = new HashMap<String, String>();
        // The same token value is sent under both header names.
        String accessTokenValue = accessToken.getTokenValue();
        additionalHeaders.put(TOKEN_HEADER, accessTokenValue);
        additionalHeaders.put(LEGACY_TOKEN_HEADER, accessTokenValue);
        return additionalHeaders;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when there is no earlier page does the
        // activity's normal back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected boolean useToolbar() {
        return true;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Bundle extras = getIntent().getExtras();
        setToolbarTitle(extras.getString("WEBVIEW_TITLE"));
        // A missing flag counts as false, which gives the wallet icon and the base class's
        // navigation handler.
        if (extras.containsKey("WEBVIEW_SHOW_HOME_ICON") &&
                extras.getBoolean("WEBVIEW_SHOW_HOME_ICON")) {
            setCustomToolbarNavIcon(R.drawable.icon_cancel_white);
            setCustomNavigationClickListener();
        } else {
            setCustomToolbarNavIcon(R.drawable.menu_wallet);
            super.setCustomNavigationClickListener();
        }
    }

    @Override
    protected boolean useNavigationDrawer() {
        return true;
    }

    /**
     * Used only when the home-icon flag is set; the cancel icon calls onBackPressed directly, so
     * the page-history step in onKeyDown is not applied to it.
     */
    @Override
    protected void setCustomNavigationClickListener() {
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onServiceConnected() {

    }
}
