package com.paypal.android.foundation.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.paypal.android.foundation.auth.DeviceConfirmChallengeDelegate;
import com.paypal.android.foundation.auth.model.DeviceConfirmCodeChallenge;
import com.paypal.android.foundation.auth.operations.DeviceConfirmChallengerPresenter;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.presentation.activity.DeviceConfirmCodeActivity;
import com.paypal.android.foundation.presentation.event.CancelChallengeEvent;
import com.paypal.android.foundation.presentation.event.CompletedDeviceConfirmCodeEvent;
import com.paypal.android.foundation.presentation.event.DeviceConfirmationCodeResendEvent;
import com.paypal.android.foundation.presentation.event.DismissPresentationEvent;
import com.paypal.android.foundation.presentation.event.Event;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.OrchestratorPingEvent;
import com.paypal.android.foundation.presentation.event.PresentDeviceConfirmCodeEvent;
import com.paypal.android.foundation.presentation.model.DeviceConfirmCodeChallengeParams;

import java.lang.ref.WeakReference;

/**
 * This class is responsible for applying the business logic to determine the
 * required path through the presentation views for device confirmation.
 */
public class DeviceConfirmationFlowOrchestrator implements DeviceConfirmChallengerPresenter {

    private static final DebugLogger LOGGER = DebugLogger.getLogger(DeviceConfirmationFlowOrchestrator.class.getName());
    /**
     * Holds only a DeviceConfirmChallengeDelegate. setDelegate enforces the type before casting.
     */
    private DeviceConfirmChallengeDelegate challengeDelegate;
    /**
     * Chooses between starting DeviceConfirmCodeActivity on the first present and posting
     * PresentDeviceConfirmCodeEvent on later ones. Only a cancel resets it. Completion and resend
     * leave it true.
     */
    private boolean hasPresentedDeviceConfirmCodeChallenge;
    /**
     * Weak so this orchestrator does not keep the Activity alive. Once the Activity is collected,
     * startActivity logs a warning and starts nothing.
     */
    private WeakReference<Context> mWeakReferenceContext;

    /**
     * This is a dedicated event handler for the device confirmation challenge events
     *
     */
    private final EventSubscriber deviceConfirmCodeEventSubscriber = new EventSubscriber() {

        /**
         * Handler method for CancelChallengeEvent
         * Device Confirmation was cancelled
         */
        @SuppressWarnings("unused")
        public void onEventMainThread(CancelChallengeEvent event) {
            // Each handler unregisters this subscriber before calling the delegate, so further
            // events are ignored until presentDeviceConfirmCodeChallenge registers it again.
            CommonContracts.requireNonNull(event);
            LOGGER.debug("CancelChallengeEvent");
            // Ensure all events are unsubscribed
            unregister();
            // Cleared so the next present starts a new activity instead of posting an event.
            hasPresentedDeviceConfirmCodeChallenge = false;
            onChallengeCancelled();
        }

        /**
         * Handler method for CompletedDeviceConfirmCodeEvent
         * Complete Device Confirmation challenge
         */
        @SuppressWarnings("unused")
        public void onEventMainThread(CompletedDeviceConfirmCodeEvent event) {
            CommonContracts.requireNonNull(event);
            LOGGER.debug("CompletedDeviceConfirmCodeEvent");
            // Ensure all events are unsubscribed
            unregister();
            onDeviceConfirmCodeChallengeComplete(event.getCode());
        }

        /**
         * Resend DeviceConfirmation Code
         */
        @SuppressWarnings("unused")
        public void onEventMainThread(DeviceConfirmationCodeResendEvent event) {
            CommonContracts.requireNonNull(event);
            LOGGER.debug("DeviceConfirmationCodeResendEvent");
            // Ensure all events are unsubscribed
            unregister();
            onDeviceConfirmationCodeResend();
        }
    };

    /**
     * Subscribe to the orchestrator ping event.
     */
    private final EventSubscriber orchestratorPingSubscriber = new EventSubscriber() {

        @SuppressWarnings("unused")
        public void onEvent(OrchestratorPingEvent event) {
            // Only acknowledges the ping. This challenge has no state to restore.
            LOGGER.debug("onEvent: OrchestratorPingEvent");
            CommonContracts.requireNonNull(event);

            // do nothing (nothing to restore for this challenge)
        }
    };

    /**
     * Default empty constructor
     */
    private DeviceConfirmationFlowOrchestrator() {
    }

