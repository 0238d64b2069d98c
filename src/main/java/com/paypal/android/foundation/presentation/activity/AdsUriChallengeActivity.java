/*
 * Shows a challenge page in a web view and reports the outcome through events and tracking keys.
 * On creation it registers an event subscriber and loads the page from challengeParams. A
 * PresentAuthAdsUriEvent replaces those params and reloads the page. Only URLs that UriInspector
 * allows are loaded, together with the app payload; any other URL cancels the challenge. Web app
 * success posts CompletedAdsUriChallengeEvent, and web app failure cancels the challenge.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.util.UriInspector;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CompletedAdsUriChallengeEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.PresentAuthAdsUriEvent;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

/**
 * Shows the ADS challenge page in a web view and posts an event when the challenge succeeds.
 */
public class AdsUriChallengeActivity extends UriWebViewActivity {

    private static final DebugLogger L = DebugLogger.getLogger(AdsUriChallengeActivity.class);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber receives events for as
        // long as the activity exists.
        subscriber.register();
        loadView();
    }

    @Override public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity while it is being
        // torn down.
        subscriber.unregister();
        super.onDestroy();
    }

    private void loadView() {
        L.debug("Loading Web View");
        showProgressIndicator();
        showActionBar();
        // Null params turn into an empty URL that goes through the same allow check; the challenge
        // URI is loaded only when the check passes.
        String url = challengeParams == null ? "" : challengeParams.getChallengeUri();

        //Whitelisting of URLs
        if (new UriInspector(url).isUrlAllowedForLoading()) {
            loadWebView(challengeParams.getChallengeUri(), challengeParams.getAppPayload());
        } else {
            cancelChallenge();
        }
    }

    /**
     * Field initializers run when the instance is constructed, so this subscriber already exists
     * when onCreate registers it.
     */
    private EventSubscriber subscriber = new EventSubscriber() {
        public void onEvent(PresentAuthAdsUriEvent event) {
            L.debug("Received PresentAuthAdsUriEvent");
            challengeParams = event.getChallengeParams();
            // A failure message is shown, but the view still reloads with the new params
            // afterwards.
            if (challengeParams.getFailureMessage() != null) {
                showFailureMessage(challengeParams.getFailureMessage());
            }
            loadView();
        }
    };

    @Override public void onWebAppFailure(String message) {
        L.debug("WebAppFailure: %s", message);
        UsageTrackerKeys.SECURITY_CAPTCHA_FAIL.publish();
        // The failure is tracked before the challenge is cancelled.
        cancelChallenge();
    }

    @Override protected void trackWebViewPageImpression() {
        UsageTrackerKeys.SECURITY_CAPTCHA_SHOW.publish();
    }

    @Override protected void trackChallengeSuccess() {
        UsageTrackerKeys.SECURITY_CAPTCHA_SUCCESS.publish();
    }

    @Override protected void onWebAppSuccess(String message) {
        L.debug("WebAppSuccess");
        trackChallengeSuccess();
        // Reports success only through the posted event; this method does not finish the activity
        // itself.
        post(new CompletedAdsUriChallengeEvent());
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is published after the default back handling has run.
        UsageTrackerKeys.SECURITY_CAPTCHA_CANCEL.publish();
    }

    private void showActionBar() {
        showActionBar(R.drawable.icon_close_medium, getResources().getString(R.string.stepup_consent_title), false);
    }

}
