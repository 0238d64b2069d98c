/*
 * Config node for PIN settings: a maximum consent prompt count, default 2, and a
 * supported-countries string that defaults to ten comma-separated two-letter codes.
 */
package com.paypal.android.foundation.presentation.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

public class PinConfig extends ConfigNode {


    static final String PinSupportedCountries = "supportedCountries";
    static final String PinConsentMaxPromptCount = "maximumPromptCount";

    private static final int DEFAULT_PIN_CONSENT_MAX_PROMPT_COUNT = 2;

    private static final String DEFAULT_PIN_SUPPORTED_COUNTRIES = "US,AU,IT,FR,CA,ES,GB,SG,BR,MX";

    @Override
    protected void defineValues() {
        defineValue(DEFAULT_PIN_SUPPORTED_COUNTRIES, PinSupportedCountries);
        defineValue(DEFAULT_PIN_CONSENT_MAX_PROMPT_COUNT, PinConsentMaxPromptCount);
    }

    public int getMaxPromptCount()  {
        return getIntValue(PinConsentMaxPromptCount);
    }

    /**
     * Returns the raw comma-separated string without splitting or trimming, so callers must parse
     * it themselves.
     */
    public String getSupportedCountries() {
        return getStringValue(PinSupportedCountries);
    }
}
