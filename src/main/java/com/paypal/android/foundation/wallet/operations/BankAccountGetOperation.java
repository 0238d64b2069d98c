/*
 * Fetches one bank account by id with a plain GET, requiring an authenticated user access token
 * and reading the response as a BankAccount.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.BankAccount;

import java.util.Map;

/**
 * Gets a bank account.
 */
class BankAccountGetOperation extends SecureServiceOperation<BankAccount> {
    private final BankAccount.Id  bankAccountId;

    /**
     * Creates the operation.
     *
     * @param bankAccountId ID of the bank account to get.
     */
    protected BankAccountGetOperation(BankAccount.Id bankAccountId) {
        super(BankAccount.class);
        // A null id is rejected here, before getEndpoint can dereference it.
        CommonContracts.requireNonNull(bankAccountId);
        this.bankAccountId = bankAccountId;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        // The id value is appended as the last path segment; for an id whose value is 42, the
        // endpoint ends in /bank-account/42.
        return "/v1/mfsconsumer/wallet/@me/bank-account/" + bankAccountId.getValue();
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        // Params are ignored, so the request holds only the path and headers.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
    }

}
