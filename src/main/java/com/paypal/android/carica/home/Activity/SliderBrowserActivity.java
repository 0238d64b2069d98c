/*
 * Shows a web page in a WebView. The URL and an optional loading message come from the intent
 * extras, and a progress dialog is shown when the message is non-empty. A custom WebViewClient
 * keeps navigation inside the view and passes on only the URLs that WebViewURLValidator accepts.
 * It closes the dialog once a page finishes without a pending redirect. Back presses walk the
 * WebView history before the screen closes.
 */
package com.paypal.android.carica.home.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.paypal.android.carica.R;

import utils.WebViewURLValidator;

@Deprecated
public class SliderBrowserActivity extends AppCompatActivity {
    WebView webView;
    /**
     * Both start empty so the equals checks below still work when the intent carries no extras. An
     * empty loading message means no progress dialog is created.
     */
    String GlobalUrl = "", GlobalLoadingMessage = "";
    final Activity activity = this;
    private ProgressDialog webSliderProgress;
    /**
     * Both are read in onPageFinished: while redirect is false, each finished page sets
     * loadingFinished and lets the dialog close.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_browser);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            GlobalUrl = extras.getString("urload");
            // A missing "loadmessage" extra yields "" rather than null, so the equals call below
            // always has a string to compare.
            GlobalLoadingMessage = extras.getString("loadmessage", "");
        }
        if (!GlobalLoadingMessage.equals("")) {
            webSliderProgress = ProgressDialog.show(activity, null, GlobalLoadingMessage);
        }
        webView = (WebView) findViewById(R.id.sliderWebView);
        loadWebViewLoad(webView);

    }

    private void loadWebViewLoad(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            // Allowed URLs are loaded inside this WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Both branches return true, so the WebView never handles navigation itself.
                // Allowed URLs are loaded into this same view, and rejected ones are dropped
                // without loading anything.
                if (WebViewURLValidator.checkIfUrlAllowedForLoading(url)) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!redirect) {
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect) {
                    if (!GlobalLoadingMessage.equals("")) {
                        // The dialog exists only when a loading message was given, which the
                        // enclosing check ensures.
                        if (webSliderProgress.isShowing())
                            webSliderProgress.dismiss();
                    }
                } else {
                    redirect = false;
                }
            }


        });
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // These two file-URL settings exist only from API 16, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.loadUrl(GlobalUrl);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
