/*
 * Fetches the "account/profile" plan of the model graph and stores the parsed profile in the
 * AccountInfo singleton before the base class handles the result.
 */
package com.paypal.android.foundation.account.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

/**
 * Retrieves the account profile and keeps it in AccountInfo, where the app reads it.
 */
class AccountProfileRetrieveOperation extends ModelGraphRetrieveOperation<AccountProfile> {

    private static final String RETRIEVAL_PLAN_NAME = "account/profile";

    AccountProfileRetrieveOperation() {
        super(RETRIEVAL_PLAN_NAME, AccountProfile.class);
    }

    @Override
    protected boolean processResult(AccountProfile result) {
        CommonContracts.requireNonNull(result);
        // The profile is stored before super.processResult runs, so AccountInfo holds it whatever
        // the base class then returns.
        AccountInfo.getInstance().setAccountProfile(result);
        return super.processResult(result);
    }
}
