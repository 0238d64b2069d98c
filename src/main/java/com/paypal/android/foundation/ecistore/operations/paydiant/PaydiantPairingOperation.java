/*
 * Pairs a customer and a device by means of a pairing token through a PATCH request. The token,
 * passed through DataUtils.encodeString, is appended to the endpoint path, and the JSON body holds
 * customerUri and deviceUri. All three values are set once in the constructor and never change,
 * and the result is parsed as PaydiantTransactionResult.
 */
package com.paypal.android.foundation.ecistore.operations.paydiant;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantTransactionResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

import org.json.JSONObject;

class PaydiantPairingOperation extends SecureServiceOperation<PaydiantTransactionResult> {
    /**
     * The trailing slash lets getEndpoint append the encoded token directly, giving
     * /v1/mfswhitelabelplatserv/paydiant/pairing/ followed by the token.
     */
    private static final String ENDPOINT = "/v1/mfswhitelabelplatserv/paydiant/pairing/";

    private static final DebugLogger L = DebugLogger.getLogger(PaydiantPairingOperation.class);

    private final String mPairingTokenValue;

    private final String mCustomerUri;

    private final String mDeviceUri;

    protected PaydiantPairingOperation(String pairingTokenValue, String customerUri, String deviceUri) {
        super(PaydiantTransactionResult.class);
        // These checks come on top of the factory's requireNonEmptyString checks on the same three
        // values.
        CommonContracts.ensureNonNull(pairingTokenValue);
        CommonContracts.ensureNonNull(customerUri);
        CommonContracts.ensureNonNull(deviceUri);

        mPairingTokenValue = pairingTokenValue;
        mCustomerUri = customerUri;
        mDeviceUri = deviceUri;
    }

    @Override
    protected String getEndpoint() {
        return ENDPOINT + DataUtils.encodeString(mPairingTokenValue);
    }

    @Override
    public AuthenticationTier getTier() {
        // This one requires existing access token.
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endPoint, Map<String, String> urlParams, Map<String, String> dynamicRequestHeaders) {
        JSONObject request = requestToJsonPayload();

        // PATCH with the JSON body; dynamicRequestHeaders are not passed on.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Patch(), endPoint, urlParams, request);
    }

    private JSONObject requestToJsonPayload() {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("customerUri", mCustomerUri);
            requestData.put("deviceUri", mDeviceUri);
        } catch (Exception exception) {
            // A failure while filling the body is logged at WARNING and the possibly partial
            // object is returned rather than thrown.
            L.logException(DebugLogger.LogLevel.WARNING, exception);
        }
        return requestData;
    }
}
