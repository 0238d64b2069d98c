/*
 * Creates a payment agreement of the request's type at a store location by POSTing a JSON body
 * built from the create request. The endpoint is the base endpoint followed by the location id.
 * The body is assembled when the data request is built: customer geo always, merchant geo and
 * availability range only when set, and the user's id token only for TAB. When a result arrives,
 * an agreement id that is present is handed to the risk component to generate a pairing id.
 */
package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.model.Distance;
import com.paypal.android.foundation.core.model.GeoLocation;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementCreateRequest;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;

import java.util.Map;

import org.json.JSONObject;

class PaymentAgreementCreateOperation extends PaymentAgreementBaseOperation {
    private static final String KEY_ECISTORE_CUSTOMER_GEO = "customerGeo";
    private static final String KEY_ECISTORE_ID_TOKEN = "idToken";
    private static final String KEY_ECISTORE_MERCHANT_GEO = "merchantGeo";
    private static final String KEY_ECISTORE_EXPERIENCE_AVAILABILITY_RANGE = "experienceAvailabilityRange";

    /**
     * Shared by every instance; geo values and distances are serialized with these local contexts,
     * named after their classes.
     */
    private static ParsingContext geoLocationParsingContext = ParsingContext.makeLocalParsingContext(GeoLocation.class.getSimpleName());
    private static ParsingContext distanceParsingContext = ParsingContext.makeLocalParsingContext(Distance.class.getSimpleName());

    private PaymentAgreementCreateRequest request;

    /**
     * Type and location id are read from the request before anything else runs, so the request
     * must be non-null.
     */
    protected PaymentAgreementCreateOperation(PaymentAgreementCreateRequest request) {
        super(request.getType(), request.getLocationId());
        this.request = request;
    }

    /**
     * Appends the location id to the base endpoint.
     *
     * @return endpoint associated with the operation
     */
    @Override
    protected String getEndpoint() {
        // For a base endpoint B and location "L1" the result is "B/L1".
        return super.getEndpoint() + "/" + super.locationId.getValue();
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        JSONObject body = requestToJsonPayload();
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, params, body);
    }

    @Override
    protected boolean processResult(PaymentAgreement paymentAgreement) {
        // Each link of the chain is checked, so a missing agreement, id or id value just skips the
        // risk call; the method returns true in every case.
        if (paymentAgreement != null && paymentAgreement.getId() != null && paymentAgreement.getId().getValue() != null) {
            FoundationPayPalCore.risk().generatePairingIdAndNotifyDyson(paymentAgreement.getId().getValue());
        }

        return true;
    }

    private JSONObject requestToJsonPayload() {
        JSONObject serverRequest = new JSONObject();

        try {
            // customerGeo is read without a null check. A null value throws inside the try, and
            // the failure is rethrown instead of returning a body.
            serverRequest.put(KEY_ECISTORE_CUSTOMER_GEO, this.request.getCustomerGeo().serialize(geoLocationParsingContext));

            if (this.request.getMerchantGeo() != null) {
                serverRequest.put(KEY_ECISTORE_MERCHANT_GEO, this.request.getMerchantGeo().serialize(geoLocationParsingContext));
            }
            if (this.request.getExperienceAvailabilityRange() != null) {
                serverRequest.put(KEY_ECISTORE_EXPERIENCE_AVAILABILITY_RANGE, this.request.getExperienceAvailabilityRange().serialize(distanceParsingContext));
            }

            // Only tab agreements carry the id token, which is read from the shared token store at
            // the moment the body is built.
            if (this.request.getType() == PaymentAgreementType.TAB) {

                String idToken = AuthenticationTokens.getInstance().getIdToken();

                serverRequest.put(KEY_ECISTORE_ID_TOKEN, idToken);
            }

        } catch (Exception excp) {
            // the payload cannot be built, so no request body is produced
            throw new IllegalStateException("Unable to build payment agreement create request body", excp);
        }

        return serverRequest;

    }

}
