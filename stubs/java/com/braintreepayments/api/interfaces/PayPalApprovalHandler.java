// Stand-in for the payment SDK's approval handler type (from the app's maker, not used), which
// the app implements to run the approval screens itself.
package com.braintreepayments.api.interfaces;

import com.paypal.android.sdk.onetouch.core.Request;

public interface PayPalApprovalHandler {

    void handleApproval(Request request, PayPalApprovalCallback paypalApprovalCallback);
}
