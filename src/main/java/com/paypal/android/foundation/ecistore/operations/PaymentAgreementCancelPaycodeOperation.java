/*
 * Cancels one PAYCODE agreement. It sends an HTTP DELETE to a path built from the store location
 * and the agreement id, and keeps the base class's type check and authentication tier.
 */
package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;

import java.util.Map;

/**
 * Cancels a PAYCODE agreement at a store, as PaymentAgreementCancelTabOperation does for a TAB.
 */
class PaymentAgreementCancelPaycodeOperation extends PaymentAgreementBaseOperation {

    private PaymentAgreement.PaymentAgreementId paymentAgreementId;

    protected PaymentAgreementCancelPaycodeOperation(final PaymentAgreement.PaymentAgreementId paymentAgreementId, final StoreExperience.LocationId locationId) {
        super(PaymentAgreementType.PAYCODE, locationId);
        this.paymentAgreementId = paymentAgreementId;
    }

    @Override
    protected String getEndpoint() {
        // v1/mfsinstore/paymentagreements/@me/stores/{location_id}/paycode/{agreement_id}
        return "/v1/mfsinstore/paymentagreements/@me/stores/" + locationId.getValue() + "/paycode/" + this.paymentAgreementId.getValue();
    }

    /**
     * The request is built from the path and params only, so the headers argument is not passed
     * on.
     */
    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params, Map<String, String> headers) {
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Delete(), path, params);
    }
}
