/*
 * Updates an existing transaction with a PATCH to the transactions path followed by the encoded id
 * taken from the PaydiantTransactionRequest. The JSON body puts pairingTokenValue, customerUri and
 * deviceUri, and adds paymentAccount, executionRule and ticket only when they are non-null.
 * paymentAccount and ticket are serialized through one local ParsingContext. All values are read
 * from the request object when the endpoint and the body are built.
 */
package com.paypal.android.foundation.ecistore.operations.paydiant;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.ecistore.model.paydiant.MutablePaydiantTicket;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantTransactionRequest;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantTransactionResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

import org.json.JSONObject;

class PaydiantTransactionUpdateOperation extends SecureServiceOperation<PaydiantTransactionResult> {
    private static final String ENDPOINT = "/v1/mfswhitelabelplatserv/paydiant/transactions/";

    private static final DebugLogger L = DebugLogger.getLogger(PaydiantTransactionUpdateOperation.class);

    /**
     * This request is read by getEndpoint and requestToJsonPayload; it must be non-null and carry
     * a non-null id, or getEndpoint throws while building the path.
     */
    private PaydiantTransactionRequest request;

    protected PaydiantTransactionUpdateOperation(PaydiantTransactionRequest request) {
        super(PaydiantTransactionResult.class);
        this.request = request;
    }

    @Override
    protected String getEndpoint() {
        // The path becomes /v1/mfswhitelabelplatserv/paydiant/transactions/ followed by the
        // encoded id value.
        return ENDPOINT + DataUtils.encodeString(request.getId().getValue());
    }

    @Override
    public AuthenticationTier getTier() {
        // This one requires existing access token.
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endPoint, Map<String, String> urlParams, Map<String, String> dynamicRequestHeaders) {
        // The local name shadows the request field; requestToJsonPayload still reads the field.
        JSONObject request = requestToJsonPayload();
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Patch(), endPoint, urlParams, request);
    }

    private JSONObject requestToJsonPayload(){
        // One context, named after this class, is shared by both serialize calls below.
        ParsingContext parsingContext = ParsingContext.makeLocalParsingContext(PaydiantTransactionUpdateOperation.class.getSimpleName());

        JSONObject requestData = new JSONObject();
        try {
            // When one of these getters returns null, JSONObject.put removes the key, so that
            // field is absent from the body.
            requestData.put("pairingTokenValue", request.getPairingTokenValue());
            requestData.put("customerUri", request.getCustomerUri());
            requestData.put("deviceUri", request.getDeviceUri());

            if (request.getPaymentAccount() != null) {
                requestData.put("paymentAccount", request.getPaymentAccount().serialize(parsingContext));
            }
            if (request.getExecutionRule() != null) {
                // The execution rule is sent as its toString() text.
                requestData.put("executionRule", request.getExecutionRule().toString());
            }

            MutablePaydiantTicket paydiantTicket = request.getTicket();

            if (paydiantTicket != null) {
                requestData.put("ticket", paydiantTicket.serialize(parsingContext));
            }
        } catch (Exception exception) {
            // Any failure, including one inside serialize, is logged at WARNING and the body built
            // so far is returned, so fields after the failing one are missing.
            L.logException(DebugLogger.LogLevel.WARNING, exception);
        }

        return requestData;
    }
}
