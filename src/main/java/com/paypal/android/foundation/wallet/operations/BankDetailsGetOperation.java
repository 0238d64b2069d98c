/*
 * Looks up bank details from an issuer country and a routing number with a GET whose query string
 * is built into the endpoint, reading the response as a Bank.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.Bank;

import java.util.Map;

class BankDetailsGetOperation extends SecureServiceOperation<Bank> {
    private String routingNumber1;
    private String issuerCountryCode;

    /**
     * Creates the operation.
     *
     * @param routingNumber1 routing number.
     * @param issuerCountryCode country code.
     */
    protected BankDetailsGetOperation(String routingNumber1, String issuerCountryCode) {
        super(Bank.class);
        // Both values must be non-empty because each one fills a query parameter in getEndpoint.
        CommonContracts.requireNonEmptyString(issuerCountryCode);
        CommonContracts.requireNonEmptyString(routingNumber1);
        this.routingNumber1 = routingNumber1;
        this.issuerCountryCode = issuerCountryCode;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        // Values are inserted as given; for country US and routing number 123, the endpoint ends
        // in ?issuer-country=US&routing-number-1=123.
        return String.format("/v1/mfsconsumer/wallet/bank?issuer-country=%s&routing-number-1=%s", issuerCountryCode, routingNumber1);
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
        // The params map is not passed on, so the query values come only from getEndpoint.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
    }

}
