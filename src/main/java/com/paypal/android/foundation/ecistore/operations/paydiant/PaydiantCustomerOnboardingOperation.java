/*
 * Onboards the signed-in customer with a POST whose JSON body carries the current id token from
 * AuthenticationTokens, the product and, only when set, a disableChallenges flag. The body is
 * built when getDataRequestWithPath runs, so it holds whatever id token is current at that moment.
 * Any exception while filling the body is logged at WARNING, and the partly filled object is still
 * returned. The response is parsed as PaydiantCustomerOnboardingResult.
 */
package com.paypal.android.foundation.ecistore.operations.paydiant;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.ecistore.model.InStoreProduct;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantCustomerOnboardingResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Map;

import org.json.JSONObject;

class PaydiantCustomerOnboardingOperation extends SecureServiceOperation<PaydiantCustomerOnboardingResult> {

    private static final String ENDPOINT = "/v1/mfswhitelabelplatserv/paydiant/customers";

    private static final DebugLogger L = DebugLogger.getLogger(PaydiantCustomerOnboardingOperation.class);

    /* JSON Member fields*/
    private static final String KEY_CUSTOMER_ID_TOKEN = "customerIdToken";
    private static final String KEY_DISABLE_CHALLENGES = "disableChallenges";

    private final InStoreProduct mProduct;
    /**
     * Only a true value adds a field; false leaves the disableChallenges key out of the body
     * entirely.
     */
    private final boolean mDisableChallenges;

    protected PaydiantCustomerOnboardingOperation(InStoreProduct product, boolean disableChallenges) {
        super(PaydiantCustomerOnboardingResult.class);
        mProduct = product;
        mDisableChallenges = disableChallenges;
    }

    @Override
    public AuthenticationTier getTier() {
        // This one requires existing access token
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String endPoint, Map<String, String> urlParams, Map<String, String> dynamicRequestHeaders) {
        // dynamicRequestHeaders is not used; the JSON request is built from the path, the URL
        // parameters and the body only.
        JSONObject request = this.requestToJsonPayload();
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), endPoint, urlParams, request);
    }

    private JSONObject requestToJsonPayload(){
        JSONObject requestData = new JSONObject();

        try{
            // Set id token.
            final String idToken = AuthenticationTokens.getInstance().getIdToken();

            // If getIdToken returns null, JSONObject.put removes the key instead of adding it, so
            // the body then has no customerIdToken.
            requestData.put(KEY_CUSTOMER_ID_TOKEN, idToken);

            if (mProduct != null) {
                requestData.put("product", mProduct.toString());
            } else {
                // Default to cardless-cash when no product is given.
                requestData.put("product", InStoreProduct.CARDLESS_CASH.toString());
            }

            if (mDisableChallenges) {
                // Written as a JSON boolean, giving a body with the keys customerIdToken, product
                // and disableChallenges set to true.
                requestData.put(KEY_DISABLE_CHALLENGES, mDisableChallenges);
            }

        } catch (Exception exception) {
            // A JSON failure does not abort the request; the fields put before the failure stay in
            // the returned object.
            L.logException(DebugLogger.LogLevel.WARNING, exception);
        }
        return requestData;
    }

    @Override
    protected String getEndpoint() {
        return ENDPOINT;
    }
}
