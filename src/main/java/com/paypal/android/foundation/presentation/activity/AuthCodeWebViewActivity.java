/*
 * Loads a start URL in a WebView, sending the payload as a request header, and watches each
 * navigation for the return URI from its AuthCodeWebViewParams. When that URI is reached, a
 * non-empty failure query value routes to onWebViewFailure; otherwise success is tracked and
 * onWebViewSuccess runs. onCreate must read the params before loadWebView runs, because the client
 * created with the instance reads returnUri on every navigation. SSL errors outside debuggable
 * builds cancel the challenge and finish the activity, while subclasses supply the layout,
 * tracking and result handling.
 */
package com.paypal.android.foundation.presentation.activity;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.util.UriInspector;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CancelChallengeEvent;
import com.paypal.android.foundation.presentation.model.AuthCodeWebViewParams;
import com.paypal.android.foundation.presentationcore.utils.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This activity loads the web view URL given in its {@link AuthCodeWebViewParams}.
 * <p>
 * It also watches for navigation to the return URI and reports success or failure of the web view
 * flow to the subclass.
 */
public abstract class AuthCodeWebViewActivity extends FoundationBaseActivity {

    private static final DebugLogger L = DebugLogger.getLogger(AuthCodeWebViewActivity.class);
    public static final String AUTH_CODE = "code";
    public static final String AUTH_CODE_PARAMS = "auth_code_params";
    public static final String RETURN_URI = "return_uri";
    /**
     * Query parameter read at the return URI; any non-empty value marks the flow as failed.
     */
    private static final String FAILURE = "failedBecause";
    protected AuthCodeWebViewParams mAuthCodeWebViewParams;
    /**
     * Set in onCreate and read by webViewClient for each navigation.
     */
    private String returnUri = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // The starting intent must carry the params under AUTH_CODE_PARAMS, and both they and
        // their return URI must be non-null before anything loads.
        mAuthCodeWebViewParams = getIntent().getExtras().getParcelable(AUTH_CODE_PARAMS);
        CommonContracts.requireNonNull(mAuthCodeWebViewParams);

        returnUri = mAuthCodeWebViewParams.getReturnUri();
        CommonContracts.requireNonNull(returnUri);

        loadWebView(mAuthCodeWebViewParams.getWebViewUrl(), mAuthCodeWebViewParams.getWebViewPayload());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_recovery_activity;
    }

    /**
     * Load the Web view.
     * <p>
     * Navigation to the return URI is handled by the web view client.
     *
     * @param webViewUrl     Web view Url that we will use to call our API.
     * @param webViewPayload For setting the payload in X-PayPal-Secure-App-Data header
     */
    public final void loadWebView(@NonNull final String webViewUrl, @NonNull final String webViewPayload) {
        // Both the URL and the header payload must be non-empty strings.
        CommonContracts.requireNonEmptyString(webViewUrl);
        CommonContracts.requireNonEmptyString(webViewPayload);
        findViewById(R.id.accountrecovery_web_view_container).setVisibility(View.VISIBLE);

        WebView webView = (WebView) findViewById(R.id.accountrecovery_web_view);
        webView.setWebViewClient(webViewClient);
        // On key down, Back steps back through the web history and consumes the key; at the first
        // page it returns false, so the activity's own back handling runs.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                    }
                }
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        WebViewUtil.relaxStageSSL(webView, webViewUrl);

        // enable debug flag to inspect the web view implementation
        if (FoundationCore.appInfo().isDebuggable()) {
            // setWebContentsDebuggingEnabled exists only from API 19 (KitKat), so older devices
            // skip it even in debuggable builds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        L.debug("Loading URL: %s", webViewUrl);
        // The impression is tracked once for each call, before the page request starts.
        trackWebViewPageImpression();
        Map<String, String> header = new HashMap<>();
        header.put("X-PayPal-Secure-App-Data", webViewPayload);
        // The payload header is sent with this first request only; later navigations are loaded by
        // the WebView without it.
        webView.loadUrl(webViewUrl, header);
    }

    protected abstract void trackWebViewPageImpression();

    /**
     * Handle the WebView's Callback Url after user authentication
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // Returns true only for an allowed URL whose path exactly matches the return URI, either
        // as given or decoded, so the WebView never loads that page itself. For example, a return
        // URL with failedBecause=timeout calls onWebViewFailure, while the same URL without that
        // parameter calls trackChallengeSuccess and then onWebViewSuccess.
        @Override
        public boolean shouldOverrideUrlLoading(@NonNull final WebView view, String url) {
            L.debug("Override Url Loading URL: %s", url);
            boolean callOverridden = false;
            final UriInspector uriInspector = new UriInspector(url);
            // The URL is lower-cased only for this log line; matching uses it unchanged.
            L.debug("url to be loaded : " + url.toLowerCase());
            if (uriInspector.isUrlAllowedForLoading()
                    && (uriInspector.hasExactUrlPath(returnUri)
                    || uriInspector.hasExactUrlPath(DataUtils.decodeString(returnUri)))) {

                String failureReason = uriInspector.getValueOfParamFromQueryString(FAILURE);
                L.debug("failed reason from Web View: %s", failureReason);
                if (TextUtils.isEmpty(failureReason)) {
                    trackChallengeSuccess();
                    onWebViewSuccess(url);
                } else {
                    onWebViewFailure(url);
                }
                callOverridden = true;
            }

            return callOverridden;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including pages reached by in-page navigation.
            hideProgressIndicator();
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // Non-debuggable builds always cancel the challenge. Debuggable builds whose base URL
            // is a stage or QA host proceed past the error; other debuggable builds ask the user,
            // and only the dialog's cancel path cancels the challenge.
            L.debug("Received SSL error opening URL on WebView");
            if (FoundationCore.appInfo().isDebuggable()) {
                final Activity activity = AuthCodeWebViewActivity.this;
                if (activity != null) {
                    // in stage or QA environments, if SSL error occurs, proceed
                    if (FoundationPayPalCore.serviceConfig().getBaseUrl().contains("stage.paypal.com")
                            || FoundationPayPalCore.serviceConfig().getBaseUrl().contains("qa.paypal.com")) {

                        handler.proceed();
                    } else {
                        WebViewUtil.showDialogOnSslError(handler, activity, new WebViewUtil.DialogOnSslErrorHandler() {
                            @Override
                            public void cancel() {
                                cancelOnSslError(handler);
                            }
                        });
                    }
                } else {
                    cancelOnSslError(handler);
                }
            } else {
                cancelOnSslError(handler);
            }
        }

        // Finishes the activity through cancelChallenge before cancelling the handler, so a failed
        // certificate ends the whole flow, not just the page load.
        private void cancelOnSslError(final SslErrorHandler handler) {
            AuthCodeWebViewActivity.this.cancelChallenge();
            handler.cancel();
        }
    };

    /**
     * Posts CancelChallengeEvent before finishing, so listeners hear of the cancellation; it is
     * public and can also be called from outside the SSL path.
     */
    public final void cancelChallenge() {
        L.debug("Cancelling challenge");
        post(new CancelChallengeEvent());
        finish();
    }

    /**
     * Called just before onWebViewSuccess, and only on the success path.
     */
    protected abstract void trackChallengeSuccess();

    protected abstract void onWebViewFailure(String url);

    protected abstract void onWebViewSuccess(String url);
}
