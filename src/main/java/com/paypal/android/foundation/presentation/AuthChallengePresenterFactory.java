/*
 * Builds ChallengePresenter instances for login flows. Each method returns either a
 * LoginFlowOrchestrator or an AuthenticationSuccessConsentOrchestrator holding a fixed, ordered
 * list of success policies. That orchestrator walks its list and executes only the first policy
 * whose isApplicable() returns true, so list order sets priority. The Activity-taking variants
 * reject a null activity before building anything, while the deprecated variants build presenters
 * with no activity at all.
 */
package com.paypal.android.foundation.presentation;

import android.app.Activity;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.presentation.policy.AuthenticationSuccessPolicy;
import com.paypal.android.foundation.presentation.policy.CreatePinConsentPolicy;
import com.paypal.android.foundation.presentation.policy.DeviceConfirmationPolicy;
import com.paypal.android.foundation.presentation.policy.FingerprintConsentPolicy;
import com.paypal.android.foundation.presentation.policy.LoginSkipCounterPolicy;
import com.paypal.android.foundation.presentation.policy.PinConsentPolicy;
import com.paypal.android.foundation.presentation.policy.SMSUnsubscribedPolicy;
import com.paypal.android.foundation.presentation.policy.TrustedPrimaryDeviceEnrollmentPolicy;
import com.paypal.android.foundation.presentation.policy.UserPreviewConsentPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory to return configured AuthChallengePresenters.
 */
public class AuthChallengePresenterFactory {

    /**
     * Return a ChallengePresenter with default behaviours.
     *
     * @return a ChallengePresenter interface
     */
    @Deprecated
    public static ChallengePresenter createDefaultAuthChallenge() {
        // Builds the orchestrator without an activity, so it has no context of its own.
        return new LoginFlowOrchestrator();
    }

    @Deprecated
    public static ChallengePresenter createAuthChallengeWithPinConsent() {
        // The list must not be empty, because the orchestrator constructor requires a non-empty
        // collection; the capacity argument only sizes the backing array.
        List<AuthenticationSuccessPolicy> policies = new ArrayList<>(1);

        policies.add(new PinConsentPolicy());

        return new AuthenticationSuccessConsentOrchestrator(policies);
    }

    @Deprecated
    public static ChallengePresenter createAuthChallengeWithFingerprintConsent() {
        List<AuthenticationSuccessPolicy> fidoPolicies = new ArrayList<>(1);

        fidoPolicies.add(new FingerprintConsentPolicy());

        return new AuthenticationSuccessConsentOrchestrator(fidoPolicies);
    }

    @Deprecated
    public static ChallengePresenter createAuthChallengeWithFingerprintAndPinConsent() {
        List<AuthenticationSuccessPolicy> fidoPolicies = new ArrayList<>(2);

        // Fingerprint consent is listed first, so when both fingerprint and PIN consent are
        // applicable, only the fingerprint policy runs.
        fidoPolicies.add(new FingerprintConsentPolicy());
        fidoPolicies.add(new PinConsentPolicy());

        return new AuthenticationSuccessConsentOrchestrator(fidoPolicies);
    }

    public static ChallengePresenter createDefaultAuthChallenge(final Activity activity) {
        // A null activity fails here, before any orchestrator is created.
        CommonContracts.requireNonNull(activity);

        return new LoginFlowOrchestrator(activity);
    }

    public static ChallengePresenter createAuthChallengeWithPinConsent(final Activity activity) {
        CommonContracts.requireNonNull(activity);

        List<AuthenticationSuccessPolicy> policies = new ArrayList<>(1);

        policies.add(new PinConsentPolicy());

        return new AuthenticationSuccessConsentOrchestrator(activity, policies);
    }

    public static ChallengePresenter createAuthChallengeWithFingerprintConsent(final Activity activity) {
        CommonContracts.requireNonNull(activity);

        List<AuthenticationSuccessPolicy> fidoPolicies = new ArrayList<>(1);

        fidoPolicies.add(new FingerprintConsentPolicy());

        return new AuthenticationSuccessConsentOrchestrator(activity, fidoPolicies);
    }

    public static ChallengePresenter createAuthChallengeWithFingerprintAndPinConsent(final Activity activity) {
        CommonContracts.requireNonNull(activity);

        List<AuthenticationSuccessPolicy> fidoPolicies = new ArrayList<>(2);


        fidoPolicies.add(new FingerprintConsentPolicy());
        fidoPolicies.add(new PinConsentPolicy());

        return new AuthenticationSuccessConsentOrchestrator(activity, fidoPolicies);
    }

    public static ChallengePresenter createAuthChallengeWithFingerprintAndPinAndDeviceConfirmationConsent(final Activity activity) {
        CommonContracts.requireNonNull(activity);

        List<AuthenticationSuccessPolicy> fidoPolicies = new ArrayList<>(4);


        fidoPolicies.add(new FingerprintConsentPolicy());
        fidoPolicies.add(new PinConsentPolicy());
        // Listed ahead of device confirmation, so if both are applicable, the skip-counter policy
        // is the one executed.
        fidoPolicies.add(new LoginSkipCounterPolicy());
        fidoPolicies.add(new DeviceConfirmationPolicy());

        return new AuthenticationSuccessConsentOrchestrator(activity, fidoPolicies);
    }

    public static ChallengePresenter createAuthChallengePresenterForInterAppSinglePayment(final Activity activity, final boolean showUserInputForDeviceLevelAuth) {
        CommonContracts.requireNonNull(activity);

        // The flag is passed unchanged to the LoginFlowOrchestrator constructor; no success
        // policies are attached.
        return new LoginFlowOrchestrator(activity, showUserInputForDeviceLevelAuth);
    }

    /**
     * Used to handle all challenges after login
     */
    public static ChallengePresenter createAuthChallengeWithAllPolicies(final Activity activity) {
        CommonContracts.requireNonNull(activity);

        // Nine policies are added; ArrayList grows as needed, so the capacity of 10 does not limit
        // the count.
        List<AuthenticationSuccessPolicy> policies = new ArrayList<>(10);
        // SMS-unsubscribed handling is first, so when it is applicable, it takes precedence over
        // every consent policy below it.
        policies.add(new SMSUnsubscribedPolicy());
        policies.add(new FingerprintConsentPolicy());
        policies.add(new TrustedPrimaryDeviceEnrollmentPolicy());
        policies.add(new PinConsentPolicy());
        policies.add(new UserPreviewConsentPolicy());
        policies.add(new LoginSkipCounterPolicy());
        policies.add(new DeviceConfirmationPolicy());
        policies.add(new LoginSkipCounterPolicy());
        policies.add(new CreatePinConsentPolicy());

        // One presentAuthenticationSuccessChallengeIfAny call runs at most one of these policies,
        // the first applicable one in this order. If none applies, the challenge completes with no
        // UI shown.
        return new AuthenticationSuccessConsentOrchestrator(activity, policies);
    }

}
