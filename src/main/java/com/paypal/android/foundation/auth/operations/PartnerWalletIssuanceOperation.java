/*
 * Turns the token result of a wrapped user-access-token operation into PartnerWalletIssuanceData
 * for the caller.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.PartnerWalletIssuanceData;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.OperationListener;

class PartnerWalletIssuanceOperation extends ThirdPartyProxyOperation<PartnerWalletIssuanceData> {

    PartnerWalletIssuanceOperation(UserAccessTokenOperation operation) {
        super(operation);
    }

    @Override
    protected void completeThirdPartyOperation(final TokenResult result, final OperationListener<PartnerWalletIssuanceData> listener) {
        // The result, its third-party token and that token's value must be present and non-empty.
        // The EC transaction access token and the claims are passed on unchecked.
        CommonContracts.requireNonNull(result);
        CommonContracts.requireNonNull(result.getThirdPartyToken());
        CommonContracts.requireNonEmptyString(result.getThirdPartyToken().getTokenValue());

        PartnerWalletIssuanceData walletIssuanceData = new PartnerWalletIssuanceData(result.getThirdPartyToken(), result.getEcTransactionAccessToken(), result.getClaims());
        // Reports success directly; this method has no failure branch.
        listener.onSuccess(walletIssuanceData);
    }
}
