/*
 * Fetches, with a GET and no body, whether the user is eligible to add balance, parsed as a
 * BalanceTransferSummary; any balance-add challenge raised on the way is routed to the presenter
 * given here.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceTransferSummary;

import java.util.Map;

class BalanceAddEligibilityOperation extends BalanceAddOperation<BalanceTransferSummary> {
    protected BalanceAddEligibilityOperation(BalanceAddChallengePresenter presenter) {
        super(BalanceTransferSummary.class);
        CommonContracts.requireNonNull(presenter);
        this.balanceAddChallengePresenter = presenter;
    }

    @Override
    protected String getEndpoint() {
        // The format string has no placeholders and no arguments, so the endpoint is the literal
        // path.
        return String.format("/v1/mfsconsumer/transfers/to_add-balance/eligibility", new Object[0]);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> requestBody) {
        // Only path and headers are used; the requestBody map is not sent.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
    }
}
