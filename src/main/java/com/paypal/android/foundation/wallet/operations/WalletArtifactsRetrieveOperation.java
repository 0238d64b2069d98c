/*
 * Retrieves wallet artifacts through the model-graph retrieval for the "wallet/artifacts" plan and
 * reads them as ArtifactsResult. It adds no parameters and overrides nothing.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.account.operations.ModelGraphRetrieveOperation;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;

class WalletArtifactsRetrieveOperation extends ModelGraphRetrieveOperation<ArtifactsResult> {

    private static final String WALLET_ARTIFACTS_RETRIEVAL_PLAN_NAME = "wallet/artifacts";

    protected WalletArtifactsRetrieveOperation() {
        super(WALLET_ARTIFACTS_RETRIEVAL_PLAN_NAME, ArtifactsResult.class);
    }
}
