/*
 * Builds the ATM withdrawal limit operation for callers outside this package. It checks the
 * arguments through CommonContracts, creates the package-private operation and returns what
 * OperationFactoryHelper.setChallengePresenter gives back for it.
 */
package com.paypal.android.foundation.ecistore.operations.funding;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.ecistore.model.InStoreProduct;
import com.paypal.android.foundation.ecistore.model.funding.AtmWithdrawalLimit;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;

public class InStoreFundingOperationFactory {
    private InStoreFundingOperationFactory() {}

    public static Operation<AtmWithdrawalLimit> newAtmWithdrawalLimitGetOperation(InStoreProduct product,
                                                                                  ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(product);
        CommonContracts.requireAny(challengePresenter);

        // The operation keeps the product and turns it into the "product" query parameter.
        AtmWithdrawalLimitGetOperation operation = new AtmWithdrawalLimitGetOperation(product);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }
}
