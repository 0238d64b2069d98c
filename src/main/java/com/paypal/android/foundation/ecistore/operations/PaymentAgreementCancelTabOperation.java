/*
 * Cancels a tab payment agreement by sending a DELETE to a path that carries both the store
 * location id and the agreement id. The agreement type is fixed to TAB in the base constructor.
 * The path is built in full here rather than extended from the base endpoint.
 */
package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;

import java.util.Map;

@SuppressWarnings("PMD.UnnecessaryConstructor")
class PaymentAgreementCancelTabOperation extends PaymentAgreementBaseOperation {

    /**
     * Must be non-null by the time the endpoint is built, since its value is read there.
     */
    private PaymentAgreement.PaymentAgreementId paymentAgreementId;

    protected PaymentAgreementCancelTabOperation(final PaymentAgreement.PaymentAgreementId paymentAgreementId, final StoreExperience.LocationId locationId) {
        super(PaymentAgreementType.TAB, locationId);
        this.paymentAgreementId = paymentAgreementId;
    }

    /**
     * For location "L1" and agreement "A9" the path ends in "/stores/L1/tab/A9"; a null location
     * or agreement id throws NullPointerException here.
     */
    @Override
    protected String getEndpoint() {
        // v1/mfsinstore/paymentagreements/@me/stores/{location_id}/tab/{agreement_id}
        return "/v1/mfsinstore/paymentagreements/@me/stores/" + locationId.getValue() + "/tab/" + this.paymentAgreementId.getValue();
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Delete(), path, params);
    }
}
