package com.paypal.android.foundation.presentation;

import android.app.Activity;

import com.paypal.android.foundation.auth.AuthenticationSuccessChallengeDelegate;
import com.paypal.android.foundation.auth.AuthenticationSuccessChallengePresenter;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.presentation.policy.AuthenticationSuccessPolicy;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the user-facing portion of any consent policies.
 * The policies decide how and if any challenges requiring user interaction are presented.
 */
class AuthenticationSuccessConsentOrchestrator extends LoginFlowOrchestrator implements AuthenticationSuccessChallengePresenter {

    /**
     * The list order is the precedence used by getApplicablePolicy.
     */
    private List<AuthenticationSuccessPolicy> authenticationSuccessPolicies;
    /**
     * Set only by hasEnrolledToOnePolicy, which only the debug helpers reach. Null until then.
     */
    private AuthenticationSuccessPolicy enrolledPolicy;

    /**
     * Passed to the delegate on completion: true once a policy has been executed, false when none
     * applied.
     */
    private boolean mAdditionalChallengePresented;

    /**
     * Creates a AuthenticationSuccess Challenge Presenter with no policies.
     */
    public AuthenticationSuccessConsentOrchestrator() {
        // With no policies, presentAuthenticationSuccessChallengeIfAny finds nothing applicable
        // and completes at once.
        this.authenticationSuccessPolicies = new ArrayList<>();
    }

    /**
     * A list of policies that will be presented as a challenge
     *
     * @param authenticationSuccessPolicies            this must be a non empty list
     */
    public AuthenticationSuccessConsentOrchestrator(List<AuthenticationSuccessPolicy> authenticationSuccessPolicies) {
        CommonContracts.requireNonEmptyCollection(authenticationSuccessPolicies);
        this.authenticationSuccessPolicies = authenticationSuccessPolicies;
    }

    public AuthenticationSuccessConsentOrchestrator(Activity activity, List<AuthenticationSuccessPolicy> authenticationSuccessPolicies) {
        super(activity);
        CommonContracts.requireNonEmptyCollection(authenticationSuccessPolicies);
        this.authenticationSuccessPolicies = authenticationSuccessPolicies;
    }

    /**
     * Call to initiate the processing through the policies and have a consent page presented to the user
     *
     * If no challenge is required by the policies no ui is presented and the challenge is completed.
     */
    @Override
    public void presentAuthenticationSuccessChallengeIfAny() {
        // At most one policy runs per call, the first applicable one. Policies after it are not
        // consulted.
        AuthenticationSuccessPolicy policy = getApplicablePolicy(authenticationSuccessPolicies);

        if (policy != null) {
            executePolicy(policy);
        } else {
            mAdditionalChallengePresented = false;
            // No applicable policies, we are done.
            completedChallenge();
        }
        // The inherited cancel subscriber is unregistered on both paths, after the policy has
        // started or after the challenge has completed.
        cancelChallengeSubscriber.unregister();
    }

    /**
     * Execute the provided policy. If no ui is to be presented, the  policy is complete.
     *
     * @param policy the policy to be executed
     */
    private void executePolicy(final AuthenticationSuccessPolicy policy) {
        CommonContracts.requireNonNull(policy);
        // Set before execute because the policy may call onPolicyComplete right away, and
        // completedChallenge reads this flag.
        mAdditionalChallengePresented = true;
        // Let the policy execute the logic to determine what activity should be presented
        policy.execute(new AuthenticationSuccessPolicy.PolicyExecuteListener() {
            @Override
            public void onStartView(Class viewToStart, ChallengeParams challengeParams, LoginFlowStateManager.LoginFlowState nextState) {
                updateStateAndStartActivity(viewToStart, challengeParams, nextState);
            }

            @Override
            public void onPolicyComplete() {
                completedChallenge();
            }
        });
    }

    /**
     * Check for an enrolled policy amongst the ones that were registered with the Presenter
     */
    private boolean hasEnrolledToOnePolicy(List<AuthenticationSuccessPolicy> policies) {
        CommonContracts.requireAny(policies);

        // A null list returns false after the contract check.
        if (policies == null) {
            return false;
        }

        for (AuthenticationSuccessPolicy policy : policies) {
            if (policy.hasEnrolled()) {
                // The first enrolled policy wins and stops the scan.
                enrolledPolicy = policy;
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first policy that is eligible for execution based on the state of the app.
     */
    private AuthenticationSuccessPolicy getApplicablePolicy(List<AuthenticationSuccessPolicy> policies) {
        CommonContracts.requireAny(policies);

        if (policies != null) {
            for (AuthenticationSuccessPolicy policy : policies) {
                if (policy.isApplicable()) {
                    return policy;
                }
            }
        }

        return null;
    }

    /**
     * Complete the challenge and notify the assigned delegate
     */
    private void completedChallenge() {
        L.debug("Completed AuthenticationSuccessChallenge in %s", getClass().getSimpleName());
        // preChallengeComplete always runs before the delegate is notified.
        preChallengeComplete();

        // Get the delegate and complete the challenge if present, otherwise report the contract failure
        ChallengeDelegate delegate = getDelegate();

        // Only an AuthenticationSuccessChallengeDelegate can receive completion. Any other
        // delegate, or none, hits the contract failure and an error log, and completion is not
        // reported.
        if (delegate != null && delegate instanceof AuthenticationSuccessChallengeDelegate) {
            ((AuthenticationSuccessChallengeDelegate) delegate).completedAuthenticationSuccessChallenge(this, mAdditionalChallengePresented);
        } else {
            CommonContracts.ensureShouldNeverReachHere();
            L.error("No valid delegate available to complete the AuthenticationSuccessChallenge");
        }
    }

    /**
     * Debug helper to retrieve the policy that has enrolled
     *
     * @return the policy that has enrolled. null if none
     */
    @Deprecated
    protected AuthenticationSuccessPolicy debug_getEnrolledPolicy() {
        return enrolledPolicy;
    }

    /**
     * Debug helper to determine if any of the provided policies has enrolled
     *
     * @return true if a policy has enrolled
     */
    @Deprecated
    protected boolean debug_hasEnrolledToOnePolicy() {
        if (hasEnrolledToOnePolicy(authenticationSuccessPolicies)) {
            return true;
        }

        return false;
    }

    /**
     * Debug helper to determine if any of the provided policies are applicable
     *
     * @return the first applicable policy, null if none found
     */
    @Deprecated
    protected AuthenticationSuccessPolicy debug_getApplicablePolicy() {
        AuthenticationSuccessPolicy applicablePolicy = getApplicablePolicy(authenticationSuccessPolicies);

        if (applicablePolicy != null) {
            return applicablePolicy;
        }

        return null;
    }
}
