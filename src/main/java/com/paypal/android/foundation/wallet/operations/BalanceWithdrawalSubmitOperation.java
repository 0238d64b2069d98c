/*
 * Submits a balance withdrawal for a receipt. The constructor checks and stores the amount, the
 * funding instrument, the optional disbursement details and the challenge presenter.
 * getDataRequestWithPath then posts the JSON built by getRequestBody to the submission endpoint.
 * The response is read as a BalanceTransferSummary, and challenges go through the inherited
 * handleChallenge, which uses the stored presenter.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.account.model.WithdrawalDisbursementDetails;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.wallet.BalanceWithdrawalChallengePresenter;
import com.paypal.android.foundation.wallet.model.Artifact;
import com.paypal.android.foundation.wallet.model.BalanceTransferSummary;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceWithdrawalSubmitOperation extends BalanceWithdrawalOperation<BalanceTransferSummary> {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(BalanceWithdrawalSubmitOperation.class);
    /**
     * Value of the Balance Transfer Details submit Operation : Amount
     */
    private final MoneyValue amount;

    /** Value of the Balance Transfer Details submit Operation: Balance Funding Instrument */
    private final Artifact fundingInstrument;
    /**
     * Optional; when null, the body carries no withdrawalDisbursementDetails key.
     */
    private final WithdrawalDisbursementDetails withdrawalDisbursementDetails;

    /**
     * Initializes a new instance of `BalanceWithdrawalSubmitOperation` class.
     *
     * @param balanceWithdrawalChallengePresenter An authentication challenge presenter to ensure that you can handle the authentication challenge during the operation.
     * @param amount                              The amount to withdraw.
     * @param fundingInstrument                   The funding instrument used for the withdrawal.
     * @param withdrawalDisbursementDetails       Optional disbursement details, may be null.
     */
    public BalanceWithdrawalSubmitOperation(BalanceWithdrawalChallengePresenter balanceWithdrawalChallengePresenter, MoneyValue amount,
                                     Artifact fundingInstrument, WithdrawalDisbursementDetails withdrawalDisbursementDetails) {
        super(BalanceTransferSummary.class);
            CommonContracts.requireNonNull(balanceWithdrawalChallengePresenter);
            CommonContracts.requireNonNull(fundingInstrument);
            CommonContracts.requireNonNull(amount);
            // Only requireAny is applied here, unlike the three required arguments above, which
            // matches the null check in getRequestBody.
            CommonContracts.requireAny(withdrawalDisbursementDetails);

            this.amount = amount;
            this.fundingInstrument = fundingInstrument;
            this.balanceWithdrawalChallengePresenter = balanceWithdrawalChallengePresenter;
            this.withdrawalDisbursementDetails = withdrawalDisbursementDetails;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        // The params map is checked but not used, because everything the service needs travels in
        // the JSON body.
        CommonContracts.requireAny(params);

        // The body is rebuilt from the fields on each call and is always sent as a POST.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, getRequestBody());
    }

    /**
     * Called from getDataRequestWithPath; being protected, a subclass can supply a different body.
     */
    protected JSONObject getRequestBody() {
        JSONObject requestBody = new JSONObject();
        // A JSONException from any put is only logged, and the body built so far is still
        // returned. For example, if the funding instrument put failed, the request would carry
        // just the amount.
        try {
            requestBody.put("amount", amount.serialize(null));
            requestBody.put("fundingInstrument", fundingInstrument.serialize(null));
            if (withdrawalDisbursementDetails != null) {
                requestBody.put("withdrawalDisbursementDetails", withdrawalDisbursementDetails.serialize(null));
            }
        } catch (JSONException e) {
            LOGGER.warning("error while creating JSON body: %s", e.getMessage());
        }
        CommonContracts.ensureNonNull(requestBody);

        return requestBody;
    }

    @Override
    protected String getEndpoint() {
        // With no format arguments, String.format returns the path unchanged.
        return String.format("/v1/mfsconsumer/transfers/to_add-or-withdraw-balance/submission_for_receipt");
    }
}
