/*
 * Presents a redirect-URI risk challenge by launching RedirectUriChallengeActivity and relaying
 * its outcome to a BasicUriChallengeDelegate. presentRedirectUriChallenge registers two event
 * subscribers and starts the activity with the challenge parceled into the intent. The activity
 * side answers with cancel or completion events, which unregister the challenge subscriber and
 * then call the delegate. dismissChallenge posts a dismiss event and unregisters both subscribers.
 * setDelegate must run before an outcome event arrives, because the handlers call the delegate
 * stored there.
 */
package com.paypal.android.foundation.presentation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.paypalcore.BasicUriChallengeDelegate;
import com.paypal.android.foundation.paypalcore.model.RedirectUriChallenge;
import com.paypal.android.foundation.paypalcore.operations.RiskMitigationChallengePresenter;
import com.paypal.android.foundation.presentation.activity.RedirectUriChallengeActivity;
import com.paypal.android.foundation.presentation.event.CancelChallengeEvent;
import com.paypal.android.foundation.presentation.event.CompletedBasicUriChallengeEvent;
import com.paypal.android.foundation.presentation.event.DismissPresentationEvent;
import com.paypal.android.foundation.presentation.event.Event;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.OrchestratorPingEvent;
import com.paypal.android.foundation.presentation.model.RedirectUriChallengeParams;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

class RiskMitigationFlowOrchestrator implements RiskMitigationChallengePresenter {
    private static final DebugLogger L = DebugLogger.getLogger(RiskMitigationFlowOrchestrator.class);
    /**
     * Set only through setDelegate, which rejects any delegate that is not a
     * BasicUriChallengeDelegate, and null until then.
     */
    private BasicUriChallengeDelegate challengeDelegate;

    @Override
    public void presentRedirectUriChallenge(RedirectUriChallenge challenge) {
        L.debug("Present RedirectUriChallenge");
        CommonContracts.requireNonNull(challenge);
        // Both subscribers are registered before the activity starts, so they are already
        // listening when it opens.
        orchestratorPingSubscriber.register();
        uriChallengeEventSubscriber.register();
        startActivity(RedirectUriChallengeActivity.class, new RedirectUriChallengeParams(challenge));
    }

    @Override
    public ChallengeDelegate getDelegate() {
        return challengeDelegate;
    }

    @Override
    public void setDelegate(ChallengeDelegate challengeDelegate) {
        // The cast below relies on this check, so a delegate of any other ChallengeDelegate type
        // fails the contract instead of throwing a ClassCastException.
        DesignByContract.require(challengeDelegate instanceof BasicUriChallengeDelegate,
            "ChallengeDelegate should be an instance of BasicUriChallengeDelegate");
        this.challengeDelegate = (BasicUriChallengeDelegate)challengeDelegate;
    }

    @Override
    public void dismissChallenge() {
        // The dismiss event is posted while the subscribers are still registered, though neither
        // of them handles DismissPresentationEvent.
        post(new DismissPresentationEvent());
        unregisterAllObservers();
    }

    private void startActivity(Class activity, ChallengeParams params) {
        CommonContracts.requireNonNull(activity);
        CommonContracts.requireNonNull(params);
        // Uses the application-wide context, since the orchestrator holds no activity of its own.
        Context context = FoundationCore.appContext();
        CommonContracts.ensureNonNull(context);

        Intent intent = new Intent(context, activity);
        Bundle paramsBundle = new Bundle();
        // The params are nested in a bundle under "challengeParams", and that bundle is stored as
        // the "challengeParamsBundle" extra, so the receiving activity must unpack both keys.
        paramsBundle.putParcelable("challengeParams", params);
        intent.putExtra("challengeParamsBundle", paramsBundle);

        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from an Application
        // context, while an activity context needs no flag.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private void unregisterAllObservers() {
        L.debug("Unregister all observers");
        uriChallengeEventSubscriber.unregister();
        orchestratorPingSubscriber.unregister();
    }

    private void onUriChallengeComplete() {
        L.debug("onUriChallengeComplete");
        // If no delegate was set, the contract check reports it and the null guard skips the
        // callback.
        CommonContracts.ensureNonNull(challengeDelegate);
        if (challengeDelegate != null) {
            challengeDelegate.completedBasicUriChallenge(this);
        }
    }

    private void onChallengeCancelled() {
        L.debug("onChallengeCancelled");
        // Same rule as completion: a missing delegate is reported, and the cancel callback is
        // skipped.
        CommonContracts.ensureNonNull(challengeDelegate);
        if (challengeDelegate != null) {
            challengeDelegate.canceledChallenge(this);
        }
    }

    private void post(final Event event) {
        event.post();
    }

    /**
     * Handles the activity's two outcomes. Each handler unregisters this subscriber before calling
     * the delegate, so at most one outcome per registration reaches it.
     */
    private final EventSubscriber uriChallengeEventSubscriber = new EventSubscriber() {
        public void onEventMainThread(CancelChallengeEvent event) {
            CommonContracts.requireNonNull(event);
            this.unregister();
            onChallengeCancelled();
        }

        public void onEventMainThread(CompletedBasicUriChallengeEvent event) {
            CommonContracts.requireNonNull(event);
            this.unregister();
            onUriChallengeComplete();
        }
    };

    /**
     * Only logs and checks the ping. Unlike the challenge subscriber, it stays registered after an
     * outcome until dismissChallenge unregisters it.
     */
    private final EventSubscriber orchestratorPingSubscriber = new EventSubscriber() {
        public void onEvent(OrchestratorPingEvent event) {
            L.debug("onEvent: OrchestratorPingEvent");
            CommonContracts.requireNonNull(event);
        }
    };
}
