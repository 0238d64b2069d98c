/*
 * Loads a bootstrap URL in a hidden WebView and records the outcome two ways: as usage-tracking
 * events, and as a status that getStatus returns as JSON. loadAdsWithChallengeId creates the timer
 * and checks the URL. loadWebView then marks the start, sets the status to IN_PROGRESS and starts
 * the load. Later, the WebViewClient callbacks end the load as a success when the page finishes,
 * or as a failure on a disallowed URL or an SSL error. The start time, elapsed time and status
 * string are shared by these paths and are written together through updateStatus.
 */
package com.paypal.android.foundation.presentation.views;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.util.TimerUtil;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.tracking.PaypalCoreUsageTrackerDynamicKeys;
import com.paypal.android.foundation.paypalcore.util.UriInspector;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.utils.WebViewUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch WebView to kick off ADS page fetch
 */
public class AdsWebViewLoader {

    private static final DebugLogger L = DebugLogger.getLogger(AdsWebViewLoader.class.getName());

    /**
     * Failure reasons. The numeric code becomes part of the stored status, so SSL_FAILURE gives
     * "FAILURE_1002". Both code and message are also published with the failure event.
     */
    private static enum AdsError {

        UNSUPPORTED_URL(1001, "Unsupported Url"), SSL_FAILURE(1002, "SSL failure"), ABORT_FETCH(1003, "Abort ADS fetch"), CANCEL(
                1004, "ADS fetch cancelled");

        private final int mErrorCode;
        private final String mErrorMessage;

        AdsError(int code, String message) {
            CommonContracts.requireNonEmptyString(message);
            mErrorCode = code;
            mErrorMessage = message;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }
    }

    /**
     * These values are stored by name in mLoadStatus. A failure is stored as FAILURE plus an
     * underscore and an AdsError code, not as the bare FAILURE name.
     */
    public static enum LoadStatus {
        NOT_STARTED, NOT_STARTED_RCS_OFF, NOT_STARTED_NO_PID, IN_PROGRESS, SUCCESS, FAILURE
    }

    private WebView mWebView;
    /**
     * Held weakly so the loader does not keep the activity alive; it is read only when an SSL
     * error needs a dialog.
     */
    private WeakReference<Activity> mWeakActivity;
    private TimerUtil mTimer;
    private long mLoadStartTime;
    private long mLoadElapseTime;
    /**
     * Kept as a string so a failure code can be appended to it; it starts as NOT_STARTED.
     */
    private String mLoadStatus;

    /**
     * Hidden so that every loader is built with an activity.
     */
    private AdsWebViewLoader() {
    }

