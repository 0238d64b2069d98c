/*
 * Loads the challenge URI from the current challenge parameters into the web view on creation, and
 * loads it again each time a PresentStepUpUriEvent brings new parameters, first showing any
 * failure message they carry. UriInspector must allow the URI before it is loaded; otherwise the
 * challenge is cancelled. The event subscriber is registered in onCreate and unregistered in
 * onDestroy, so events only reach a live screen. Success from the web page posts
 * CompletedBasicUriChallengeEvent, and failure cancels the challenge.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.util.UriInspector;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CompletedBasicUriChallengeEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.PresentStepUpUriEvent;

/**
 * Shows a step-up or risk-mitigation page in a web view and posts an event when the page reports
 * success (the orchestrator then dismisses the screen); a failure cancels the challenge.
 */
public class RedirectUriChallengeActivity extends UriWebViewActivity {

    private static final DebugLogger L = DebugLogger.getLogger(RedirectUriChallengeActivity.class);

    private final EventSubscriber subscriber = new EventSubscriber() {
        public void onEvent(PresentStepUpUriEvent event) {
            L.debug("Received PresentStepUpUriEvent");
            // The parameters are replaced before the failure message is shown and the view
            // reloads, so both read the new values.
            challengeParams = event.getChallengeParams();
            if (challengeParams.getFailureMessage() != null) {
                showFailureMessage(challengeParams.getFailureMessage());
            }
            loadView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriber.register();
        loadView();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event can reload a screen that is being torn
        // down.
        subscriber.unregister();
        super.onDestroy();
    }

    private void loadView() {
        showProgressIndicator();
        showActionBar(R.drawable.icon_close_medium, getResources().getString(R.string.stepup_consent_title), false);
        // Null parameters are inspected as an empty string, so the check never receives null.
        String url = challengeParams == null ? "" : challengeParams.getChallengeUri();
        if (new UriInspector(url).isUrlAllowedForLoading()) {
            loadWebView(challengeParams.getChallengeUri(), challengeParams.getAppPayload());
        } else {
            cancelChallenge();
        }
    }

    /**
     * Left empty, so this screen reports neither a page impression nor a challenge success to
     * tracking.
     */
    @Override
    protected void trackWebViewPageImpression() {
    }

    @Override
    protected void trackChallengeSuccess() {
    }

    @Override
    protected void onWebAppSuccess(String authenticationId) {
        L.debug("WebAppSuccess");
        post(new CompletedBasicUriChallengeEvent());
    }

    @Override
    protected void onWebAppFailure(String failureCode) {
        L.debug("WebAppFailure: %s", failureCode);
        cancelChallenge();
    }
}
