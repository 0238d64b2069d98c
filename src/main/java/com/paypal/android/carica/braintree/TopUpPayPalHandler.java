/*
 * Handles the PayPal approval step for Braintree by opening the approval page in an external
 * browser activity. When the URL can't be built or no activity can show it, the approval is
 * cancelled through the callback.
 */
package com.paypal.android.carica.braintree;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.braintreepayments.api.interfaces.PayPalApprovalCallback;
import com.braintreepayments.api.interfaces.PayPalApprovalHandler;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.sdk.onetouch.core.Request;

/**
 * Runs the PayPal approval of a billing agreement: opens the approval page in the browser, and
 * cancels when the page can't be opened.
 */
public class TopUpPayPalHandler implements PayPalApprovalHandler {

    private static final String TAG = TopUpPayPalHandler.class.getSimpleName();

    @Override
    public void handleApproval(Request request, PayPalApprovalCallback paypalApprovalCallback) {
        // This is the application context, not an activity, so the Intent needs
        // FLAG_ACTIVITY_NEW_TASK below to start.
        Context context = TopupApplication.getContext();
        try {
            String url = request.getBrowserSwitchUrl(context, null);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception ends the approval as cancelled, whether it comes from building the URL
            // or from startActivity finding no browser. On success nothing is reported here.
            Log.e(TAG, "Can't open the approval page", e);
            paypalApprovalCallback.onCancel();
        }
    }
}
