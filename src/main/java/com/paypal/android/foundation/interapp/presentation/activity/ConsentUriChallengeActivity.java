/*
 * Hosts a web-based consent challenge in a WebView and returns its outcome to the calling activity
 * as an activity result. Parameters arrive as a parcelable under "consent_params", taken from the
 * launching intent's extras or else from saved state, and are written back on save. The challenge
 * URI is loaded only if UriInspector allows it, with the app payload sent as a request header. The
 * page reports back through a JavaScript bridge: success finishes with result code 202 and the
 * returned string, and failure finishes with 203 and the error text. A URI the inspector rejects
 * finishes at once with the failure code.
 */
package com.paypal.android.foundation.interapp.presentation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.interapp.presentation.R;
import com.paypal.android.foundation.paypalcore.SecureUriWebAppDelegate;
import com.paypal.android.foundation.paypalcore.util.UriInspector;
import com.paypal.android.foundation.presentation.activity.FoundationBaseActivity;
import com.paypal.android.foundation.presentation.model.ConsentUriParams;
import com.paypal.android.foundation.presentationcore.utils.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

public class ConsentUriChallengeActivity<T extends ConsentUriParams> extends FoundationBaseActivity {
    private static final DebugLogger L = DebugLogger.getLogger(ConsentUriChallengeActivity.class);

    protected T consentParams;

    /**
     * Links the inspector allows stay in the WebView, because returning false lets it load them.
     * Any other link goes to the system as an ACTION_VIEW intent and is blocked in the WebView by
     * returning true.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.debug("Override Url Loading URL: %s" , url);
            if (new UriInspector(url).isUrlAllowedForLoading()){
                return false;
            }

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent extras take precedence over saved state; if neither source provides the
        // parcelable, consentParams stays null.
        if (getIntent().getExtras() != null) {
            consentParams = getIntent().getExtras().getParcelable("consent_params");
        } else if (savedInstanceState != null) {
            consentParams = savedInstanceState.getParcelable("consent_params");
        }

        // A null consentParams becomes an empty URI string here, and the inspector then decides
        // whether anything is loaded.
        String uri = (consentParams == null) ? "" : consentParams.getChallengeUri();
        if(new UriInspector(uri).isUrlAllowedForLoading()){
            loadWebView(uri,
                    consentParams.getAppPayload(),
                    new SecureUriWebAppDelegate(this) {
                // Only methods marked @JavascriptInterface can be called from page script. Each
                // callback requires a non-empty string before it finishes the activity.
                @JavascriptInterface
                @Override
                public void onSuccess(String status) {
                    CommonContracts.requireNonEmptyString(status);
                    onWebAppSuccess(status);
                }

                @JavascriptInterface
                @Override
                public void onFailure(String error) {
                    CommonContracts.requireNonEmptyString(error);
                    onWebAppFailure(error);
                }
            });
        } else {
            // Passing null makes cancelChallenge return an empty string as the result data.
            cancelChallenge(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back from savedInstanceState.
        outState.putParcelable("consent_params", consentParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.secureuri_activity;
    }

    /**
     * Requires a non-empty URI and a delegate. The page must call the bridge by the name
     * "SecureUriWebAppDelegate" to reach onSuccess or onFailure.
     */
    private void loadWebView(String uri, String payload, SecureUriWebAppDelegate delegate) {
        CommonContracts.requireNonEmptyString(uri);
        CommonContracts.requireNonNull(delegate);

        findViewById(R.id.web_view_container).setVisibility(View.VISIBLE);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(webViewClient);
        // JavaScript has to be enabled for the page to reach the bridge registered on the next
        // line.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(delegate, "SecureUriWebAppDelegate");

        WebViewUtil.relaxStageSSL(webView, uri);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("X-PayPal-Secure-App-Data", payload);
        webView.loadUrl(uri, headerMap);
    }

    /**
     * The string the page passes to onSuccess becomes the auth code. FuturePaymentActivity reads
     * it from CONSENT_CHALLENGE_RESULT_DATA in onActivityResult.
     */
    private void onWebAppSuccess(String authCode) {
        L.debug("onWebAppSuccess: %s", authCode);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(FuturePaymentActivity.CONSENT_CHALLENGE_RESULT_DATA, authCode);
        setResult(FuturePaymentActivity.CONSENT_CHALLENGE_RESULT_SUCCESS, returnIntent);
        finish();
    }

    private void onWebAppFailure(String error) {
        L.debug("onWebAppFailure: %s", error);
        cancelChallenge(error);
    }

    private void cancelChallenge(String error) {
        CommonContracts.requireAny(error);
        Intent returnIntent = new Intent();
        // Null is mapped to "" so the caller always receives a string extra.
        returnIntent.putExtra(FuturePaymentActivity.CONSENT_CHALLENGE_RESULT_DATA, error == null ? "" : error);
        setResult(FuturePaymentActivity.CONSENT_CHALLENGE_RESULT_FAILED, returnIntent);
        finish();
    }
}
