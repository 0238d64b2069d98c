/*
 * Posts the user's accept or reject decision for one account action, which is identified by a
 * document id in the URL path. The request headers gain the first-party client id authorization
 * header. The JSON body holds the decision plus the risk data that SecurityOperation adds.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.model.AccountActionDecisionResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

class AccountActionDecisionOperation extends ServiceOperation<AccountActionDecisionResult> {
    private final boolean decision;
    private final String docId;

    protected String getEndpoint() {
        // Locale.US keeps the formatting independent of the device locale; docId "abc" gives
        // "/v1/mfsauth/proxy-auth/account-action/abc/decision".
        return String.format(Locale.US, "/v1/mfsauth/proxy-auth/account-action/%s/decision", this.docId);
    }

    protected void updateHeaders(Map<String, String> headers) {
        super.updateHeaders(headers);
        headers.putAll(FoundationServiceRequestHelper.headers().getFirstPartyClientIdAuthorizationHeader());
    }

    protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> queryParams) {
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonEmptyMap(headers);
        // The query map is accepted but not passed to the request; every value goes in the JSON
        // body.
        CommonContracts.requireAny(queryParams);
        // A fresh map on each call, so building the request twice does not carry entries over.
        Map<String, String> params = new HashMap<>();
        // Boolean.toString turns the flag into the string "true" or "false", so the body carries a
        // JSON string, not a JSON boolean.
        params.put("decision", Boolean.toString(this.decision));
        SecurityOperation.setRiskDataInParams(params);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), endpoint, headers, new JSONObject(params));
    }

    protected AccountActionDecisionOperation(String docId, boolean decision) {
        super(AccountActionDecisionResult.class);
        CommonContracts.requireNonEmptyString(docId);
        this.docId = docId;
        this.decision = decision;
    }
}
