/*
 * Registers a single instance as a context delegate for the service request headers and supplies
 * the DeviceState risk visitor id as context header data.
 */
package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.paypalcore.state.DeviceState;

import java.util.HashMap;

public class DeviceContext implements FoundationServiceRequestHeaders.ContextDelegate {

    private static boolean isInitialized;

    public static synchronized void setUp() {
        // The static flag, checked inside the synchronized setUp, keeps repeated or concurrent
        // calls from registering a second delegate.
        if (!isInitialized) {
            isInitialized = true;
            FoundationServiceRequestHelper.headers().registerDelegate(new DeviceContext());
        }
    }

    @Override
    public HashMap<String, Object> getContextHeaderData() {
        HashMap<String, Object> contextHeaderData = new HashMap<String, Object>();

        // With no visitor id the method returns an empty map rather than one holding a null value.
        if (getRiskVisitorId() != null) {
            contextHeaderData.put("riskVisitorId", getRiskVisitorId());
        }

        return contextHeaderData;
    }

    private String getRiskVisitorId() {
        return DeviceState.getInstance().getRiskVisitorId();
    }
}
