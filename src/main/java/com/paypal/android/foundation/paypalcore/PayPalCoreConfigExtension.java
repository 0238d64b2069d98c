package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.core.appsupport.ConfigExtension;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the remote configuration where to load from: the configuration endpoint of the service
 * that FoundationServiceConfig names, with the consumer app context headers.
 */
public class PayPalCoreConfigExtension implements ConfigExtension {
    private static final DebugLogger L = DebugLogger.getLogger(PayPalCoreConfigExtension.class);
    private static final String CONFIG_ENDPOINT = "/v1/mfsconsumer/configuration";

    /**
     * Built on each call, so a service config replaced later also moves the configuration URL.
     */
    @Override
    public String getUrlPath() {
        return FoundationPayPalCore.serviceConfig().getBaseUrl() + CONFIG_ENDPOINT;
    }

    @Override
    public Map<String, String> getHeaders() {
        return FoundationServiceRequestHelper.headers().getPayPalConsumerAppContextHeader();
    }

    /**
     * The PayPal core part keeps nothing from the configuration beyond the values its config nodes
     * read.
     */
    @Override
    public void processAdditionalDataIfAny(JSONObject json) {
        L.debug("configuration loaded");
    }
}
