/*
 * Hosts the web checkout flow in a WebView and reports how it ended through onComplete.
 * loadWebView reads the start URL from the input bundle, picks the tracking keys from its query
 * string, adds the access-token header and installs the custom WebViewClient. That client watches
 * each navigation for URLs containing the calling package name, and ends the activity with OK on a
 * success path or CANCELED on a cancel path. When the bundle sets new-onboarding-flow, the client
 * hides the page behind a please-wait text on the review and econsent steps, and injects scripts
 * that press their buttons and report back through the AutoJSInterface bridge. The tracking keys
 * are only set inside loadWebView, so the publish calls in the client and the cancel dialog depend
 * on it having run first.
 */
package com.paypal.android.foundation.interapp.presentation.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.interapp.presentation.R;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.activity.AriesCheckoutActivity;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * An activity hosting a webview serving up the Single Payment (Aries checkout) flow.
 */
public class SinglePaymentAriesCheckoutActivity extends AriesCheckoutActivity {

    /**
     * Last token parsed from the start URL in getFlowAndTokenFromUrl; when non-empty it is also
     * copied into usageData under the TOKEN key.
     */
    private String token;
    private static final DebugLogger L = DebugLogger.getLogger(SinglePaymentAriesCheckoutActivity.class);
    private static final String URL_SUCCESS_PATTERN = "/success";
    private static final String URL_CANCEL_PATTERN = "/cancel";
    /**
     * Null until getFlowAndTokenFromUrl assigns them either the billing agreement set or the
     * single payment set.
     */
    private UsageTrackerKeys flowImpression, flowSuccess, flowCancel, flowCancelDialogYes, flowCancelDialogNo;
    /**
     * Shared across the whole flow and published with the impression, success and cancel keys; the
     * cancel dialog keys publish without it.
     */
    private final UsageData usageData = new UsageData();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aries_checkout;
    }

    /**
     * Factory hook; loadWebView installs whatever this returns before the first page loads.
     */
    protected WebViewClient createAriesWebViewClient(Activity container) {
        return new SinglePaymentAriesWebViewClient(container);
    }

    public class SinglePaymentAriesWebViewClient extends AriesWebViewClient {

        public SinglePaymentAriesWebViewClient(Activity container) {
            super(container);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.debug("Url intercept triggered for url: %s", url);
            boolean handle = false;
            // Only URLs containing the calling package are examined, and any other URL is left for
            // the WebView to load. Success is tested before cancel, so a URL containing both
            // "/success" and "/cancel" finishes with RESULT_OK.
            if (null != url && url.contains(ariesCheckoutParams.getCallingPackage())) {
                if (url.contains(URL_SUCCESS_PATTERN)) {
                    handle = true;
                    L.debug("Success aries checkout intercepted");
                    flowSuccess.publish(usageData);
                    // The full redirect URL is passed back so the result carries its parameters.
                    onComplete(Activity.RESULT_OK, url);
                } else if (url.contains(URL_CANCEL_PATTERN)) {
                    handle = true;
                    L.debug("Aries checkout cancelled by the user");
                    flowCancel.publish(usageData);
                    onComplete(Activity.RESULT_CANCELED, url);
                }
            } else {
                L.debug("Webview will handle the intercept.");
            }
            // True stops the WebView from loading the URL; false, including for a matching package
            // URL with neither pattern, lets it load.
            return handle;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The flag defaults to false when absent, and in that case visibility is left
            // untouched.
            if (ariesCheckoutParams.getInputBundle()
                    .getBoolean("new-onboarding-flow", false)) {
                // Switching to the please-wait text as soon as the page starts keeps the review or
                // econsent page from showing before the injected script runs; onPageFinished
                // repeats the same choice for the finished URL.
                if (url.contains("checkout/review") || url.contains("checkout/econsent")) {
                    webView.setVisibility(View.INVISIBLE);
                    findViewById(R.id.txt_please_Wait).setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_please_Wait).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            L.debug("onPageFinished." + url);
            // Any exception here is logged and swallowed, so a failed injection leaves visibility
            // as onPageStarted set it and the flow stays open.
            try {
                if (ariesCheckoutParams.getInputBundle()
                        .getBoolean("new-onboarding-flow", false)) {
                    if (url.contains("checkout/review")) {
                        L.debug("Loaded Agreement page." + url);
                        // The script polls every 200 ms until preloaderSpinner has display 'none',
                        // then dispatches a click on confirmButtonTop and reports true, which
                        // keeps the please-wait text up. If the button is missing it reports false
                        // and the page is shown again. While the spinner stays visible it keeps
                        // polling and only logs the display value.
                        webView.loadUrl("javascript:(function (){"
                                + "var interval = setInterval(function (){"
                                + "var loaderDisplay = document.getElementById('preloaderSpinner').style.display; "
                                + "if(loaderDisplay == 'none'){"
                                + "    clearInterval(interval);"
                                + "    var l=document.getElementById('confirmButtonTop');"
                                + "    if(l){"
                                + "        var e = document.createEvent('HTMLEvents');"
                                + "        var init = e.initEvent('click',true,true);"
                                + "        l.dispatchEvent(e);"
                                + "        Android.reviewResult('true');"
                                + "        return;"
                                + "    }else{"
                                + "        Android.reviewResult(false)"
                                + "    }"
                                + "}else{"
                                + "    console.log(loaderDisplay);"
                                + "}"
                                + "},200)" + "})()");
                        L.debug(" Loaded Agreement page." + url);
                    } else if (url.contains("checkout/econsent")) {
                        L.debug("Loaded Econsent page." + url);
                        // Same polling pattern as the review page: once the spinner is hidden it
                        // clicks the agree checkbox, then dispatches a click on submitEConsent,
                        // reporting true only when both elements exist.
                        webView.loadUrl("javascript:(function (){"
                                + "var interval = setInterval(function (){"
                                + "var loaderDisplay = document.getElementById('preloaderSpinner').style.display; "
                                + "if(loaderDisplay == 'none'){"
                                + "    clearInterval(interval);"
                                + "    var chk=document.getElementById('agree');"
                                + "    var btn=document.getElementById('submitEConsent');"
                                + "    if(chk && btn){"
                                + "        chk.click();"
                                + "        var e=document.createEvent('HTMLEvents');"
                                + "        e.initEvent('click',true,true);"
                                + "        var eventData = btn.dispatchEvent(e);"
                                + "        Android.econsentResult('true');"
                                + "        return;"
                                + "    }else{"
                                + "        Android.econsentResult(false);"
                                + "    }"
                                + "}else{"
                                + "    console.log(loaderDisplay);"
                                + "}"
                                + "},200)" + "})()");
                    }

                    // Visibility is set again for the finished URL, so a redirect away from these
                    // steps makes the WebView visible even without a script callback.
                    if (url.contains("checkout/review") || url.contains("checkout/econsent")) {
                        L.debug("Hide Webview" + url);
                        webView.setVisibility(View.INVISIBLE);
                        findViewById(R.id.txt_please_Wait).setVisibility(View.VISIBLE);
                    } else {
                        L.debug("Show Webview" + url);
                        webView.setVisibility(View.VISIBLE);
                        findViewById(R.id.txt_please_Wait).setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.debug("Loading Agreement Error." + e.getMessage());
            }
        }
    }

    /**
     * Shows a confirmation dialog when the user is about to end the activity.
     */
    @Override
    protected void showConfirmationDialog() {
        // Choosing No only publishes its key and leaves the checkout open. Choosing Yes publishes
        // and ends the activity with RESULT_CANCELED and no URL.
        new AlertDialog.Builder(this).setMessage(getText(R.string.aries_cancel_transaction_dialog).toString())
                .setNegativeButton(getText(R.string.aries_button_no).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        flowCancelDialogNo.publish();
                    }
                })

                .setPositiveButton(getText(R.string.aries_button_yes).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        flowCancelDialogYes.publish();
                        onComplete(Activity.RESULT_CANCELED, null);
                    }
                }).create().show();
    }

    @Override
    protected void loadWebView() {

        // The start URL comes from the webURL entry of the input bundle.
        String url = ariesCheckoutParams.getInputBundle().getString("webURL");
        L.debug("loading aries web view: %s", url);
        CommonContracts.requireNonEmptyString(url);

        // Must run before the impression publish below, because it is what assigns flowImpression
        // and the other tracking keys.
        getFlowAndTokenFromUrl(url);
        flowImpression.publish(usageData);
        Map<String, String> headersMap = new HashMap<>();

        // The access token goes in this header map, which is passed only to the loadUrl call for
        // the start URL.
        headersMap.put("X-PAYPAL-INTERNAL-EUAT", ariesCheckoutParams.getAccessTokenValue());

        webView = (WebView) findViewById(R.id.webView2);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            if (ariesCheckoutParams.getInputBundle()
                    .getBoolean("new-onboarding-flow", false)) {
                // The bridge name "Android" is the name the injected scripts call. It is
                // registered only in the new onboarding flow, which is also the only case in which
                // those scripts are injected.
                webView.addJavascriptInterface(new AutoJSInterface(), "Android");
            }
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            // The client is installed before loadUrl so the very first navigation already goes
            // through the URL interception.
            webView.setWebViewClient(createAriesWebViewClient(this));

            // Loading URL with Headers
            webView.loadUrl(url, headersMap);
        } else {
            L.debug("Could not load webview as it is null");
        }
    }

    /**
     * Bridge methods called from page JavaScript; WebView invokes them off the UI thread, which is
     * why view changes are posted through runOnUiThread.
     */
    public class AutoJSInterface {
        @JavascriptInterface
        public void reviewResult(String status) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; anything else,
            // including null, gives false, which shows the WebView again.
            setTransitionVisibility(Boolean.parseBoolean(status));
        }

        @JavascriptInterface
        public void econsentResult(String status) {
            setTransitionVisibility(Boolean.parseBoolean(status));
        }

        private void setTransitionVisibility(final boolean status) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (status) {
                        webView.setVisibility(View.INVISIBLE);
                        findViewById(R.id.txt_please_Wait).setVisibility(View.VISIBLE);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        findViewById(R.id.txt_please_Wait).setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Chooses the tracking keys from the query string: "?ba_token=X" selects the billing agreement
     * keys, "?token=Y" selects the single payment defaults, and an empty URL or one with neither
     * parameter also falls back to the defaults. ba_token is checked first, so a URL with both
     * uses the billing agreement keys. The token is extracted for every non-empty URL regardless
     * of which keys were chosen.
     */
    private void getFlowAndTokenFromUrl(String url) {
        boolean redirectionFormatFound = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri.getQueryParameter("ba_token") != null) {
                redirectionFormatFound = true;
                flowImpression = UsageTrackerKeys.BILLING_AGREEMENT_WEBVIEW;
                flowSuccess = UsageTrackerKeys.BILLING_AGREEMENT_WEBVIEW_SUCCESS;
                flowCancel = UsageTrackerKeys.BILLING_AGREEMENT_WEBVIEW_CANCEL;
                flowCancelDialogYes = UsageTrackerKeys.BILLING_AGREEMENT_WEBVIEW_DIALOG_YES;
                flowCancelDialogNo = UsageTrackerKeys.BILLING_AGREEMENT_WEBVIEW_DIALOG_NO;
            } else if (uri.getQueryParameter("token") != null) {
                redirectionFormatFound = true;
                setDefaultInstrumentationTags();
            }
            token = SinglePaymentNativeCheckoutActivity.getTokenFromUrl(url);
            if (!TextUtils.isEmpty(token)) {
                usageData.put(UsageTrackerDynamicKeys.TOKEN.getValue(), token);
            }
        }
        if (!redirectionFormatFound) {
            setDefaultInstrumentationTags();
        }
    }

    /**
     * Single payment keys, used for "token" URLs and for any URL without a recognised parameter.
     */
    private void setDefaultInstrumentationTags() {
        flowImpression = UsageTrackerKeys.SINGLE_PAYMENT_WEBVIEW;
        flowSuccess = UsageTrackerKeys.SINGLE_PAYMENT_WEBVIEW_SUCCESS;
        flowCancel = UsageTrackerKeys.SINGLE_PAYMENT_WEBVIEW_CANCEL;
        flowCancelDialogYes = UsageTrackerKeys.SINGLE_PAYMENT_WEBVIEW_DIALOG_YES;
        flowCancelDialogNo = UsageTrackerKeys.SINGLE_PAYMENT_WEBVIEW_DIALOG_NO;
    }
}
