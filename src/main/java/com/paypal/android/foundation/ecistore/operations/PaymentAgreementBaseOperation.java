/*
 * Holds the agreement type and store location that a payment agreement operation acts on, and
 * rejects a null for either when the operation is built. getEndpoint builds the path from the
 * type, and getTier asks for a user access token in the authenticated state. Subclasses read the
 * two protected fields and can override getEndpoint with a longer path.
 */
package com.paypal.android.foundation.ecistore.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.Locale;

/**
 * Base of the payment agreement operations: the agreement type and store location they act on,
 * and the type's endpoint, e.g. /v1/mfsinstore/paymentagreements/@me/paycode.
 */
abstract class PaymentAgreementBaseOperation extends SecureServiceOperation<PaymentAgreement> {

    private static final String ENDPOINT_PAYMENT_AGREEMENTS = "/v1/mfsinstore/paymentagreements/@me/";

    protected final PaymentAgreementType paymentAgreementType;
    protected final StoreExperience.LocationId locationId;

    protected PaymentAgreementBaseOperation(PaymentAgreementType paymentAgreementType, StoreExperience.LocationId locationId) {
        super(PaymentAgreement.class);
        CommonContracts.requireNonNull(paymentAgreementType);
        CommonContracts.requireNonNull(locationId);
        this.paymentAgreementType = paymentAgreementType;
        this.locationId = locationId;
    }

    @Override
    protected String getEndpoint() {
        return ENDPOINT_PAYMENT_AGREEMENTS + paymentAgreementType.name().toLowerCase(Locale.US);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }
}
