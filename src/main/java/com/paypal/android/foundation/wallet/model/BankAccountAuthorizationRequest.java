package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.CommonContracts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to authorize debits from a bank account: the account, the authorization method and,
 * where the method needs one, the authorization code.
 */
public class BankAccountAuthorizationRequest {
    private final BankAccount.Id bankAccountId;
    private final BankAuthorizationMethod.Method authorizationMethod;
    private String authorizationCode;

    public BankAccountAuthorizationRequest(BankAccount.Id bankAccountId, BankAuthorizationMethod.Method authorizationMethod) {
        CommonContracts.requireNonNull(bankAccountId);
        CommonContracts.requireNonNull(authorizationMethod);
        this.bankAccountId = bankAccountId;
        this.authorizationMethod = authorizationMethod;
    }

    public BankAccount.Id getBankAccountId() {
        return bankAccountId;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    /**
     * The body holds "method" and, when a code was set, "authorizationCode".
     */
    public JSONObject getRequestBody() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("method", authorizationMethod);
            if (authorizationCode != null) {
                requestBody.put("authorizationCode", authorizationCode);
            }
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }
        return requestBody;
    }
}
