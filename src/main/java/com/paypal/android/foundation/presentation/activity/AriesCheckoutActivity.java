package com.paypal.android.foundation.presentation.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.model.AriesCheckoutParams;
import com.paypal.android.foundation.presentationcore.utils.WebViewUtil;

import java.lang.ref.WeakReference;

/**
 * Provides common operations for WebView checkout activities.
 *
 * The intent that started this activity must contain the checkout params under
 * {@link #ARIES_CHECKOUT_PARAMS}.
 */

public abstract class AriesCheckoutActivity<T extends AriesCheckoutParams> extends FragmentActivity {
    private static final DebugLogger L = DebugLogger.getLogger(AriesCheckoutActivity.class);

    /**
     * These are the keys used for sending the correct webpage URL to the front end, as well
     * as setting the X-PAYPAL-INTERNAL-EUAT header.
     */
    protected static final String KEY_CHECKOUT_WEBURL = "webURL";
    protected static final String KEY_CHECKOUT_HEADER = "X-PAYPAL-INTERNAL-EUAT";

    /**
     * Keys which are part of intent extras
     */
    public static final String ARIES_CHECKOUT_PARAMS = "ariesCheckoutParams";

    /**
     * Used to identify the return Bundle, when returning after a successful transaction
     */
    public static final String RETURN_BUNDLE = "returnBundle";

    /**
     * Used internally to define the required fields for this process
     */
    protected T ariesCheckoutParams;

    /**
     * This is the WebView that is used for performing the checkout steps.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before loadWebView runs, so the views from getLayoutId already exist
        // when the subclass prepares its WebView.
        setContentView(getLayoutId());

        // getExtras() returns null for an intent without extras, which throws here. A bundle
        // missing the key yields null and fails the contract check below.
        ariesCheckoutParams = getIntent().getExtras().getParcelable(ARIES_CHECKOUT_PARAMS);
        CommonContracts.requireNonNull(ariesCheckoutParams);

        loadWebView();
    }

    @Override
    public void onBackPressed() {
        // webView is dereferenced without a check, so loadWebView must have assigned it before the
        // user can press back.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            L.debug("Backpress detected on last page of web view");

            // Confirm cancellation only if user is still on the initial landing page
            String currentUrl = webView.getUrl();
            String urlToMatch = ariesCheckoutParams.getInputBundle().getString(KEY_CHECKOUT_WEBURL);

            if (!TextUtils.isEmpty(urlToMatch) && currentUrl.contains(urlToMatch)) {
                showConfirmationDialog();
            } else {
                onComplete(Activity.RESULT_CANCELED, null);
            }
        }
    }

    /**
     * This is called when the process is complete. A result code indicates success or
     * user cancellation of the workflow.  Additionally, some checkout processes return the final
     * URL that indicates completion.
     */
    protected void onComplete(int resultCode, @Nullable String returnedUrl) {
        L.debug("completing aries checkout " +
                "resultCode: %s, " +
                "webUri: %s",
                resultCode, returnedUrl);

        // Only RESULT_OK and RESULT_CANCELED are accepted. Any other code fails the never-reach
        // contract.
        if (resultCode == Activity.RESULT_OK) {
            /*
            Return a Bundle containing the parameter set initially sent to us in the input
            bundle from the calling app, then finish the activity so that the results are
            sent back to the activity that started this one.
             */
            Bundle returnBundle = ariesCheckoutParams.getInputBundle();
            addAdditionalDataToReturnBundle(returnBundle, returnedUrl);

            Intent ariesIntent = new Intent();
            ariesIntent.putExtra(RETURN_BUNDLE, returnBundle);
            setResult(resultCode, ariesIntent);
            finish();

        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else {
            CommonContracts.requireShouldNeverReachHere();
        }
    }

    /**
     * Called by the onComplete(...) method when returning from the activity so that more data
     * can be added, and thereby returned, to the calling application.
     */
    protected void addAdditionalDataToReturnBundle(Bundle returnBundle, String returnedUrl) {
        if (returnedUrl != null) {
            // The returned URL is written under KEY_CHECKOUT_WEBURL, the same key that carried the
            // starting URL, so it replaces that entry in the returned bundle. A null URL leaves
            // the bundle untouched.
            returnBundle.putString(KEY_CHECKOUT_WEBURL, returnedUrl);
        }
    }

    /**
     * WebViewClient that handles SSL errors for the checkout WebView.
     */
    public class AriesWebViewClient extends WebViewClient {
        /**
         * A weak reference keeps this client from holding the activity alive after it is finished.
         */
        private WeakReference<Activity> mWeakReferenceActivity;

        /**
         * {@link AriesWebViewClient} Constructor is made private because WebViewClient should
         * always have an activity reference for proper handling of {@link #onReceivedSslError(WebView, SslErrorHandler, SslError)}
         */
        private AriesWebViewClient() {
        }

        public AriesWebViewClient(Activity activity) {
            mWeakReferenceActivity = new WeakReference<>(activity);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {

            // Cancel error if url is api.paypal.com, www.paypal.com or api-m.paypal.com.
            if (view.getUrl().contains("api.paypal.com") || view.getUrl().contains("www.paypal.com")
                    || view.getUrl().contains("api-m.paypal.com")) {

                // Cancel white listed urls always.
                handler.cancel();
            } else {
                // In debuggable builds the user decides through a dialog while the activity is
                // still reachable. If it is gone, the default handling applies.
                if (FoundationCore.appInfo().isDebuggable()) {
                    L.error("########## SSL Error, Proceeding with execution. This should not happen for live ###");

                    // Check for if a strong reference to activity is available.
                    final Activity activity = mWeakReferenceActivity.get();
                    if (activity != null) {
                        WebViewUtil.showDialogOnSslError(handler, activity, new WebViewUtil.DialogOnSslErrorHandler() {
                            @Override
                            public void cancel() {
                                sslErrorCancel(view, handler, error);
                            }
                        });
                    } else {
                        sslErrorCancel(view, handler, error);
                    }
                } else {
                    // For live, cancel SSL if not whitelisted domains.
                    sslErrorCancel(view, handler, error);
                }
            }
        }

        private void sslErrorCancel(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient behaviour cancels the load.
            super.onReceivedSslError(view, handler, error);
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Shows an optional confirmation dialog to the user to confirm leaving the WebView
     * without completing the operation.
     */
    protected abstract void showConfirmationDialog();

    /**
     * Each WebView checkout workflow has different steps for preparing the WebView
     * for display. This is responsible for loading the WebView.
     */
    protected abstract void loadWebView();

}
