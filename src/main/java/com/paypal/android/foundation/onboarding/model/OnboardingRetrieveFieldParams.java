/*
 * Holds the query for retrieving sign-up fields. The constructor requires a non-empty country
 * code, intent id and experience id, and takes any flow type. It keeps all four values unchanged
 * for the getters.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * The country, intent, experience and optional flow the sign-up fields are asked for.
 */
public class OnboardingRetrieveFieldParams {

    private final String countryCode;
    private final String intentId;
    private final String experienceId;
    private final String flowType;

    public OnboardingRetrieveFieldParams(String countryCode, String intentId, String experienceId, String flowType) {
        CommonContracts.requireNonEmptyString(countryCode);
        CommonContracts.requireNonEmptyString(intentId);
        CommonContracts.requireNonEmptyString(experienceId);
        // The flow type is optional, so it may be null and then getFlowType returns null.
        CommonContracts.requireAny(flowType);
        this.countryCode = countryCode;
        this.intentId = intentId;
        this.experienceId = experienceId;
        this.flowType = flowType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIntentId() {
        return intentId;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public String getFlowType() {
        return flowType;
    }
}