    public AdsWebViewLoader(Activity activity) {
        mLoadStatus = LoadStatus.NOT_STARTED.name();
        CommonContracts.requireNonNull(activity);
        mWeakActivity = new WeakReference<>(activity);
        // WebView creation may throw; the loader then stays without a WebView
        try {
            mWebView = new WebView(activity);
        } catch (Exception e) {
            return;
        }
        // webViewClient is a field initializer, so it already exists here. Attaching it before any
        // load routes every navigation and page finish through its checks.
        mWebView.setWebViewClient(webViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Creates a new TimerUtil on each call, which loadWebView and the completion methods rely on.
     * A disallowed URL is recorded at once as FAILURE_1001 and nothing is loaded.
     */
    public void loadAdsWithChallengeId(String bootstrapUrl) {
        CommonContracts.requireNonEmptyString(bootstrapUrl);

        mTimer = new TimerUtil();
        if (!new UriInspector(bootstrapUrl)
                .isUrlAllowedForLoading()) {
            L.debug("Url %s is not allowed to be loaded", bootstrapUrl);
            completeAdsPageFetchWithFailure(AdsError.UNSUPPORTED_URL);
        } else {
            loadWebView(bootstrapUrl);
        }
    }

    /**
     * Needs mTimer, which loadAdsWithChallengeId sets. Without a WebView it returns before
     * touching the status, so the status stays as it was, for example NOT_STARTED.
     */
    public final void loadWebView(String url) {
        CommonContracts.requireNonEmptyString(url);
        if (mWebView == null) {
            return;
        }
        UsageTrackerKeys.ADS_PREFETCH.publish();
        mTimer.markStartTime();
        // The elapsed time stays 0 until a completion method records it.
        updateStatus(mTimer.getStartTime(), 0, LoadStatus.IN_PROGRESS.name());
        WebViewUtil.relaxStageSSL(mWebView, url);
        L.debug("Loading URL: %s", url);
        mWebView.loadUrl(url);
    }

    /**
     * The keys startTime, elapseTime and status mirror the three fields. A JSONException is
     * ignored, and the object keeps whatever keys were already put.
     */
    public JSONObject getStatus() {
        JSONObject status = new JSONObject();
        try {
            status.put("startTime", mLoadStartTime);
            status.put("elapseTime", mLoadElapseTime);
            status.put("status", mLoadStatus);
        } catch (JSONException e) {
        }
        return status;
    }

    /**
     * Changes only the status string; the start and elapsed times keep their earlier values.
     */
    public void updateLoadStatusWithNotStartedOnRcsOff() {
        mLoadStatus = LoadStatus.NOT_STARTED_RCS_OFF.name();
    }

    public void updateLoadStatusWithNotStartedOnNoPairingId() {
        mLoadStatus = LoadStatus.NOT_STARTED_NO_PID.name();
    }

    private void updateStatus(long startTime, long elapseTime, String status) {
        mLoadStartTime = startTime;
        mLoadElapseTime = elapseTime;
        mLoadStatus = status;
    }

    /***********************************************************************************************
     * Completion of fetching ADS page based on different scenarios
     **********************************************************************************************/
    private void completeAdsPageFetchWithFailure(AdsError error) {
        CommonContracts.requireNonNull(error);
        L.debug("ADS page fetch failed: %s", error.getErrorMessage());
        // trackFailure also stops the timer and writes the failure status.
        trackFailure(UsageTrackerKeys.ADS_PREFETCH_FAIL,
                Integer.toString(error.getErrorCode()),
                error.getErrorMessage());
    }

    private void completeAdsPageFetchOnSuccess() {
        L.debug("ADS page fetch succeed");
        // The start time is read before getElapseTimeAndReset, so the recorded start is taken
        // before the timer is reset.
        long startTime = mTimer.getStartTime();
        long elapseTimeMs = mTimer.getElapseTimeAndReset();
        updateStatus(startTime, elapseTimeMs, LoadStatus.SUCCESS.name());
        UsageData usageData = composeBaseUsageData(elapseTimeMs);
        UsageTrackerKeys.ADS_PREFETCH_SUCCESS.publish(usageData);
    }

    private void trackFailure(UsageTrackerKeys flowId, String errorCode, String errorMessage) {
        CommonContracts.requireNonNull(flowId);
        CommonContracts.requireNonEmptyString(errorCode);
        CommonContracts.requireNonEmptyString(errorMessage);
        long startTime = mTimer.getStartTime();
        long elapseTimeMs = mTimer.getElapseTimeAndReset();
        // For example, errorCode "1001" gives the status "FAILURE_1001".
        updateStatus(startTime, elapseTimeMs,
                LoadStatus.FAILURE.name() + "_" + errorCode);
        UsageData usageData = composeBaseUsageData(elapseTimeMs);
        usageData.put(UsageTrackerDynamicKeys.ERROR_CODE.getValue(), errorCode);
        usageData.put(UsageTrackerDynamicKeys.ERROR_MESSAGE.getValue(), errorMessage);
        flowId.publish(usageData);
    }

    private UsageData composeBaseUsageData(long elapseTimeMs) {
        UsageData usageData = new UsageData();
        // Elapsed milliseconds are stored as a decimal string, so 350 becomes "350".
        usageData.put(PaypalCoreUsageTrackerDynamicKeys.SECURITY_SNET_DURATION_MS
                .getValue(), Long.toString(elapseTimeMs));
        return usageData;
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            L.debug("Override Url Loading URL: %s", url);

            // No need to override URL loading, but the URL must still be allowed for loading.
            if (!new UriInspector(url)
                    .isUrlAllowedForLoading()) {
                CommonContracts.ensureShouldNeverReachHere();
                completeAdsPageFetchWithFailure(AdsError.UNSUPPORTED_URL);
                // Returning true stops the WebView from loading this URL.
                return true;
            }

            // tell WebView to continue load the url
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Records a success and resets the timer only while the load is in progress.
            if (LoadStatus.IN_PROGRESS.name().equals(mLoadStatus)) {
                // Because of the IN_PROGRESS check, a later page finish after a success or a
                // recorded failure publishes nothing more.
                completeAdsPageFetchOnSuccess();
            }
        }

        /**
         * Handle SSL error. Debuggable builds show a dialog while the activity is alive,
         * otherwise the load is cancelled.
         *
         * @see WebViewUtil
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            L.debug("Received SSL error opening URL on WebView");

            if (FoundationCore.appInfo().isDebuggable()) {
                Activity currentActivity = mWeakActivity.get();
                // A missing or finishing activity cannot host the dialog, so the load is cancelled
                // as in release builds.
                if (currentActivity == null || currentActivity.isFinishing()) {
                    cancelOnSslError(handler);
                } else {
                    WebViewUtil
                            .showDialogOnSslError(handler, currentActivity, new WebViewUtil
                                    .DialogOnSslErrorHandler() {
                                @Override
                                public void cancel() {
                                    // On the dialog path, the SSL failure is recorded only when
                                    // the dialog's cancel callback runs.
                                    cancelOnSslError(handler);
                                }
                            });
                }
            } else {
                L.warning("SSL error");
                cancelOnSslError(handler);
            }
        }

        private void cancelOnSslError(SslErrorHandler handler) {
            L.debug("Cancelling on SSL error");
            // The failure is recorded before the handler cancels the load.
            completeAdsPageFetchWithFailure(AdsError.SSL_FAILURE);
            handler.cancel();
        }
    };
}
