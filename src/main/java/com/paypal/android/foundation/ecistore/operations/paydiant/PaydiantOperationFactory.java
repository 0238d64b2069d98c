/*
 * Creates the four Paydiant operations of this package: customer onboarding, pairing, transaction
 * update and transaction cancel. Each method checks its arguments through CommonContracts,
 * constructs the package-private operation and returns the result of
 * OperationFactoryHelper.setChallengePresenter for it and the given presenter. Each call
 * constructs a new operation, and the methods share no state.
 */
package com.paypal.android.foundation.ecistore.operations.paydiant;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.ecistore.model.InStoreProduct;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantCustomerOnboardingResult;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantTransactionRequest;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantTransactionResult;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;

public class PaydiantOperationFactory {
    private PaydiantOperationFactory() {}

    public static Operation<PaydiantCustomerOnboardingResult> newPaydiantCustomerOnboardingOperation(InStoreProduct product,
                                                                                                     boolean disableChallenges,
                                                                                                     ChallengePresenter challengePresenter) {
        // The product is checked here, although the operation itself would fall back to
        // CARDLESS_CASH for null.
        CommonContracts.requireNonNull(product);
        // Every method here checks challengePresenter with requireAny rather than requireNonNull.
        CommonContracts.requireAny(challengePresenter);

        // disableChallenges is passed on as given; the operation adds the flag to its body only
        // when it is true.
        PaydiantCustomerOnboardingOperation operation = new PaydiantCustomerOnboardingOperation(product, disableChallenges);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    public static Operation<PaydiantTransactionResult> newPaydiantPairingOperation(String pairingTokenValue,
                                                                                   String customerUri,
                                                                                   String deviceUri,
                                                                                   ChallengePresenter challengePresenter) {
        // All three strings are checked with requireNonEmptyString here; the pairing operation's
        // constructor checks them again with ensureNonNull.
        CommonContracts.requireNonEmptyString(pairingTokenValue);
        CommonContracts.requireNonEmptyString(customerUri);
        CommonContracts.requireNonEmptyString(deviceUri);
        CommonContracts.requireAny(challengePresenter);

        // The pairing token becomes the last path segment, while customerUri and deviceUri go in
        // the PATCH body.
        PaydiantPairingOperation operation = new PaydiantPairingOperation(pairingTokenValue, customerUri, deviceUri);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    public static Operation<PaydiantTransactionResult> newPaydiantTransactionUpdateOperation(PaydiantTransactionRequest request,
                                                                                             ChallengePresenter challengePresenter) {
        // Only the request object itself is checked; the operation later reads request.getId() for
        // its endpoint and the other getters for its body.
        CommonContracts.requireNonNull(request);
        CommonContracts.requireAny(challengePresenter);

        PaydiantTransactionUpdateOperation operation = new PaydiantTransactionUpdateOperation(request);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    public static Operation<PaydiantTransactionResult> newPaydiantTransactionCancelOperation(PaydiantTransactionResult.PaydiantTransactionId transactionId,
                                                                                             String customerUri,
                                                                                             String deviceUri,
                                                                                             ChallengePresenter challengePresenter) {
        // The transaction id and both URIs all end up, encoded, as path segments of the cancel
        // endpoint.
        CommonContracts.requireNonNull(transactionId);
        CommonContracts.requireNonEmptyString(customerUri);
        CommonContracts.requireNonEmptyString(deviceUri);
        CommonContracts.requireAny(challengePresenter);

        PaydiantTransactionCancelOperation operation = new PaydiantTransactionCancelOperation(transactionId, customerUri, deviceUri);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }
}
