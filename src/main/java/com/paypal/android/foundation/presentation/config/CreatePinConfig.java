/*
 * Config node for the create-PIN flow with one boolean, enableFlow, which defaults to false and is
 * read back by isFlowEnabled.
 */
package com.paypal.android.foundation.presentation.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

public class CreatePinConfig extends ConfigNode {
    private static final String ENABLE_FLOW = "enableFlow";

    @Override
    protected void defineValues() {
        defineValue(false, ENABLE_FLOW);
    }

    public boolean isFlowEnabled() {
        return getBooleanValue(ENABLE_FLOW);
    }
}
