// Stand-in for the payment SDK's device data collector (from the app's maker, not used): answers,
// on the main thread, with this device's data as a JSON string.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCollector {

    /**
     * A new session id for each collection; the correlation id stays the same for this install's
     * process.
     */
    private static final String CORRELATION_ID = UUID.randomUUID().toString().replace("-", "");

    public static void collectDeviceData(BraintreeFragment fragment, String merchantId,
            final BraintreeResponseListener<String> listener) {
        final JSONObject deviceData = new JSONObject();
        try {
            deviceData.put("device_session_id", UUID.randomUUID().toString().replace("-", ""));
            deviceData.put("fraud_merchant_id", merchantId);
            deviceData.put("correlation_id", CORRELATION_ID);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(deviceData.toString());
            }
        });
    }
}
