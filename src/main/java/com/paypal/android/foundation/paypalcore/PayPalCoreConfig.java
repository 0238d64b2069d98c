package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

/**
 * Remote configuration of the PayPal core part, read from the "paypalcore" path.
 */
public class PayPalCoreConfig extends ConfigNode {
    public static final String PATH = "paypalcore";
    private static final String KEY_FPTI_USE_LOGGER = "fptiUseLogger";

    /**
     * Tracking events go straight to the tracking service unless the configuration routes them
     * through the persistent upload logger.
     */
    private static final boolean DEFAULT_FPTI_USE_LOGGER = false;

    private static final PayPalCoreConfig sInstance = ConfigNode.createNode(PayPalCoreConfig.class, PATH);

    public static PayPalCoreConfig getInstance() {
        return sInstance;
    }

    @Override
    protected void defineValues() {
        defineValue(DEFAULT_FPTI_USE_LOGGER, KEY_FPTI_USE_LOGGER);
    }

    /**
     * Whether usage tracking goes through the persistent upload logger (FptiTracker2) rather than
     * straight to the tracking service (FptiTracker).
     */
    public boolean fptiUseLogger() {
        return getBooleanValue(KEY_FPTI_USE_LOGGER);
    }
}
