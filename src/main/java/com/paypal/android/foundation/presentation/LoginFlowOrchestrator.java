/*
 * Presents each kind of authentication challenge by starting a dedicated activity, then waits for
 * that screen's completion or cancel event on the event bus and forwards the result to the
 * ChallengeDelegate set through setDelegate. A present method first registers the subscriber for
 * its own completion event, then calls updateStateAndStartActivity. That method compares the
 * target state with mStateManager: if they match, it posts an update event to the screen already
 * shown; otherwise it starts a new activity and records the new state. Completion handlers
 * unregister their subscriber, call preChallengeComplete and cast mDelegate to the matching
 * delegate interface. An auth success or failure broadcast, a cancel, or dismissChallenge ends in
 * reset, which closes the screens, unregisters every subscriber and returns the flow to Idle.
 */
package com.paypal.android.foundation.presentation;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.auth.AccountCredentialsChallengeDelegate;
import com.paypal.android.foundation.auth.AccountCredentialsChallengePresenter;
import com.paypal.android.foundation.auth.AccountUriChallengeDelegate;
import com.paypal.android.foundation.auth.AccountUriChallengePresenter;
import com.paypal.android.foundation.auth.AuthAdsUriChallengeDelegate;
import com.paypal.android.foundation.auth.AuthAdsUriChallengePresenter;
import com.paypal.android.foundation.auth.AuthStepUpUriChallengePresenter;
import com.paypal.android.foundation.auth.OnOperationQueuedForAuthenticationListener;
import com.paypal.android.foundation.auth.OnboardingCompletionDelegate;
import com.paypal.android.foundation.auth.TwoFaMethodChallengeDelegate;
import com.paypal.android.foundation.auth.TwoFaMethodChallengePresenter;
import com.paypal.android.foundation.auth.TwoFaOtpChallengeDelegate;
import com.paypal.android.foundation.auth.TwoFaOtpChallengePresenter;
import com.paypal.android.foundation.auth.config.AuthFeatureConfig;
import com.paypal.android.foundation.auth.model.AccountCredentialsChallenge;
import com.paypal.android.foundation.auth.model.AuthAdsUriChallenge;
import com.paypal.android.foundation.auth.model.AuthStepUpUriChallenge;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.auth.model.TwoFaMethodChallenge;
import com.paypal.android.foundation.auth.model.TwoFaOtpChallenge;
import com.paypal.android.foundation.auth.model.UriChallenge;
import com.paypal.android.foundation.auth.model.UserBindTokenResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.BasicUriChallengeDelegate;
import com.paypal.android.foundation.presentation.LoginFlowStateManager.LoginFlowState;
import com.paypal.android.foundation.presentation.activity.AccountCredentialsActivity;
import com.paypal.android.foundation.presentation.activity.AdsUriChallengeActivity;
import com.paypal.android.foundation.presentation.activity.RedirectUriChallengeActivity;
import com.paypal.android.foundation.presentation.activity.TwoFaPhoneNumberSelectActivity;
import com.paypal.android.foundation.presentation.activity.TwoFaSecurityCodeSubmitActivity;
import com.paypal.android.foundation.presentation.activity.TwoLAActivity;
import com.paypal.android.foundation.presentation.event.AuthenticationSuccessEvent;
import com.paypal.android.foundation.presentation.event.CancelChallengeEvent;
import com.paypal.android.foundation.presentation.event.CompletedAccountCredentialEvent;
import com.paypal.android.foundation.presentation.event.CompletedAdsUriChallengeEvent;
import com.paypal.android.foundation.presentation.event.CompletedBasicUriChallengeEvent;
import com.paypal.android.foundation.presentation.event.CompletedOnboardingEvent;
import com.paypal.android.foundation.presentation.event.CompletedTwoFaMethodEvent;
import com.paypal.android.foundation.presentation.event.CompletedTwoFaOtpEvent;
import com.paypal.android.foundation.presentation.event.CompletedTwoLaEvent;
import com.paypal.android.foundation.presentation.event.DismissPresentationEvent;
import com.paypal.android.foundation.presentation.event.Event;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.OrchestratorPingEvent;
import com.paypal.android.foundation.presentation.event.PresentAccountCredentialEvent;
import com.paypal.android.foundation.presentation.event.PresentAuthAdsUriEvent;
import com.paypal.android.foundation.presentation.event.PresentStepUpUriEvent;
import com.paypal.android.foundation.presentation.event.PresentTwoFaMethodEvent;
import com.paypal.android.foundation.presentation.event.PresentTwoFaOtpEvent;
import com.paypal.android.foundation.presentation.event.ResendTwoFaOtpEvent;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.RedirectUriChallengeParams;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

