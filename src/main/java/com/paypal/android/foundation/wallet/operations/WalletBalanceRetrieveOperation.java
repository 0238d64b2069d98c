/*
 * Fetches the account balance with a plain GET to the wallet balance endpoint and parses the reply
 * as AccountBalance. It needs a user access token in the authenticated state. Its request is built
 * from the path and headers alone.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.account.model.AccountBalance;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/**
 * Reads the PayPal balance of the wallet.
 */
class WalletBalanceRetrieveOperation extends SecureServiceOperation<AccountBalance> {

    WalletBalanceRetrieveOperation() {
        super(AccountBalance.class);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/wallet/@me/balance";
    }

    /**
     * The params map is neither checked nor used; only the path and headers go into the request,
     * and both must be non-empty.
     */
    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
    }
}
