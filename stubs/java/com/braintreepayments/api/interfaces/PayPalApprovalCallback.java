// Stand-in for the payment SDK's approval callback type (from the app's maker, not used).
package com.braintreepayments.api.interfaces;

import android.content.Intent;

public interface PayPalApprovalCallback {

    void onComplete(Intent data);

    void onCancel();
}
