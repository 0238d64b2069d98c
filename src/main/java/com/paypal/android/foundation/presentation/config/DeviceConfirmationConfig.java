/*
 * Config node for device confirmation with a single enableFlow boolean, false by default, returned
 * by isFlowEnabled.
 */
package com.paypal.android.foundation.presentation.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

public class DeviceConfirmationConfig extends ConfigNode {
    private static final String ENABLE_FLOW = "enableFlow";

    @Override
    protected void defineValues() {
        defineValue(false, ENABLE_FLOW);
    }

    public boolean isFlowEnabled() {
        return getBooleanValue(ENABLE_FLOW);
    }
}
