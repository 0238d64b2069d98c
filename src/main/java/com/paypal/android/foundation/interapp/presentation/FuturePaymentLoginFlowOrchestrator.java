/*
 * Runs the usual login flow and adds a future-payment consent screen, then passes the user's
 * answer to the delegate. presentFuturePaymentConsentChallenge registers consentSubscriber and
 * moves the flow into the consent-presented state. When a CompletedFuturePaymentConsentEvent
 * arrives, the subscriber unregisters, resumes auth outcome observation, completes the
 * pre-challenge step and reports the answer. While the flow is in that state, createEventForState
 * maps it to a PresentFuturePaymentConsentEvent; all other states use the base mapping.
 */
package com.paypal.android.foundation.interapp.presentation;

import android.app.Activity;

import com.paypal.android.foundation.auth.FuturePaymentConsentChallengeDelegate;
import com.paypal.android.foundation.auth.FuturePaymentConsentChallengePresenter;
import com.paypal.android.foundation.auth.model.ConsentChallenge;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.interapp.presentation.activity.FuturePaymentConsentActivity;
import com.paypal.android.foundation.interapp.presentation.event.CompletedFuturePaymentConsentEvent;
import com.paypal.android.foundation.interapp.presentation.event.PresentFuturePaymentConsentEvent;
import com.paypal.android.foundation.presentation.FuturePaymentConsentChallengeParams;
import com.paypal.android.foundation.presentation.LoginFlowOrchestrator;
import com.paypal.android.foundation.presentation.LoginFlowStateManager.LoginFlowState;
import com.paypal.android.foundation.presentation.event.Event;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

/**
 * Login presenter for a third-party future-payment request: the login challenges as usual, plus
 * the consent screen where the user lets the other app take future payments. The answer goes
 * back to the delegate.
 */
public class FuturePaymentLoginFlowOrchestrator extends LoginFlowOrchestrator implements FuturePaymentConsentChallengePresenter {

    /**
     * Listens only between presentFuturePaymentConsentChallenge, which registers it, and the first
     * answer event, which unregisters it.
     */
    private final EventSubscriber consentSubscriber = new EventSubscriber() {
        public void onEvent(CompletedFuturePaymentConsentEvent event) {
            L.debug("onEvent: CompletedFuturePaymentConsentEvent");
            CommonContracts.requireNonNull(event);
            // Unregistering first means a second answer event is not delivered to this subscriber
            // and cannot reach the delegate twice.
            unregister();
            observeAuthSuccessAndFailureEvents();
            // These steps run before the delegate is called on the next line, where mDelegate is
            // cast to FuturePaymentConsentChallengeDelegate; a delegate of another type fails
            // there with ClassCastException.
            preChallengeComplete();
            ((FuturePaymentConsentChallengeDelegate) mDelegate).completedChallenge(FuturePaymentLoginFlowOrchestrator.this, event.isAccepted());
        }
    };

    protected FuturePaymentLoginFlowOrchestrator(Activity activity, boolean showKmliOption) {
        super(activity, showKmliOption);
    }

    public static FuturePaymentLoginFlowOrchestrator createFuturePaymentLoginFlowOrchestrator(Activity activity, boolean showKmliOption) {
        return new FuturePaymentLoginFlowOrchestrator(activity, showKmliOption);
    }

    @Override
    public void presentFuturePaymentConsentChallenge(ConsentChallenge consentChallenge) {
        L.debug("presentFuturePaymentConsentChallenge");
        // Registration comes before the activity starts, so an answer posted by the consent screen
        // cannot arrive before the subscriber listens.
        consentSubscriber.register();
        // The state set here is the one createEventForState checks, which ties later failure
        // messages to the consent screen.
        updateStateAndStartActivity(FuturePaymentConsentActivity.class, new FuturePaymentConsentChallengeParams(consentChallenge),
                LoginFlowState.LoginFlowStateAccountConsentChallengePresented);
    }

    /**
     * A consent screen already showing is told the failure of the last answer.
     */
    @Override
    protected Event createEventForState(LoginFlowState gotoState, ChallengeParams challengeParams) {
        // challengeParams must be non-null for this state because its failure message is read.
        if (gotoState == LoginFlowState.LoginFlowStateAccountConsentChallengePresented) {
            CommonContracts.requireNonNull(challengeParams);
            return new PresentFuturePaymentConsentEvent(challengeParams.getFailureMessage());
        }
        // Every state other than consent-presented gets the base class's event.
        return super.createEventForState(gotoState, challengeParams);
    }
}
