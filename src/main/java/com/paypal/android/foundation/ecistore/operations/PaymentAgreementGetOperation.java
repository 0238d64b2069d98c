/*
 * Fetches one payment agreement with a GET whose path ends in the agreement id and whose query
 * carries the store location id. Type and location are passed to the base operation. This class
 * extends the base endpoint rather than replacing it.
 */
package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;

import java.util.Map;

class PaymentAgreementGetOperation extends PaymentAgreementBaseOperation {


    private PaymentAgreement.PaymentAgreementId paymentAgreementId;

    protected PaymentAgreementGetOperation(final PaymentAgreementType paymentAgreementType, final PaymentAgreement.PaymentAgreementId paymentAgreementId,
                                           final StoreExperience.LocationId locationId) {
        super(paymentAgreementType, locationId);
        this.paymentAgreementId = paymentAgreementId;
    }

    /**
     * Appends the payment agreement id to the base endpoint.
     *
     * @return endpoint associated with the operation
     */
    @Override
    protected String getEndpoint() {
        // For a base endpoint B and agreement "A9" the path is "B/A9"; the agreement id must be
        // non-null here.
        return super.getEndpoint() + "/" + this.paymentAgreementId.getValue();
    }

    @Override
    protected void updateParams(Map<String, String> params) {
        // The base updateParams is not called, so locationId is the only parameter this step adds.
        params.put("locationId", super.locationId.getValue());
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, params, headers);

    }

}
