/*
 * Holds the biometric settings node: a maximum prompt count for fingerprint registration, default
 * 2, and a comma-separated string of device models where fingerprint is not supported, which is
 * returned as a list.
 */
package com.paypal.android.foundation.presentation.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

import java.util.Arrays;
import java.util.List;

public class BiometricConfig extends ConfigNode {
    static final String FingerprintRegistrationMaxPromptCount = "fingerprintMaximumPromptCount";
    static final String KEY_FINGERPRINT_UNSUPPORTED_DEVICE_MODELS = "fingerprintUnsupportedDeviceModels";

    private static final String DEFAULT_FINGERPRINT_UNSUPPORTED_DEVICE_MODELS = "SM-G930, SM-G935";
    private static final int DEFAULT_FINGERPRINT_REGISTRATION_MAX_PROMPT_COUNT = 2;

    @Override
    protected void defineValues() {
        defineValue(DEFAULT_FINGERPRINT_REGISTRATION_MAX_PROMPT_COUNT, FingerprintRegistrationMaxPromptCount);
        defineValue(DEFAULT_FINGERPRINT_UNSUPPORTED_DEVICE_MODELS, KEY_FINGERPRINT_UNSUPPORTED_DEVICE_MODELS);
    }

    public int getFingerprintRegistrationMaxPromptCount() {
        int maxPromptCount = getIntValue(FingerprintRegistrationMaxPromptCount);
        return maxPromptCount;
    }

    public List<String> getUnsuppportedFingerprintDeviceModels() {
        String fingerprintUnsupportedDeviceModels = getStringValue(KEY_FINGERPRINT_UNSUPPORTED_DEVICE_MODELS);
        // A missing value becomes an empty string, which the split then returns as a one-element
        // list holding "". The default splits into ["SM-G930", "SM-G935"], with the spaces around
        // each comma dropped. The list from Arrays.asList is fixed-size.
        fingerprintUnsupportedDeviceModels = fingerprintUnsupportedDeviceModels == null ? "" : fingerprintUnsupportedDeviceModels.trim();
        return Arrays.asList(fingerprintUnsupportedDeviceModels.split("\\s*,\\s*"));
    }
}
