/*
 * Fetches, with an authenticated GET and no body, whether the user may add or withdraw balance,
 * parsed as BalanceAddWithdrawalEligibility. It extends SecureServiceOperation directly and,
 * unlike the balance-add operations, overrides no challenge handling.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.BalanceAddWithdrawalEligibility;

import java.util.Map;

class BalanceAddWithdrawalEligibilityGetOperation extends SecureServiceOperation<BalanceAddWithdrawalEligibility> {
    protected BalanceAddWithdrawalEligibilityGetOperation() {
        super(BalanceAddWithdrawalEligibility.class);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> requestBody) {
        // Headers are passed on as given; the requestBody map is not used.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/transfers/to_add-or-withdraw-balance/eligibility";
    }
}