import java.lang.ref.WeakReference;

/**
 * Each subscriber is a single field of the instance, and reset unregisters all of them, so one
 * instance drives one login flow at a time.
 */
public class LoginFlowOrchestrator implements AccountCredentialsChallengePresenter, AuthAdsUriChallengePresenter, AccountUriChallengePresenter, TwoFaMethodChallengePresenter, TwoFaOtpChallengePresenter, AuthStepUpUriChallengePresenter, OnOperationQueuedForAuthenticationListener {
    protected static final DebugLogger L = DebugLogger.getLogger(LoginFlowOrchestrator.class);
    /**
     * Held weakly so a pending challenge does not keep the activity alive. When the activity has
     * been collected, get() returns null and the challenge is cancelled. The field is null only
     * after the no-argument constructor, and getContext then uses the application context.
     */
    private final WeakReference<Context> weakActivityContext;
    /**
     * Holds the last presented or submitted state. updateStateAndStartActivity compares it with
     * the requested state to choose between re-posting to the open screen and starting a new
     * activity.
     */
    protected final LoginFlowStateManager mStateManager = new LoginFlowStateManager();
    /**
     * Must be set before any completion or cancel event arrives. Each completion handler casts it
     * to a challenge-specific interface, and onChallengeCancelled calls it directly.
     */
    protected ChallengeDelegate mDelegate;
    /**
     * The intent last passed to startActivity, kept so confirmChallengePresented can bring the
     * screen forward again. preChallengeComplete and reset clear it.
     */
    private Intent currentIntent;
    /**
     * Forwarded into AccountCredentialsChallengeParams for the credentials screen. It is false for
     * both the no-argument and the single-argument constructors.
     */
    private final boolean showKmliOption;
    /**
     * Set only after the credentials delegate call and reported when auth succeeds. It stays null
     * when this instance never completed a credentials challenge, for example in a flow that only
     * shows 2FA screens.
     */
    private AccountCredentials.Type mLastCredentialsTypeUsed;
    /**
     * Guard so the success and failure broadcast observers are added once per flow. reset sets it
     * back to false.
     */
    private boolean successAndFailureRegistered = false;
    /**
     * Only logs and checks the event. It is registered whenever a challenge is presented and is
     * unregistered in reset.
     */
    private final EventSubscriber orchestratorPingSubscriber = new EventSubscriber() {
        public void onEvent(OrchestratorPingEvent event) {
            L.debug("onEvent: OrchestratorPingEvent");
            CommonContracts.requireNonNull(event);
        }
    };
    /**
     * Handles a cancel while the challenge is still open. It unregisters itself and then notifies
     * the delegate through onChallengeCancelled, which also resets the flow. preChallengeComplete
     * removes it once a screen submits, so later cancels go to
     * postSubmitCancelChallengeSubscriber.
     */
    protected final EventSubscriber cancelChallengeSubscriber = new EventSubscriber() {
        public void onEvent(CancelChallengeEvent event) {
            L.debug("onEvent: CancelChallengeEvent");
            CommonContracts.requireNonNull(event);

            unregister();
            onChallengeCancelled();
        }
    };
    private final EventSubscriber postSubmitCancelChallengeSubscriber = new EventSubscriber() {
        public void onEvent(CancelChallengeEvent event) {
            // Acts only after cancelChallengeSubscriber has been removed, that is after a submit,
            // so the delegate is not told about a cancel twice. In that case the flow only drops
            // to Idle.
            if (!cancelChallengeSubscriber.isRegistered()) {
                moveToIdleState();
                unregister();
            }
        }
    };
    /**
     * The credentials screen can end either with credentials or with onboarding, so each of the
     * two subscribers removes the other when it fires.
     */
    private final EventSubscriber accountCredentialSubscriber = new EventSubscriber() {
        public void onEvent(CompletedAccountCredentialEvent event) {
            L.debug("onEvent: CompletedAccountCredentialEvent");
            CommonContracts.requireNonNull(event);
            CommonContracts.requireNonNull(event.getCredentials());

            unregister();
            onBoardingEventSubscriber.unregister();
            // Makes sure the auth result observers exist before the delegate starts
            // authentication. The call does nothing if they were already added in this flow.
            observeAuthSuccessAndFailureEvents();
            onAccountCredentialsChallengeComplete(event.getCredentials());
        }
    };
    /**
     * Mirror of accountCredentialSubscriber for the onboarding outcome of the same credentials
     * screen.
     */
    private final EventSubscriber onBoardingEventSubscriber = new EventSubscriber() {
        public void onEvent(CompletedOnboardingEvent event) {
            L.debug("onEvent: CompletedOnboardingEvent");
            CommonContracts.requireNonNull(event);
            accountCredentialSubscriber.unregister();
            unregister();
            observeAuthSuccessAndFailureEvents();
            onOnboardingComplete();
        }
    };
    /**
     * Serves both 2FA screens. Only method selection unregisters it; OTP submit and resend leave
     * it registered so the user can retry on the same screen. reset removes it.
     */
    private final EventSubscriber twoFaSubscriber = new EventSubscriber() {
        public void onEvent(CompletedTwoFaMethodEvent event) {
            L.debug("onEvent: CompletedTwoFaMethodEvent");
            CommonContracts.requireNonNull(event);
            CommonContracts.requireNonNull(event.getMethod());

            unregister();
            observeAuthSuccessAndFailureEvents();
            onTwoFaMethodChallengeCompleted(event.getMethod());
        }

        public void onEvent(CompletedTwoFaOtpEvent event) {
            L.debug("onEvent: CompletedTwoFaOtpEvent");

            // The OTP value is passed to the delegate without the null check used by the other
            // handlers.
            observeAuthSuccessAndFailureEvents();
            onTwoFaOtpChallengeCompleted(event.getOtp());
        }

        public void onEvent(ResendTwoFaOtpEvent event) {
            L.debug("onEvent: ResendTwoFaOtpEvent");

            observeAuthSuccessAndFailureEvents();
            onTwoFaOtpChallengeResend();
        }
    };

