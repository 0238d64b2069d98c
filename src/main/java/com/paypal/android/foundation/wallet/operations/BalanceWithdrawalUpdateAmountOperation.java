/*
 * Sends an updated withdrawal amount for analysis. The constructor stores the amount, the options
 * challenge being answered, the selected analysis and the presenter. getDataRequestWithPath posts
 * a JSON body holding the amount, the serialized challenge and the selected analysis id. The
 * response is read as a BalanceTransferSummary, and a challenge raised by this call is routed by
 * the inherited handleChallenge through the stored presenter.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.wallet.BalanceWithdrawalChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceTransferSummary;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalAnalysis;
import com.paypal.android.foundation.wallet.model.BalanceWithdrawalOptionsChallenge;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceWithdrawalUpdateAmountOperation extends BalanceWithdrawalOperation<BalanceTransferSummary> {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(BalanceWithdrawalUpdateAmountOperation.class);
    /**
     * The balance withdrawal options challenge being answered.
     */
    private final BalanceWithdrawalOptionsChallenge balanceWithdrawalOptionsChallenge;

    /** The amount to analyze. */
    private final MutableMoneyValue amount;

    /**
     * Only its unique id value goes into the body, under the key selectedId.
     */
    private final BalanceWithdrawalAnalysis balanceWithdrawalAnalysis;

    /**
     * Initializes a new instance of `BalanceWithdrawalUpdateAmountOperation` class.
     *
     * @param balanceWithdrawalChallengePresenter An authentication challenge presenter to ensure that you can handle the authentication challenge during the operation.
     * @param balanceWithdrawalOptionsChallenge   The balance withdrawal options challenge.
     * @param amount                              The amount to analyze.
     * @param balanceWithdrawalAnalysis           The selected analysis whose id is sent.
     */
    public BalanceWithdrawalUpdateAmountOperation(BalanceWithdrawalChallengePresenter balanceWithdrawalChallengePresenter,
                                                  BalanceWithdrawalOptionsChallenge balanceWithdrawalOptionsChallenge,
                                                  MutableMoneyValue amount, BalanceWithdrawalAnalysis balanceWithdrawalAnalysis) {
        super(BalanceTransferSummary.class);
        CommonContracts.requireNonNull(balanceWithdrawalChallengePresenter);
        CommonContracts.requireNonNull(balanceWithdrawalOptionsChallenge);
        CommonContracts.requireNonNull(amount);
        this.balanceWithdrawalOptionsChallenge = balanceWithdrawalOptionsChallenge;
        this.amount = amount;
        this.balanceWithdrawalChallengePresenter = balanceWithdrawalChallengePresenter;
        // The analysis is the one argument stored without a check. It is first dereferenced when
        // getRequestBody reads its id.
        this.balanceWithdrawalAnalysis = balanceWithdrawalAnalysis;
    }

    @Override
    protected String getEndpoint() {
        // Without format arguments, String.format returns this path as written.
        return String.format("/v1/mfsconsumer/transfers/to_add-or-withdraw-balance/updated_amount_for_analysis");
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        // Params are checked but not placed in the request, because all data goes in the JSON
        // body.
        CommonContracts.requireAny(params);

        // getRequestBody runs each time the request is built, and the body is always sent as a
        // POST.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, getRequestBody());
    }

    protected JSONObject getRequestBody() {
        JSONObject requestBody = new JSONObject();
        // Any JSONException is logged and the partly built body is still sent. For example, a
        // failure on the challenge put leaves only the amount key.
        try {
            requestBody.put("amount", amount.serialize(null));
            requestBody.put("balanceWithdrawalOptionsChallenge", balanceWithdrawalOptionsChallenge.serialize(null));
            // The id is sent as its raw value, not serialized like the other two entries.
            requestBody.put("selectedId", balanceWithdrawalAnalysis.getUniqueId().getValue());
        } catch (JSONException e) {
            LOGGER.warning("error while creating JSON body: %s", e.getMessage());
        }
        CommonContracts.ensureNonNull(requestBody);

        return requestBody;
    }

}
