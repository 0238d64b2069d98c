/*
 * Base for activities that complete a redirect-URI challenge in a WebView; subclasses supply
 * tracking and the success and failure handling. loadWebView loads the challenge URL with the
 * context header and user access token as extra headers, after attaching webViewClient. The client
 * sorts each navigation: the return URI ends the challenge with success or failure by its query
 * parameter, a login-page URL outside the challenge location posts CompletedBasicUriChallengeEvent
 * and finishes, challenge-location URLs load in place, and everything else goes to an external
 * browser. SSL errors cancel the challenge, after a dialog in debuggable builds.
 */
package com.paypal.android.foundation.presentation.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.util.UriInspector;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CancelChallengeEvent;
import com.paypal.android.foundation.presentation.event.CompletedBasicUriChallengeEvent;
import com.paypal.android.foundation.presentation.model.RedirectUriChallengeParams;
import com.paypal.android.foundation.presentationcore.utils.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This activity shows webview to handle redirect url challenges.
 *
 */
public abstract class UriWebViewActivity extends FoundationPresentationActivity<RedirectUriChallengeParams> {

    private static final DebugLogger L = DebugLogger.getLogger(UriWebViewActivity.class);
    /**
     * Substring searched for in the lowercased URL when challengeParams give no redirect login
     * pattern.
     */
    private static final String DEFAULT_REDIRECT_LOGIN_URI = "/signin";

    /**
     * Every path through shouldOverrideUrlLoading returns true except a URL matching the
     * challenge's protocol, host and path, which is the only case the WebView loads itself.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlLoading) {
            L.debug("Override Url Loading URL: %s", urlLoading);
            final UriInspector urlInspected = new UriInspector(urlLoading);
            L.debug("url to be loaded : "+urlLoading.toLowerCase() + " challenge:" + challengeParams.getChallengeUri().toLowerCase() );
            boolean isHandleUrlHere = false;

            // A URL the inspector does not allow skips every check and is opened in the external
            // browser below.
            if (urlInspected.isUrlAllowedForLoading()) {
                if (urlInspected.hasExactUrlPath(challengeParams.getReturnUri())) {
                    final String failedCode = urlInspected.getValueOfParamFromQueryString(challengeParams.getReturnUriParam());
                    L.debug("Failure Code: %s", failedCode);
                    // Any non-empty value of the return parameter counts as failure; for example a
                    // return URL whose return parameter is empty or missing reaches the success
                    // branch with an empty authentication id.
                    if (!TextUtils.isEmpty(failedCode)) {
                        onWebAppFailure(failedCode);
                    } else {
                        trackChallengeSuccess();
                        onWebAppSuccess("");
                    }
                    isHandleUrlHere = true;

                    //Validate whether it should return false to continue loading the URL in the webview
                } else if (!urlInspected.isMatchingProtocolHostAndPath(challengeParams.getChallengeUri().toLowerCase())) {
                    String loginUri = DEFAULT_REDIRECT_LOGIN_URI;
                    if(!TextUtils.isEmpty(challengeParams.getRedirectLoginUriPattern())) {
                        loginUri = challengeParams.getRedirectLoginUriPattern();
                    }
                    //Some applications might not have a redirect login page and may want to handle it
                    //in their own HTML
                    if (urlLoading.toLowerCase().contains(loginUri)) {
                        // The event is posted before finish(), so listeners learn the challenge is
                        // complete as the activity closes.
                        post(new CompletedBasicUriChallengeEvent());
                        finish();
                        isHandleUrlHere = true;
                    }
                } else {
                    // Only this branch lets the WebView load the URL in place.
                    return false;
                }
            }

            // Reached for disallowed URLs and for URLs outside the challenge location that do not
            // contain the login pattern.
            if (!isHandleUrlHere) {
                openUrlWithBrowser(urlLoading);
            }
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // Hides the progress indicator after each page load completes, including later
            // navigations within the challenge.
            hideProgressIndicator();
        }


        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

            L.debug("Received SSL error opening URL on WebView");

            // Only debuggable builds get a dialog; otherwise the error cancels the challenge at
            // once.
            if (FoundationCore.appInfo().isDebuggable()) {

                final Activity currentActivity = UriWebViewActivity.this;

                if (currentActivity != null) {
                    WebViewUtil.showDialogOnSslError(handler, currentActivity, new WebViewUtil.DialogOnSslErrorHandler() {
                        @Override
                        public void cancel() {
                            cancelOnSslError(handler);
                        }
                    });
                } else {
                    cancelOnSslError(handler);
                }
            } else {
                cancelOnSslError(handler);
            }
        }

        // Posts CancelChallengeEvent and finishes the activity before cancelling the handler, so
        // the page that failed SSL is not loaded.
        private void cancelOnSslError(SslErrorHandler handler) {
            // cancel challenge
            cancelChallenge();
            handler.cancel();
        }
    };

    /**
     * Subclass hooks: the page impression is tracked just before the first load, and challenge
     * success is tracked just before onWebAppSuccess.
     */
    protected abstract void trackWebViewPageImpression();
    protected abstract void trackChallengeSuccess();
    protected abstract void onWebAppSuccess(String authenticationId);
    protected abstract void onWebAppFailure(String failureCode);

    /**
     * Rejects an empty URL through requireNonEmptyString, then hands it to whatever app handles
     * ACTION_VIEW.
     */
    protected void openUrlWithBrowser(String url) {
        CommonContracts.requireNonEmptyString(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.redirect_uri_activity;
    }

    /**
     * Both arguments must be non-empty strings; the call is final so the header set and client
     * setup stay the same for all subclasses.
     */
    public final void loadWebView(final String url, final String contextHeader) {
        CommonContracts.requireNonEmptyString(url);
        CommonContracts.requireNonEmptyString(contextHeader);

        findViewById(R.id.redirecturi_web_view_container).setVisibility(View.VISIBLE);

        final WebView webView = (WebView) findViewById(R.id.redirecturi_web_view);
        // The client is set before loadUrl so the first redirect already goes through the routing
        // above.
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebViewUtil.relaxStageSSL(webView, url);

        // The context header and the user access token go only with this initial request.
        Map<String, String> targetExtraHeaders = new HashMap<>();
        targetExtraHeaders.put("X-PayPal-Secure-App-Data", contextHeader);
        targetExtraHeaders.put("X-PayPal-Internal-Euat", challengeParams.getUserAccessToken());

        L.debug("Loading URL: %s", url);
        // The impression is tracked before the load starts, whether or not the page then loads.
        trackWebViewPageImpression();
        webView.loadUrl(url, targetExtraHeaders);
    }

    /**
     * Also called from the SSL error path; it posts CancelChallengeEvent before finish() so
     * listeners see the cancellation as the activity closes.
     */
    public final void cancelChallenge() {
        L.debug("Cancelling challenge");
        post(new CancelChallengeEvent());
        finish();
    }
}