    /**
     * Passes the screen's success flag straight through to
     * AccountUriChallengeDelegate.completedChallenge.
     */
    private final EventSubscriber twoLaSubscriber = new EventSubscriber() {
        public void onEvent(CompletedTwoLaEvent event) {
            L.debug("onEvent: CompletedTwoLaEvent");

            unregister();
            onTwoLaChallengeCompleted(event.isSuccess());
        }
    };
    /**
     * Completion of the step-up redirect screen; the delegate must implement
     * BasicUriChallengeDelegate.
     */
    private final EventSubscriber uriChallengeEventSubscriber = new EventSubscriber() {
        public void onEventMainThread(CompletedBasicUriChallengeEvent event) {
            L.debug("onEvent: CompletedBasicUriChallengeEvent");
            unregister();
            onAuthStepUpUriChallengecompleted();
        }
    };
    private final EventSubscriber adsUriChallengeEventSubscriber = new EventSubscriber() {
        public void onEventMainThread(CompletedAdsUriChallengeEvent event) {
            L.debug("onEvent: CompletedAdsUriChallengeEvent");
            unregister();
            onAdsUriChallengeCompleted();
        }
    };

    /**
     * Without an activity, getContext returns FoundationCore.appContext(), and startActivity then
     * adds new-task launcher flags to every intent.
     */
    protected LoginFlowOrchestrator() {
        this.weakActivityContext = null;
        this.showKmliOption = false;
    }

    /**
     * Rejects a null activity and keeps only a weak reference to it.
     */
    protected LoginFlowOrchestrator(Activity activity, boolean showKmliOption) {
        CommonContracts.requireNonNull(activity);
        this.weakActivityContext = new WeakReference<>(activity);
        this.showKmliOption = showKmliOption;
    }

    protected LoginFlowOrchestrator(Activity activity) {
        this(activity, false);
    }

