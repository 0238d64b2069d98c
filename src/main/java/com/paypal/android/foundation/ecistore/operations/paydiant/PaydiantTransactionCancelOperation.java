/*
 * Cancels a transaction with a request that has no body, so the path alone identifies the
 * transaction. The encoded transaction id value, customer URI and device URI fill the three %s
 * slots of ENDPOINT_FORMAT in that order. The endpoint is rebuilt from the final fields on every
 * getEndpoint call, and the response is parsed as PaydiantTransactionResult.
 */
package com.paypal.android.foundation.ecistore.operations.paydiant;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantTransactionResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

/**
 * Cancels a transaction with a "DELETE".
 */
class PaydiantTransactionCancelOperation extends SecureServiceOperation<PaydiantTransactionResult> {
    /**
     * Slot order is id, then customerUri, then deviceUri; swapping the arguments in getEndpoint
     * would put the URIs into the wrong path segments.
     */
    private static final String ENDPOINT_FORMAT = "/v1/mfswhitelabelplatserv/paydiant/transactions/%s/%s/%s";

    private final PaydiantTransactionResult.PaydiantTransactionId mTransactionId;
    private final String mCustomerUri;
    private final String mDeviceUri;
    private String mEndpoint;

    protected PaydiantTransactionCancelOperation(PaydiantTransactionResult.PaydiantTransactionId transactionId, String customerUri, String deviceUri) {
        super(PaydiantTransactionResult.class);
        mTransactionId = transactionId;
        mCustomerUri = customerUri;
        mDeviceUri = deviceUri;
    }

    @Override
    protected String getEndpoint() {
        // Built on each call from the fields. The id value and the two URIs go through
        // DataUtils.encodeString. mTransactionId must be non-null.
        return String.format(ENDPOINT_FORMAT, DataUtils.encodeString(mTransactionId.getValue()), DataUtils.encodeString(mCustomerUri), DataUtils.encodeString(mDeviceUri));
    }

    @Override
    public AuthenticationTier getTier() {
        // This one requires existing access token.
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endPoint, Map<String, String> urlParams, Map<String, String> dynamicRequestHeaders) {
        // A simple request made from only the path and urlParams; no body and no headers are
        // passed.
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Delete(), endPoint, urlParams);
    }
}
