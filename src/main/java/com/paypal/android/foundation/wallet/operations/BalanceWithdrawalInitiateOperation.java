/*
 * Starts a balance withdrawal with a GET to the submission-for-analysis endpoint and parses the
 * reply as a BalanceTransferSummary. The presenter is required and is stored in the field
 * inherited from BalanceWithdrawalOperation.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.wallet.BalanceWithdrawalChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceTransferSummary;

import java.util.Map;

class BalanceWithdrawalInitiateOperation extends BalanceWithdrawalOperation<BalanceTransferSummary> {
    protected BalanceWithdrawalInitiateOperation(BalanceWithdrawalChallengePresenter presenter) {
        super(BalanceTransferSummary.class);
        CommonContracts.requireNonNull(presenter);
        this.balanceWithdrawalChallengePresenter = presenter;
    }

    @Override
    protected String getEndpoint() {
        // No placeholders and no arguments, so String.format returns the path unchanged.
        return String.format("/v1/mfsconsumer/transfers/to_add-or-withdraw-balance/submission_for_analysis", new Object[0]);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> requestBody) {
        // Only path and headers are used; no body is sent.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
    }
}
