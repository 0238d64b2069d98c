/*
 * Public factory for token queries and for the onboarding eligibility check. Both token methods
 * produce IssuanceTokensGetOperation and differ only in how the filters are given: single strings
 * converted to enums, or caller-supplied EnumSets. The eligibility check is assembled with
 * SecureServiceOperationBuilder instead of a dedicated class. Every method attaches the caller's
 * challenge presenter before returning.
 */
package com.paypal.android.foundation.issuance.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.issuance.model.IssuanceTokenProductName;
import com.paypal.android.foundation.issuance.model.IssuanceTokenState;
import com.paypal.android.foundation.issuance.model.IssuanceTokensResult;
import com.paypal.android.foundation.issuance.model.OnboardingEligibilityRequest;
import com.paypal.android.foundation.issuance.model.OnboardingEligibilityResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperationBuilder;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;

import java.util.EnumSet;

public class IssuanceOperationFactory {

    /**
     * Each string must exactly match an enum constant name, since Enum.valueOf throws
     * IllegalArgumentException otherwise; the operation then filters by exactly one product and
     * one status.
     */
    @Deprecated
    public static Operation<IssuanceTokensResult> newIssuanceTokensGetOperation(String productName, String status, final ChallengePresenter authChallengePresenter) {
        CommonContracts.requireAny(authChallengePresenter);
        CommonContracts.requireNonEmptyString(productName);
        CommonContracts.requireNonEmptyString(status);

        Operation<IssuanceTokensResult> operation = new IssuanceTokensGetOperation(EnumSet.of(IssuanceTokenProductName.valueOf(productName)),
                EnumSet.of(IssuanceTokenState.valueOf(status)));

        return OperationFactoryHelper.setChallengePresenter(operation, authChallengePresenter);
    }

    /**
     * Either set may be empty, in which case IssuanceTokensGetOperation leaves out that parameter
     * instead of sending an empty filter.
     */
    public static Operation<IssuanceTokensResult> newIssuanceTokensQueryOperation(
            EnumSet<IssuanceTokenProductName> productNameEnumSet,
            EnumSet<IssuanceTokenState> stateEnumSet,
            final ChallengePresenter authChallengePresenter) {

        CommonContracts.requireAny(authChallengePresenter);
        CommonContracts.requireNonNull(productNameEnumSet);
        CommonContracts.requireNonNull(stateEnumSet);

        Operation<IssuanceTokensResult> operation = new IssuanceTokensGetOperation(productNameEnumSet, stateEnumSet);

        return OperationFactoryHelper.setChallengePresenter(operation, authChallengePresenter);
    }

    /**
     * Unlike the token methods, this returns an operation configured in one builder chain, with no
     * subclass overriding getEndpoint or getDataRequestWithPath.
     */
    public static Operation<OnboardingEligibilityResult> newIssuanceCheckEligibilityOperation(OnboardingEligibilityRequest eligibilityRequest, ChallengePresenter authChallengePresenter) {
        CommonContracts.requireAny(authChallengePresenter);
        CommonContracts.requireNonNull(eligibilityRequest);

        String endPoint = "v1/mfsissuanceserv/onboarding/eligibility";

        // Built as a POST carrying the eligibility request's body and requiring the authenticated
        // user-token tier; the presenter is set on the builder rather than through
        // OperationFactoryHelper.
        return new SecureServiceOperationBuilder<>(
                        HttpRequestMethod.POST,
                        endPoint,
                        OnboardingEligibilityResult.class)
                        .tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
                        .authenticationChallengePresenter(authChallengePresenter)
                        .body(eligibilityRequest.getRequestBody())
                        .build();
    }
}
