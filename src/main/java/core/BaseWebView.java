/*
 * Abstract WebView that configures itself during construction. It installs a client that loads
 * only URLs accepted by WebViewURLValidator and a chrome client that logs console output, enables
 * JavaScript and storage, then asks the subclass for a start URL and loads it. The two
 * constructors differ only in whether an argument array is kept, and that decides which getWebUrl
 * overload supplies the URL.
 */
package core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import utils.WebViewURLValidator;

public abstract class BaseWebView extends WebView {
    private static String TAG = BaseWebView.class.getSimpleName();
    /**
     * Set once in init to the exact URL handed to loadUrl, so getInitialUrl reports what was first
     * requested.
     */
    private String mInitialUrl;
    private Object[] mArgs;

    /**
     * Stores args before init runs, so init calls getWebUrl(args); passing a null array falls back
     * to getWebUrl().
     */
    public BaseWebView(Context context, Object[] args) {
        super(context);
        mArgs = args;
        init();
    }

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public String getInitialUrl() {
        return mInitialUrl;
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the WebView's own navigation in every case. An allowed
                // URL is then loaded explicitly, and a rejected one is dropped without loading.
                if (WebViewURLValidator.checkIfUrlAllowedForLoading(url)) {
                    Log.d(TAG, "Override Loading url: " + url);
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "Starting page: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "Page finished: " + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d(TAG, "Error loading web content: " + request.toString() + "\n" + " Error: " + error);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d(TAG, "JS Console: " + cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId());
                // Returning true marks the message as handled once it has been logged.
                return true;
            }
        });

        WebSettings settings = this.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // JavaScript running from file URLs can reach neither other file URLs nor content from
        // other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        // Load the selected Url
        if (mArgs == null) {
            // Runs after all settings and clients are in place, so the first page loads with them
            // in effect.
            mInitialUrl = getWebUrl();
        } else {
            mInitialUrl = getWebUrl(mArgs);
        }

        this.loadUrl(mInitialUrl);
    }

    /**
     * Both are called from the constructor, before subclass field initializers have run, so
     * implementations must not rely on their own instance fields.
     */
    protected abstract String getWebUrl();
    protected abstract String getWebUrl(Object[] args);
}
