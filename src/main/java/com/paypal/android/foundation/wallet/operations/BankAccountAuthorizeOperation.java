package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.BankAccount;
import com.paypal.android.foundation.wallet.model.BankAccountAuthorizationRequest;

import java.util.Map;

/**
 * Authorizes a bank account by POSTing the request object's own body to a path ending in the bank
 * account id.
 */
class BankAccountAuthorizeOperation extends SecureServiceOperation<BankAccount> {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(BankAccountAuthorizeOperation.class);

    private BankAccountAuthorizationRequest bankAccountAuthorizationRequest;

    /**
     * Public Constructor
     *
     * @param bankAccountAuthorizationRequest The authorization request, providing the bank account id and the request body.
     */
    public BankAccountAuthorizeOperation(BankAccountAuthorizationRequest bankAccountAuthorizationRequest) {
        super(BankAccount.class);
        CommonContracts.requireNonNull(bankAccountAuthorizationRequest);
        this.bankAccountAuthorizationRequest = bankAccountAuthorizationRequest;
    }

    @Override
    protected String getEndpoint() {
        // The id value is appended unchanged as the last path segment.
        return "/v1/mfsconsumer/wallet/@me/bank-account/authorize-bank/" + bankAccountAuthorizationRequest.getBankAccountId().getValue();
    }

    /**
     * This method is used by the caller to declare the authentication tier required for a specific Operation.
     * The SDK checks to see if it has the correct credentials and authorizations for the authentication tier declared by the Operation.
     * The tiers are defined by PayPalCore AuthenticationTier.
     *
     * @return {@link AuthenticationTier} specify proper authentication tier for the specific operation
     */
    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        // Headers may be empty here, unlike the withdrawal submit and update calls, which require
        // a non-empty map.
        CommonContracts.requireAny(headers);
        CommonContracts.requireAny(params);

        // The JSON body comes from the authorization request. Query params are not sent.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, bankAccountAuthorizationRequest.getRequestBody());
    }
}
