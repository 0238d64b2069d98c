package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.FuturePaymentResult;
import com.paypal.android.foundation.auth.model.PartnerWalletIssuanceData;
import com.paypal.android.foundation.auth.model.ThirdPartyToken;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;

/**
 * A Factory class to create ThirdParty Operation instances
 */
public class ThirdPartyOperationsFactory {

    // prevent instantiation
    private ThirdPartyOperationsFactory() {
    }

    /**
     * Factory method to create a {@link ThirdPartyFuturePaymentProxyOperation} to get a FuturePaymentResult
     *
     * @param clientId           The client ID
     * @param scopes             The scopes
     * @param challengePresenter The ChallengePresenter to handle the challenge
     * @return A ThirdParty future payment operation
     */
    public static Operation<FuturePaymentResult> newThirdPartyFuturePaymentOperation(
            String clientId, String scopes, ChallengePresenter challengePresenter) {
        // clientId must be a non-empty string, while scopes and the presenter only pass requireAny
        // here.
        CommonContracts.requireNonEmptyString(clientId);
        CommonContracts.requireAny(scopes);
        CommonContracts.requireAny(challengePresenter);

        ThirdPartyFuturePaymentOperationParams params =
                new ThirdPartyFuturePaymentOperationParams(clientId, scopes);

        // Every factory here follows the same order: build the params, wrap them in a
        // UserAccessTokenOperation, attach the presenter to that inner operation, then hand it to
        // a proxy. The proxy only receives the inner operation, so the presenter has to be set on
        // it before wrapping.
        UserAccessTokenOperation baseOperation = new UserAccessTokenOperation(params);
        OperationFactoryHelper.setChallengePresenter(baseOperation, challengePresenter);
        return new ThirdPartyFuturePaymentProxyOperation(baseOperation);
    }

    /**
     * Factory method to create a {@link ThirdPartySinglePaymentProxyOperation} to get ThirdPartyToken for native
     * Single Payment checkout
     *
     * @param clientId           The client ID
     * @param scopes             The scopes
     * @param challengePresenter The ChallengePresenter to handle the challenge
     * @return A ThirdParty single payment operation
     */
    public static Operation<ThirdPartyToken> newThirdPartyNativeSinglePaymentOperation(
            String clientId, String scopes, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(clientId);
        // scopes only passes requireAny here, but createSinglePaymentNativeOperation then rejects
        // an empty scopes string, so callers effectively need a non-empty value.
        CommonContracts.requireAny(scopes);
        CommonContracts.requireAny(challengePresenter);

        ThirdPartySinglePaymentOperationParams params =
                ThirdPartySinglePaymentOperationParams.createSinglePaymentNativeOperation(clientId, scopes);
        UserAccessTokenOperation baseOperation = new UserAccessTokenOperation(params);
        OperationFactoryHelper.setChallengePresenter(baseOperation, challengePresenter);
        // The proxy receives the params type (mSDK here) so it knows which token to read from the
        // result.
        return new ThirdPartySinglePaymentProxyOperation(baseOperation, params.getType());
    }

    /**
     * Factory method to create a {@link ThirdPartySinglePaymentProxyOperation} to get ThirdPartyToken for Single
     * Payment checkout from a view URL
     *
     * @param transactionUrl     The transactionUrl
     * @param challengePresenter The ChallengePresenter to handle the challenge
     * @return A ThirdParty single payment operation
     */
    public static Operation<ThirdPartyToken> newThirdPartyNativeSinglePaymentOperation(
            String transactionUrl, ChallengePresenter challengePresenter) {
        // Same method name as the clientId overload; this one takes a view URL and produces the
        // AriesWeb type instead of mSDK.
        CommonContracts.requireNonEmptyString(transactionUrl);
        CommonContracts.requireAny(challengePresenter);

        ThirdPartySinglePaymentOperationParams params =
                ThirdPartySinglePaymentOperationParams.createSinglePaymentNativeOperation(transactionUrl);
        UserAccessTokenOperation baseOperation = new UserAccessTokenOperation(params);
        OperationFactoryHelper.setChallengePresenter(baseOperation, challengePresenter);
        return new ThirdPartySinglePaymentProxyOperation(baseOperation, params.getType());
    }

    /**
     * Factory method to create a {@link ThirdPartySinglePaymentProxyOperation} to get ThirdPartyToken for Single
     * Payment web checkout
     *
     * @param transactionId      The transactionId
     * @param challengePresenter The ChallengePresenter to handle the challenge
     * @return A ThirdParty single payment operation
     */
    public static Operation<ThirdPartyToken> newThirdPartyWebSinglePaymentOperation(
            String transactionId, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(transactionId);
        CommonContracts.requireAny(challengePresenter);

        // A transaction ID selects the web flow, typed Mec.
        ThirdPartySinglePaymentOperationParams params =
                ThirdPartySinglePaymentOperationParams.createSinglePaymentWebOperation(transactionId);
        UserAccessTokenOperation baseOperation = new UserAccessTokenOperation(params);
        OperationFactoryHelper.setChallengePresenter(baseOperation, challengePresenter);
        return new ThirdPartySinglePaymentProxyOperation(baseOperation, params.getType());
    }

    /**
     * Factory method to create a {@link PartnerWalletIssuanceOperation} to get PartnerWalletIssuanceData
     *
     * @param clientId           The client ID
     * @param scopes             The scopes
     * @param challengePresenter The ChallengePresenter to handle the challenge
     * @return A PartnerWalletIssuanceOperation operation
     */
    public static Operation<PartnerWalletIssuanceData> newPartnerWalletIssuanceOperation(
            String clientId, String scopes, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(clientId);
        // Unlike the payment factories, scopes must be a non-empty string here.
        CommonContracts.requireNonEmptyString(scopes);
        CommonContracts.requireAny(challengePresenter);

        PartnerWalletIssuanceOperationParams params =
                PartnerWalletIssuanceOperationParams.createPartnerWalletIssuanceOperationParams(clientId, scopes);

        UserAccessTokenOperation baseOperation = new UserAccessTokenOperation(params);
        OperationFactoryHelper.setChallengePresenter(baseOperation, challengePresenter);
        return new PartnerWalletIssuanceOperation(baseOperation);
    }
}
