/*
 * Submits a balance add of a given amount from a bank account and parses the reply as a
 * BalanceTransferSummary. The amount and account are kept from construction and serialized into a
 * two-key JSON body when the request is built. Any balance-add challenge goes to the presenter
 * through the base class.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.wallet.BalanceAddChallengePresenter;
import com.paypal.android.foundation.wallet.model.BalanceTransferSummary;
import com.paypal.android.foundation.wallet.model.BankAccount;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceAddSubmitOperation extends BalanceAddOperation<BalanceTransferSummary> {
    private static final DebugLogger L = DebugLogger.getLogger(BalanceAddSubmitOperation.class);
    private final MutableMoneyValue amount;
    private final BankAccount bankAccount;

    public BalanceAddSubmitOperation(BalanceAddChallengePresenter presenter, MutableMoneyValue amount, BankAccount bankAccount) {
        super(BalanceTransferSummary.class);
        CommonContracts.requireNonNull(presenter);
        CommonContracts.requireNonNull(bankAccount);
        CommonContracts.requireNonNull(amount);
        this.amount = amount;
        this.bankAccount = bankAccount;
        this.balanceAddChallengePresenter = presenter;
    }

    @Override
    protected String getEndpoint() {
        return String.format("/v1/mfsconsumer/transfers/to_add-balance/submission_for_receipt", new Object[0]);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> requestBody) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonEmptyMap(headers);
        // The requestBody map is not used; the JSON body is built by getRequestBody.
        CommonContracts.requireAny(requestBody);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, getRequestBody());
    }

    protected JSONObject getRequestBody() {
        // The body has the form {"amount": serialized amount, "fundingInstrument": serialized bank
        // account}.
        JSONObject result = new JSONObject();
        try {
            result.put("amount", this.amount.serialize(null));
            result.put("fundingInstrument", this.bankAccount.serialize(null));
        } catch (JSONException e) {
            L.warning("error while creating JSON body: %s", new Object[]{e.getMessage()});
        }
        CommonContracts.ensureNonNull(result);
        return result;
    }
}
