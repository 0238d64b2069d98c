// Stand-in for the payment SDK's billing agreement request (from the app's maker, not used). It is
// a plain billing service: the agreement is not approved (the activity's cancel listener hears
// it), unless a test has set an approving account.
package com.braintreepayments.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.PayPalApprovalHandler;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;

import java.util.UUID;

public class PayPal {

    private static final int BILLING_AGREEMENT_REQUEST_CODE = 1;

    /**
     * E-mail of the account that approves billing agreements. Null (unpaid) unless test code in
     * this package under src/test/java sets it.
     */
    static String sApprovingAccountEmail = null;

    public static void requestBillingAgreement(BraintreeFragment fragment, PayPalRequest request,
            PayPalApprovalHandler handler) {
        final Activity activity = fragment.getActivity();
        final String approvingEmail = sApprovingAccountEmail;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (approvingEmail != null && activity instanceof PaymentMethodNonceCreatedListener) {
                    ((PaymentMethodNonceCreatedListener) activity).onPaymentMethodNonceCreated(
                            new PayPalAccountNonce(UUID.randomUUID().toString(), approvingEmail));
                } else if (approvingEmail == null && activity instanceof BraintreeCancelListener) {
                    ((BraintreeCancelListener) activity).onCancel(BILLING_AGREEMENT_REQUEST_CODE);
                }
            }
        });
    }
}
