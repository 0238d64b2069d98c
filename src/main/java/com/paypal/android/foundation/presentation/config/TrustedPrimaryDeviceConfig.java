/*
 * Config node for the trusted primary device flow with one enableFlow boolean that defaults to
 * false and is read by isFlowEnabled.
 */
package com.paypal.android.foundation.presentation.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

public class TrustedPrimaryDeviceConfig extends ConfigNode {
    private static final String ENABLE_FLOW = "enableFlow";

    @Override
    protected void defineValues() {
        defineValue(false, ENABLE_FLOW);
    }

    public boolean isFlowEnabled() {
        return getBooleanValue(ENABLE_FLOW);
    }
}