    /**
     * Constructor that takes an activity object and uses it as the default context.
     *
     * @param activity context object to use
     */
    public DeviceConfirmationFlowOrchestrator(Activity activity) {
        CommonContracts.requireNonNull(activity);
        mWeakReferenceContext = new WeakReference<>(activity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void presentDeviceConfirmCodeChallenge(DeviceConfirmCodeChallenge deviceConfirmCodeChallenge) {
        LOGGER.debug("Present DeviceConfirmCodeChallenge");
        CommonContracts.requireNonNull(deviceConfirmCodeChallenge);
        // Both subscribers are registered on every present, because each event handler unregisters
        // the event subscriber.
        deviceConfirmCodeEventSubscriber.register();
        orchestratorPingSubscriber.register();

        if (hasPresentedDeviceConfirmCodeChallenge) {
            LOGGER.debug("Sending PresentDeviceConfirmCodeEvent");
            // Later presents reuse the existing screen: the new challenge goes out as an event
            // instead of a second activity.
            post(new PresentDeviceConfirmCodeEvent(new DeviceConfirmCodeChallengeParams(deviceConfirmCodeChallenge)));
        } else {
            LOGGER.debug("Starting DeviceConfirmCodeActivity");
            hasPresentedDeviceConfirmCodeChallenge = true;
            startActivity(DeviceConfirmCodeActivity.class, deviceConfirmCodeChallenge);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ChallengeDelegate getDelegate() {
        return challengeDelegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDelegate(ChallengeDelegate challengeDelegate) {
        // Any other delegate type fails this contract before the cast.
        DesignByContract.require(challengeDelegate instanceof DeviceConfirmChallengeDelegate, "ChallengeDelegate should be an instance of DeviceConfirmChallengeDelegate");
        this.challengeDelegate = (DeviceConfirmChallengeDelegate) challengeDelegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dismissChallenge() {
        // Unregisters both subscribers, including the ping subscriber that the event handlers
        // leave registered.
        unregisterAllObservers();
        new DismissPresentationEvent().post();
    }

    /**
     * Start the activity, passing on the challenge params
     *
     * @param activityToStart          the activity to start
     * @param deviceConfirmCodeChallenge a valid DeviceConfirmChallenge
     */
    private void startActivity(Class activityToStart, DeviceConfirmCodeChallenge deviceConfirmCodeChallenge) {
        CommonContracts.requireNonNull(activityToStart);
        CommonContracts.requireNonNull(deviceConfirmCodeChallenge);

        // The context may be gone. In that case the challenge is not shown, and the presented flag
        // has already been set by the caller.
        Context context = mWeakReferenceContext.get();

        if (context == null) {
            LOGGER.warning("No context available to start device confirmation code");
            return;
        }

        DeviceConfirmCodeChallengeParams deviceConfirmCodeChallengeParams = new DeviceConfirmCodeChallengeParams(deviceConfirmCodeChallenge);
        Bundle bundle = new Bundle();
        // The started activity can find the params only under these keys: the bundle under
        // "challengeParamsBundle", and the params inside it under "challengeParams".
        bundle.putParcelable("challengeParams", deviceConfirmCodeChallengeParams);

        Intent intent = new Intent(context, activityToStart);
        intent.putExtra("challengeParamsBundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Unregisters all event subscribers, including the OrchestratorPingEvent subscriber
     */
    private void unregisterAllObservers() {
        LOGGER.debug("Unregister all observers");
        deviceConfirmCodeEventSubscriber.unregister();
        orchestratorPingSubscriber.unregister();
    }

    /**
     * Handles the completion of a DeviceConfirmationCodeChallenge
     */
    private void onDeviceConfirmCodeChallengeComplete(String code) {
        LOGGER.debug("onDeviceConfirmCodeChallengeComplete");
        // A missing delegate is flagged by the contract, and the callback is then skipped. Resend
        // and cancel below follow the same rule.
        CommonContracts.ensureNonNull(challengeDelegate);
        if (this.challengeDelegate != null) {
            this.challengeDelegate.completedDeviceConfirmCodeChallenge(this, code);
       }
    }

    /**
     * Handles the situation when the user selects the resend option during the DeviceConfirmationCode challenge.
     */
    private void onDeviceConfirmationCodeResend() {
        LOGGER.debug("onDeviceConfirmationCodeResend");
        CommonContracts.ensureNonNull(challengeDelegate);
        if (this.challengeDelegate != null) {
            this.challengeDelegate.resendDeviceConfirmationCode(this);
        }
    }

    /**
     * Cancelled challenge.
     */
    private void onChallengeCancelled() {
        LOGGER.debug("onChallengeCancelled");
        CommonContracts.ensureNonNull(challengeDelegate);
        if (this.challengeDelegate != null) {
            this.challengeDelegate.canceledChallenge(this);
        }
    }

    /**
     * Helper wrapper around the posting of events.
     *
     * @param event the event to be posted
     */
    private void post(Event event) {
        event.post();
    }
}
