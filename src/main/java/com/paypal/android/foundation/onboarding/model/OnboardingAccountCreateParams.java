/*
 * Holds the values of an onboarding account creation request. A caller creates an
 * OnboardingAccountCreateParamsBuilder with the country code, intent id, experience id and fields,
 * sets any optional values, and passes the builder to the OnboardingAccountCreateParams
 * constructor. The constructor reads each builder field once. Setter calls made on the builder
 * after that change nothing in params already built. The phone confirmation status has no builder
 * input, so its getter returns null.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.List;

/**
 * The values of an account creation request, built with OnboardingAccountCreateParamsBuilder.
 */
public class OnboardingAccountCreateParams {

    private final String countryCode;
    private final String intentId;
    private final String experienceId;
    private final List<MutableFieldItem> fields;
    private final String flowId;
    private final OnboardingAddressEntryType onboardingAddressEntryType;
    private final String phoneConfirmationStatus;
    private final String[] tags;
    private final String[] productConfigLayers;

    /**
     * Values are assigned by reference, so the fields list and the tags and product config layer
     * arrays are the same objects the builder holds. Changing their contents later shows through
     * the getters.
     */
    public OnboardingAccountCreateParams(OnboardingAccountCreateParamsBuilder builder) {
        CommonContracts.requireNonNull(builder);
        this.countryCode = builder.countryCode;
        this.intentId = builder.intentId;
        this.experienceId = builder.experienceId;
        this.fields = builder.fields;
        this.flowId = builder.flowId;
        this.onboardingAddressEntryType = builder.onboardingAddressEntryType;
        // The builder takes no phone confirmation status, so none is sent.
        this.phoneConfirmationStatus = null;
        this.tags = builder.tags;
        this.productConfigLayers = builder.productConfigLayers;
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

    public List<MutableFieldItem> getFields() {
        return fields;
    }

    public String getFlowId() {
        return flowId;
    }

    public OnboardingAddressEntryType getOnboardingAddressEntryType() {
        return onboardingAddressEntryType;
    }

    public String getPhoneConfirmationStatus() {
        return phoneConfirmationStatus;
    }

    public String[] getTags() {
        return tags;
    }

    public String[] getProductConfigLayers() {
        return productConfigLayers;
    }

    /**
     * Takes the required values; the optional ones are set with the setters.
     */
    public static class OnboardingAccountCreateParamsBuilder {
        private final String countryCode;
        private final String intentId;
        private final String experienceId;
        private final List<MutableFieldItem> fields;
        private String flowId;
        private OnboardingAddressEntryType onboardingAddressEntryType;
        private String[] tags;
        private String[] productConfigLayers;

        /**
         * No argument is checked here or in the params constructor, so a null or empty value
         * passes through to the getters unchanged.
         */
        public OnboardingAccountCreateParamsBuilder(String countryCode, String intentId, String experienceId, List<MutableFieldItem> fields) {
            this.countryCode = countryCode;
            this.intentId = intentId;
            this.fields = fields;
            this.experienceId = experienceId;
        }

        /**
         * The setters return nothing, so calls cannot be chained. An optional value that is never
         * set stays null in the params.
         */
        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public void setOnboardingAddressEntryType(OnboardingAddressEntryType onboardingAddressEntryType) {
            this.onboardingAddressEntryType = onboardingAddressEntryType;
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public void setProductConfigLayers(String[] productConfigLayers) {
            this.productConfigLayers = productConfigLayers;
        }
    }
}
