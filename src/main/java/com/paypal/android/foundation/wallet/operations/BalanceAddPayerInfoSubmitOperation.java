/*
 * Posts the user's account identification details for a balance add, serialized from a mutable
 * info object, and parses the reply as a BalanceTransferSummary. Challenges go through the shared
 * balance-add handling in the base class.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceTransferSummary;
import com.paypal.android.foundation.wallet.model.MutableBalanceAddAccountIdentificationInfo;

import java.util.Map;

import org.json.JSONObject;

class BalanceAddPayerInfoSubmitOperation extends BalanceAddOperation<BalanceTransferSummary> {
    private static final DebugLogger L = DebugLogger.getLogger(BalanceAddPayerInfoSubmitOperation.class);
    private MutableBalanceAddAccountIdentificationInfo accountIdentificationInfo;

    public BalanceAddPayerInfoSubmitOperation(BalanceAddChallengePresenter presenter, MutableBalanceAddAccountIdentificationInfo accountIdentificationInfoToBeSent) {
        super(BalanceTransferSummary.class);
        CommonContracts.requireNonNull(presenter);
        CommonContracts.requireNonNull(accountIdentificationInfoToBeSent);
        this.balanceAddChallengePresenter = presenter;
        // The mutable object is held, not copied, so changes made to it before the request is
        // built are what gets sent.
        this.accountIdentificationInfo = accountIdentificationInfoToBeSent;
    }

    @Override
    protected String getEndpoint() {
        return String.format("/v1/mfsconsumer/transfers/to_add-balance/payer-info_submission_for_funding-options", new Object[0]);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> requestBody) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        // The map passed as requestBody is not used; the body comes from getRequestBody.
        CommonContracts.requireAny(requestBody);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, getRequestBody());
    }

    /**
     * Serializes on each call, so every request built reflects the info object's state at that
     * moment.
     */
    protected JSONObject getRequestBody() {
        return this.accountIdentificationInfo.serialize(null);
    }
}
