/*
 * Declares the "biometriccore" configuration node, which holds one flag,
 * isNativeFingerprintEnabled, defaulting to true. A single instance is created through ConfigNode
 * at class load. defineNodes registers the default under its key, and isNativeFingerprintEnabled
 * reads the current value back and logs it.
 */
package com.paypal.android.foundation.biometric.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;
import com.paypal.android.foundation.core.log.DebugLogger;

public class BiometricCoreConfig extends ConfigNode {
    private static final DebugLogger L = DebugLogger.getLogger(BiometricCoreConfig.class);

    /**
     * Configuration schema path and keys
     */
    public static final String PATH = "biometriccore";
    private static final String KEY_IS_NATIVE_FINGERPRINT_ENABLED = "isNativeFingerprintEnabled";


    /**
     * App configuration default values
     */
    private static final boolean DEFAULT_IS_NATIVE_FINGERPRINT_ENABLED = true;

    /**
     * Configuration instance
     */
    private static final BiometricCoreConfig sInstance = ConfigNode.createNode(BiometricCoreConfig.class, PATH);

    /**
     * Get static instance of this class
     *
     * @return The static instance
     */
    public static final BiometricCoreConfig getInstance() {
        return sInstance;
    }

    @Override
    protected void defineNodes() {
        // Parent definitions are registered first, then this node's default value.
        super.defineNodes();
        defineValue(DEFAULT_IS_NATIVE_FINGERPRINT_ENABLED, KEY_IS_NATIVE_FINGERPRINT_ENABLED);
    }

    public boolean isNativeFingerprintEnabled() {
        boolean value = getBooleanValue(KEY_IS_NATIVE_FINGERPRINT_ENABLED);
        L.debug("isNativeFingerprintEnabled in BiometricCoreConfig = " + value);

        return value;
    }

}