    /**
     * Both factories build a new instance on every call, each using the application context and
     * with the KMLI option off.
     */
    @Deprecated
    public static LoginFlowOrchestrator getInstance() {
        return new LoginFlowOrchestrator();
    }

    @Deprecated
    public static LoginFlowOrchestrator createLoginOrchestrator() {
        return new LoginFlowOrchestrator();
    }

    /**
     * Every event in this class is dispatched through here, so an override changes how all of them
     * are delivered.
     */
    protected void post(Event event) {
        event.post();
    }

    /**
     * Ends the flow through reset without calling canceledChallenge on the delegate.
     */
    @Override
    public void dismissChallenge() {
        L.debug("entering dismissChallenge");
        reset();
    }

    @Override
    public ChallengeDelegate getDelegate() {
        return this.mDelegate;
    }

    @Override
    public void setDelegate(ChallengeDelegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void presentAccountCredentialsChallenge(AccountCredentialsChallenge accountCredentialsChallenge) {
        L.debug("presentAccountCredentialsChallenge");
        this.accountCredentialSubscriber.register();
        this.onBoardingEventSubscriber.register();
        updateStateAndStartActivity(AccountCredentialsActivity.class, new AccountCredentialsChallengeParams(accountCredentialsChallenge, this.showKmliOption), LoginFlowStateManager.LoginFlowState.LoginFlowStateAccountCredentialsChallengePresented);
    }

    @Override
    public void presentAuthAdsUriChallenge(AuthAdsUriChallenge authAdsUriChallenge) {
        L.debug("presentAuthAdsUriChallenge");
        this.adsUriChallengeEventSubscriber.register();
        updateStateAndStartActivity(AdsUriChallengeActivity.class, new RedirectUriChallengeParams(authAdsUriChallenge), LoginFlowStateManager.LoginFlowState.LoginFlowStateAuthAdsUriChallengePresented);
    }

    @Override
    public void presentTwoFaMethodChallenge(TwoFaMethodChallenge twoFaMethodChallenge) {
        L.debug("presentTwoFaMethodChallenge");

        this.twoFaSubscriber.register();
        updateStateAndStartActivity(TwoFaPhoneNumberSelectActivity.class, new TwoFaMethodChallengeParams(twoFaMethodChallenge), LoginFlowStateManager.LoginFlowState.LoginFlowStateTwoFaMethodChallengePresented);
    }

    @Override
    public void presentTwoFaOtpChallenge(TwoFaOtpChallenge twoFaOtpChallenge) {
        L.debug("presentTwoFaOtpChallenge");

        this.twoFaSubscriber.register();
        updateStateAndStartActivity(TwoFaSecurityCodeSubmitActivity.class, new TwoFaOtpChallengeParams(twoFaOtpChallenge), LoginFlowStateManager.LoginFlowState.LoginFlowStateTwoFaOtpChallengePresented);
    }

    @Override
    public void presentAccountUriChallenge(UriChallenge uriChallenge, Token token) {
        L.debug("presentAccountUriChallenge");
        this.twoLaSubscriber.register();
        // Shares the step-up presented state with presentAuthStepUpUriChallenge, so the flow moves
        // to Idle first and a fresh 2LA activity is always started.
        moveToIdleState();
        updateStateAndStartActivity(TwoLAActivity.class, new TwoLaChallengeParams(uriChallenge), LoginFlowStateManager.LoginFlowState.LoginFlowStateStepUpUriChallengePresented);
    }

    @Override
    public void presentAuthStepUpUriChallenge(AuthStepUpUriChallenge authStepUpUriChallenge) {
        L.debug("presentAuthStepUpUriChallenge");
        this.uriChallengeEventSubscriber.register();
        updateStateAndStartActivity(RedirectUriChallengeActivity.class, new RedirectUriChallengeParams(authStepUpUriChallenge), LoginFlowStateManager.LoginFlowState.LoginFlowStateStepUpUriChallengePresented);
    }

    /**
     * The delegate must implement AccountCredentialsChallengeDelegate, or the cast throws. The
     * credentials type is recorded only after the delegate call returns.
     */
    private void onAccountCredentialsChallengeComplete(AccountCredentials credentials) {
        L.debug("onAccountCredentialsChallengeComplete");
        preChallengeComplete();
        AccountCredentialsChallengeDelegate delegate = (AccountCredentialsChallengeDelegate) this.mDelegate;
        delegate.completedChallenge(this, credentials);
        mLastCredentialsTypeUsed = credentials.getType();
    }

    private void onOnboardingComplete() {
        L.debug("onOnboardingComplete");
        preChallengeComplete();
        // Fails the contract with this message when the delegate cannot handle onboarding, before
        // the cast is attempted.
        DesignByContract.require(this.mDelegate instanceof OnboardingCompletionDelegate, "OnBoarding not supported by AuthenticationManager.");
        OnboardingCompletionDelegate delegate = (OnboardingCompletionDelegate) this.mDelegate;
        delegate.onOnboardingCompleted(this);
    }

    private void onTwoLaChallengeCompleted(boolean result) {
        L.debug("onTwoLaChallengeCompleted with result " + result);
        preChallengeComplete();
        AccountUriChallengeDelegate delegate = (AccountUriChallengeDelegate) this.mDelegate;
        delegate.completedChallenge(this, result);
    }

    private void onAuthStepUpUriChallengecompleted() {
        L.debug("onAuthStepUpUriChallengecompleted");
        preChallengeComplete();
        BasicUriChallengeDelegate delegate = (BasicUriChallengeDelegate) this.mDelegate;
        delegate.completedBasicUriChallenge(this);
    }

    private void onAdsUriChallengeCompleted() {
        L.debug("onAdsUriChallengeCompleted");
        preChallengeComplete();
        AuthAdsUriChallengeDelegate delegate = (AuthAdsUriChallengeDelegate) this.mDelegate;
        delegate.completedAuthAdsUriChallenge(this);
    }

    /**
     * The state moves to Submitted after the delegate call. A later presentTwoFaMethodChallenge
     * then differs from the current state and starts a fresh selection activity rather than
     * re-posting.
     */
    private void onTwoFaMethodChallengeCompleted(TwoFaMethod method) {
        L.debug("onTwoFaMethodChallengeCompleted");
        preChallengeComplete();

        TwoFaMethodChallengeDelegate delegate = (TwoFaMethodChallengeDelegate) this.mDelegate;
        delegate.completedTwoFaMethodChallenge(this, method);
        this.mStateManager.moveToState(LoginFlowState.LoginFlowStateTwoFaMethodChallengeSubmitted);
    }

    /**
     * Leaves the state unchanged. If the delegate presents another OTP challenge while the state
     * is still OtpPresented, a PresentTwoFaOtpEvent goes to the open screen instead of a new
     * activity.
     */
    private void onTwoFaOtpChallengeCompleted(String otp) {
        L.debug("onTwoFaOtpChallengeCompleted");
        preChallengeComplete();

        TwoFaOtpChallengeDelegate delegate = (TwoFaOtpChallengeDelegate) this.mDelegate;
        delegate.completedTwoFaOtpChallenge(this, otp);
    }

    /**
     * Asks the delegate to resend the code, then marks the state as resend-submitted.
     */
    private void onTwoFaOtpChallengeResend() {
        L.debug("onTwoFaOtpChallengeResend");
        preChallengeComplete();

        TwoFaOtpChallengeDelegate delegate = (TwoFaOtpChallengeDelegate) this.mDelegate;
        delegate.resendTwoFaOtpChallenge();
        this.mStateManager.moveToState(LoginFlowState.LoginFlowStateTwoFaOtpChallengeResendSubmitted);
    }

    /**
     * Runs first in every completion handler. Removing the cancel subscriber means a later cancel
     * only idles the flow, and clearing the intent makes confirmChallengePresented do nothing.
     */
    protected void preChallengeComplete() {
        this.cancelChallengeSubscriber.unregister();
        this.currentIntent = null;
    }

    /**
     * Notifies the delegate before resetting. Apart from cancel events, it also runs when no
     * context is available to start a screen.
     */
    private void onChallengeCancelled() {
        L.debug("onChallengeCancelled");
        this.mDelegate.canceledChallenge(this);
        reset();
    }

    protected void moveToIdleState() {
        this.mStateManager.moveToState(LoginFlowState.LoginFlowStateIdle);

    }
    /**
     * Idempotent: the observers are added only while the flag is false, and reset clears the flag
     * for the next flow.
     */
    protected void observeAuthSuccessAndFailureEvents() {
        if (!this.successAndFailureRegistered) {
            observeAuthSuccess();
            observeAuthFailure();
            this.successAndFailureRegistered = true;
        }
    }

    /**
     * On the success broadcast it may rebind the user preview, tracks success with the last
     * credentials type, and resets the flow.
     */
    private void observeAuthSuccess() {
        if (!this.successAndFailureRegistered) {
            observeEvent("EVENT_authSuccess", new EventListener() {
                @Override
                public void onEvent(Context context, Intent intent) {
                    L.debug("Received AuthSuccess event in LFO(%s)", LoginFlowOrchestrator.this);
                    rebindUserPreview();
                    TrackerUtil.trackAuthSuccess(mLastCredentialsTypeUsed);
                    reset();
                }
            });
        }

    }

    /**
     * On the failure broadcast it tracks the failure and resets; the delegate is not called from
     * here.
     */
    private void observeAuthFailure() {
        if (!this.successAndFailureRegistered) {
            observeEvent("EVENT_authFailure", new EventListener() {
                @Override
                public void onEvent(Context context, Intent intent) {
                    L.debug("Received AuthFailure event in LFO(%s)", LoginFlowOrchestrator.this);
                    TrackerUtil.trackAuthFailure();
                    reset();
                }
            });
        }
    }

    /**
     * Closes any open challenge screens and posts AuthenticationSuccessEvent on every reset,
     * including after failure, cancel or dismiss. It then drops the broadcast observers, moves to
     * Idle and unregisters every subscriber.
     */
    private void reset() {
        L.debug("Resetting LoginFlowOrchestrator: %s", this);
        this.twoFaSubscriber.unregister();
        post(new DismissPresentationEvent());
        post(new AuthenticationSuccessEvent());
        removeAllObservedEvents();
        moveToIdleState();
        this.postSubmitCancelChallengeSubscriber.unregister();
        this.cancelChallengeSubscriber.unregister();
        this.twoLaSubscriber.unregister();
        this.accountCredentialSubscriber.unregister();
        this.orchestratorPingSubscriber.unregister();
        this.onBoardingEventSubscriber.unregister();
        this.uriChallengeEventSubscriber.unregister();
        this.adsUriChallengeEventSubscriber.unregister();
        this.currentIntent = null;
        // Cleared last so that the next presentation adds the success and failure observers again.
        this.successAndFailureRegistered = false;
    }

    /**
     * Callback that observeEvent wraps in a BroadcastReceiver.
     */
    protected interface EventListener {
        public void onEvent(Context context, Intent intent);
    }

    /**
     * Each observer is one-shot: the receiver removes the observer for its event name before
     * calling the listener, so it fires at most once per registration. The name must be non-empty
     * and the listener non-null.
     */
    protected void observeEvent(String eventName, final EventListener listener) {
        CommonContracts.requireNonEmptyString(eventName);
        CommonContracts.requireNonNull(listener);
        Events.addObserver(this, eventName, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Events.removeObserver(LoginFlowOrchestrator.this, eventName);
                listener.onEvent(context, intent);
            }
        });
    }

    /**
     * Removes every observer registered under this instance, whatever its event name.
     */
    protected void removeAllObservedEvents() {
        Events.removeObserver(this);
    }

    /**
     * Central step of each present method. A null context cancels the challenge, which notifies
     * the delegate and resets. Otherwise the cancel, post-submit cancel and ping subscribers are
     * registered before branching on the current state.
     */
    protected void updateStateAndStartActivity(Class activityClass, ChallengeParams challengeParams, LoginFlowState gotoState) {
        CommonContracts.requireNonNull(activityClass);
        CommonContracts.requireAny(challengeParams);
        CommonContracts.requireNonNull(gotoState);

        L.debug("updateStateAndStartActivity: class: %s, challengeParams: %s, gotoState: %s, currentState: %s", activityClass.getSimpleName(), challengeParams, gotoState, this.mStateManager.getCurrentState());

        final Context context = getContext();
        if (context == null) {
            L.warning("Looks like the context reference is null, Unable to start activity: %s." + " Cancelling challenge %s", activityClass == null ? "None" : activityClass.getSimpleName(), challengeParams != null ? challengeParams.getClass().getSimpleName() : "None");
            /**
             * Moving the flow back to Idle state along with post() operations
             */
            onChallengeCancelled();
            return;
        }

        this.cancelChallengeSubscriber.register();
        this.postSubmitCancelChallengeSubscriber.register();
        this.orchestratorPingSubscriber.register();

        // Example: presentTwoFaOtpChallenge while the state is already OtpPresented builds a
        // PresentTwoFaOtpEvent from the new params and posts it to the open screen. No activity is
        // started and the state is not changed.
        if (this.mStateManager.getCurrentState() == gotoState) {
            /**
             * Activity is already presented, no need to start activity again.
             * Will only send the event to subscribed activity to update its UI state.
             */
            Event event = createEventForState(gotoState, challengeParams);
            L.debug("Currently presenting requested activity(%s)." + " Will post event: %s", activityClass, event.getClass().getSimpleName());

            DesignByContract.require(event != null, "unable to create event for state: %s. Did you override " + "createEventForState(..) and provide event for missing state?", gotoState);

            post(event);
        } else {
            /**
             * Starting new activity instance and updating the flow state history
             */
            L.debug("Starting a new activity instance", activityClass);

            // Closes any screen from the previous step before launching the new one, and ensures
            // the result observers are in place.
            post(new DismissPresentationEvent());
            observeAuthSuccessAndFailureEvents();

            Bundle args = new Bundle();
            // The receiving activity finds the params under the key "challengeParams" inside the
            // "challengeParamsBundle" extra.
            args.putParcelable("challengeParams", challengeParams);

            Intent intent = new Intent(context, activityClass);
            intent.putExtra("challengeParamsBundle", args);
            intent.putExtra("sourceFlowType", "authSuccessPolicy");
            intent.putExtra("tsrce", "authSuccessPolicy");

            // The state is recorded before launching. If startActivity then finds no context, the
            // cancel path resets the flow to Idle.
            this.mStateManager.moveToState(gotoState);

            startActivity(intent);
        }
    }

    /**
     * Creates the event posted to an already presented activity so that it
     * can update its own UI state.
     *
     * Doesn't create any event for {@link LoginFlowState#LoginFlowStateIdle} state.
     *
     * @param gotoState         State for which event needs to be created
     * @param challengeParams   {@link ChallengeParams} to be used for populating event data
     * @return                  Created {@link Event} instance
     */
    protected Event createEventForState(LoginFlowState gotoState, ChallengeParams challengeParams) {
        CommonContracts.requireNonNull(gotoState);
        CommonContracts.requireAny(challengeParams);

        // Each case requires the params to be exactly the class its event expects, then wraps them
        // in that event.
        switch (gotoState) {
            case LoginFlowStateAccountCredentialsChallengePresented: {
                CommonContracts.requireNonNull(challengeParams);
                CommonContracts.requireTypeEqual(challengeParams, AccountCredentialsChallengeParams.class);
                return new PresentAccountCredentialEvent((AccountCredentialsChallengeParams) challengeParams);
            }
            case LoginFlowStateAuthAdsUriChallengePresented: {
                CommonContracts.requireNonNull(challengeParams);
                CommonContracts.requireTypeEqual(challengeParams, RedirectUriChallengeParams.class);
                return new PresentAuthAdsUriEvent((RedirectUriChallengeParams) challengeParams);
            }
            case LoginFlowStateTwoFaMethodChallengePresented: {
                CommonContracts.requireNonNull(challengeParams);
                CommonContracts.requireTypeEqual(challengeParams, TwoFaMethodChallengeParams.class);
                return new PresentTwoFaMethodEvent((TwoFaMethodChallengeParams) challengeParams);
            }
            case LoginFlowStateTwoFaOtpChallengePresented: {
                CommonContracts.requireNonNull(challengeParams);
                CommonContracts.requireTypeEqual(challengeParams, TwoFaOtpChallengeParams.class);
                return new PresentTwoFaOtpEvent((TwoFaOtpChallengeParams) challengeParams);
            }
            case LoginFlowStateStepUpUriChallengePresented:
                CommonContracts.requireNonNull(challengeParams);
                CommonContracts.requireTypeEqual(challengeParams, RedirectUriChallengeParams.class);
                return new PresentStepUpUriEvent((RedirectUriChallengeParams) challengeParams);
            // Idle, and any state without a case, reaches the null return; the caller's contract
            // check then fails.
            case LoginFlowStateIdle:
        }

        return null;
    }

    /**
     * Checks the context again because the weak reference may have been cleared since
     * updateStateAndStartActivity ran.
     */
    private void startActivity(Intent intent) {
        final Context context = getContext();
        if (context == null) {
            L.warning("Context is null, the called activity is destroyed." + " Cancelling the challenge");
            /**
             * Moving the flow back to Idle state along with post() operations
             */
            onChallengeCancelled();

            return;
        }

        CommonContracts.ensureNonNull(context);

        // Stored before launch so confirmChallengePresented can reuse it later.
        this.currentIntent = intent;

        // if we don't have a presenting Activity
        if (context instanceof Application) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-activity context. setFlags replaces any flags already on the intent, and
            // REORDER_TO_FRONT brings an existing instance of the screen forward instead of
            // creating another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            // addFlags keeps any flags already set on the intent and adds reordering.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        L.debug("Starting activity");
        context.startActivity(intent);
    }

    /**
     * Returns the activity from the weak reference, which may be null once it has been collected,
     * or the application context when no activity was given.
     */
    private Context getContext() {
        Context context;
        if (this.weakActivityContext != null) {
            context = this.weakActivityContext.get();
            L.debug("using activity context to start the activity");
        } else {
            L.debug("using application context to start the activity");
            context = FoundationCore.appContext();
        }

        return context;
    }

    /**
     * Relaunches the stored intent, whose reorder flag brings the already running screen to the
     * front. After preChallengeComplete or reset the intent is null, and only a log line is
     * written.
     */
    @Override
    public void confirmChallengePresented() {
        L.debug("Entering confirmChallengePresented");

        final Intent currentIntent = this.currentIntent;
        if (currentIntent != null)
            startActivity(currentIntent);
        else
            L.debug("Ignoring confirm presented, because, either currentIntent(%s) is null or" + " context(%s) is of ApplicationContext", currentIntent, getContext());
    }

    private void rebindUserPreview() {
        L.debug("RCS rebind config = " + AuthFeatureConfig.getInstance().getUserPreviewConfig().isRebindEnabled() + " rebind status = " + AccountState.getInstance().shouldRebindUserPreview() + " RCS flow enabled = " + AuthFeatureConfig.getInstance().getUserPreviewConfig().isFlowEnabled());
        // Rebinds only when all four hold: the user-preview flow is enabled, the account is
        // flagged for rebind, rebind is enabled in config, and the user has enrolled.
        if (AuthFeatureConfig.getInstance().getUserPreviewConfig().isFlowEnabled() && AccountState.getInstance().shouldRebindUserPreview() && AuthFeatureConfig.getInstance().getUserPreviewConfig().isRebindEnabled() && AuthRememberedStateManager.getInstance().getUserPreviewUserState().hasEnrolled()) {
            executeRebindOperation();
        }
    }

    /**
     * Runs the bind operation asynchronously with a null argument. Success clears the rebind flag
     * so later auth successes skip it; failure leaves the flag set, so the rebind is tried again
     * on the next success.
     */
    private void executeRebindOperation() {
        Operation operation = AuthenticationOperationsFactory.newUserPreviewBindOperation(null);
        OperationsProxy proxy = new OperationsProxy();
        proxy.executeOperation(operation, new OperationListener<UserBindTokenResult>() {
            @Override
            public void onSuccess(UserBindTokenResult operationResult) {
                // Bind is successful. Set shouldRebind in AccountState to false so that we
                // don't execute the bind operation on subsequent auth success.
                AccountState.getInstance().setUserPreviewRebind(false);
                UsageTrackerKeys.USERPREVIEW_REBIND_SUCCESS.publish();
                L.debug("User Preview rebind successful. User Preview Rebind flag is set to false");
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                UsageTrackerKeys.USERPREVIEW_REBIND_FAILURE.publish();
                L.debug("User Preview rebind failed. Will be attempted next time");
            }
        });
    }
}
