package com.paypal.android.foundation.presentation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

/**
 * A public activity which implements an integration of the Account Recovery web page into a
 * native flow.
 * <p>
 * This activity is publicly launch-able with specific intent references.
 * <p>
 * {@link #RECOVERY_BUNDLE}
 */
public class AccountRecoveryActivity extends AuthCodeWebViewActivity {

    /**
     * Key for the result bundle. It holds the input bundle plus the return_uri of the web flow.
     */
    public static final String RECOVERY_BUNDLE = "recovery_bundle";

    /**
     * Phone-enabled variant of the recovery return path. It adds a flag after the email path.
     */
    protected static final String ACCOUNT_RECOVERY_PHONENUMBER_RETURN_URI
            = "/passwordrecovery&passwordRecoveryByPhoneEnabled=true";

    // Return URI for recovery by email
    protected static final String ACCOUNT_RECOVERY_EMAIL_RETURN_URI = "/passwordrecovery";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void trackWebViewPageImpression() {
        UsageTrackerKeys.ACCOUNT_RECOVERY_WEB_VIEW_LOAD_SUCCESS.publish();
    }

    @Override protected void trackChallengeSuccess() {
        UsageTrackerKeys.ACCOUNT_RECOVERY_SUCCESS.publish();
    }

    /**
     * Success and failure both end the activity through setResultFromWebView. Only the result code
     * differs.
     */
    @Override protected void onWebViewSuccess(String url) {
        setResultFromWebView(url, Activity.RESULT_OK);
    }

    @Override protected void onWebViewFailure(String url) {
        UsageTrackerKeys.ACCOUNT_RECOVERY_FAILURE.publish();
        setResultFromWebView(url, Activity.RESULT_CANCELED);
    }

    /**
     * Set the result of the external web flow.
     *
     * @param finalUrl   final url where the flow ended.
     * @param resultCode either one of:
     *                   <p/>
     *                   AppCompatActivity.RESULT_OK
     *                   AppCompatActivity.RESULT_CANCELED
     */
    private void setResultFromWebView(String finalUrl, int resultCode) {

        // AuthCodeWebViewActivity takes care of populating mAuthCodeWebViewParams
        Bundle inputBundle = mAuthCodeWebViewParams.getInputBundle();
        // A missing input bundle is replaced with an empty one, so return_uri is always delivered.
        if (inputBundle == null) {
            inputBundle = new Bundle();
        }

        // Append url captured from web flow. That is the final url where the web flow ended.
        inputBundle.putString("return_uri", finalUrl);

        Intent intent = new Intent();
        intent.putExtra(RECOVERY_BUNDLE, inputBundle);
        // The result is set before finish so the caller receives it.
        setResult(resultCode, intent);
        finish();
    }

    @Override protected void onResume() {
        // The action bar is set on every resume, before the superclass runs.
        showActionBar(R.drawable.icon_back_arrow_dark, getResources().getString(R.string.password_recovery_webview_title), false);
        super.onResume();
    }

    @Override public void onBackPressed() {
        WebView webViewLayout = (WebView) findViewById(R.id.accountrecovery_web_view);
        // Back first walks the web view history. The activity is left only when there is no
        // earlier page.
        if (webViewLayout.canGoBack()) {
            webViewLayout.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
