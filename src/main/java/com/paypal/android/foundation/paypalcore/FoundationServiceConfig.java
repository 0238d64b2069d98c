/*
 * Immutable set of service identifiers, base URL, redirect URI and flags that configures the
 * PayPal core layer, created only through the nested builder. The builder constructor takes the
 * seven required strings and rejects any that is empty. Optional values come from chained setters,
 * and build copies every builder field into a new config. Getters return the stored values, and
 * the base URL and redirect URI are rechecked as non-empty on each read.
 */
package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.core.CommonContracts;

public class FoundationServiceConfig {
    private final String deviceAppId;
    private final String appGuid;
    private final String appId;
    private final String proxyClientId;
    private final String firstPartyClientId;
    private final String baseUrl;
    private final String redirectUri;
    private final String developerId;
    private final boolean activitySecureFlag;
    private final boolean shouldSendKmliOptOutFPTIHeader;
    private final String configName;
    private final String experimentationsAppName;

    /**
     * Private, so build() is the only way to create a config. Because the fields are copied out of
     * the builder, later builder calls don't change configs that were already built.
     */
    private FoundationServiceConfig(FoundationServiceConfigBuilder foundationServiceConfigBuilder) {
        deviceAppId = foundationServiceConfigBuilder.deviceAppId;
        appGuid     = foundationServiceConfigBuilder.appGuid;
        appId       = foundationServiceConfigBuilder.appId;
        proxyClientId   = foundationServiceConfigBuilder.proxyClientId;
        firstPartyClientId   = foundationServiceConfigBuilder.firstPartyClientId;
        baseUrl     = foundationServiceConfigBuilder.baseUrl;
        redirectUri = foundationServiceConfigBuilder.redirectUri;
        developerId = foundationServiceConfigBuilder.developerId;
        activitySecureFlag = foundationServiceConfigBuilder.activitySecureFlag;
        shouldSendKmliOptOutFPTIHeader = foundationServiceConfigBuilder.shouldSendKmliOptOutFPTIHeader;
        configName = foundationServiceConfigBuilder.configName;
        experimentationsAppName = foundationServiceConfigBuilder.experimentationsAppName;
    }

    /**
     * Required values are final and fixed by the constructor. Optional ones stay null or false
     * until their setters are called.
     */
    public static class FoundationServiceConfigBuilder {
        private final String deviceAppId;
        private final String appGuid;
        private final String appId;
        private final String proxyClientId;
        private final String firstPartyClientId;
        private final String baseUrl;
        private final String redirectUri;
        private String developerId;
        private boolean activitySecureFlag;
        private boolean shouldSendKmliOptOutFPTIHeader;
        private String configName;
        private String experimentationsAppName;

        public FoundationServiceConfigBuilder(final String deviceAppId_,
                                              final String appGuid_,
                                              final String appId_,
                                              final String proxyClientId_,
                                              final String firstPartyClientId_,
                                              final String baseUrl_,
                                              final String redirectUri_) {

            // An empty argument makes construction fail here, before any field is assigned.
            CommonContracts.requireNonEmptyString(deviceAppId_);
            CommonContracts.requireNonEmptyString(appGuid_);
            CommonContracts.requireNonEmptyString(appId_);
            CommonContracts.requireNonEmptyString(proxyClientId_);
            CommonContracts.requireNonEmptyString(firstPartyClientId_);
            CommonContracts.requireNonEmptyString(baseUrl_);
            CommonContracts.requireNonEmptyString(redirectUri_);

            deviceAppId = deviceAppId_;
            appGuid     = appGuid_;
            appId       = appId_;
            proxyClientId  = proxyClientId_;
            firstPartyClientId  = firstPartyClientId_;
            baseUrl     = baseUrl_;
            redirectUri = redirectUri_;
        }

        /**
         * Unlike the boolean setters, this rejects an empty string. If it is never called,
         * developerId stays null in the built config.
         */
        public FoundationServiceConfigBuilder developerId(final String developerId_) {
            CommonContracts.requireNonEmptyString(developerId_);
            developerId = developerId_;
            return this;
        }

        /**
         * Defaults to false when not called, and returns the builder so calls can be chained.
         */
        public FoundationServiceConfigBuilder activitySecureFlag(final boolean activitySecureFlag_) {
            activitySecureFlag = activitySecureFlag_;
            return this;
        }

        public FoundationServiceConfigBuilder shouldSendKmliOptOutFPTIHeader(final boolean shouldSendKMLIDOptOutFPTIHeader_) {
            shouldSendKmliOptOutFPTIHeader = shouldSendKMLIDOptOutFPTIHeader_;
            return this;
        }

        /**
         * Private, so code outside this class cannot set configName through the builder. The value
         * stays null unless set here.
         */
        private FoundationServiceConfigBuilder configName(final String configName_) {
            configName = configName_;
            return this;
        }

        private FoundationServiceConfigBuilder experimentationsAppName(final String experimentationsAppName_) {
            experimentationsAppName = experimentationsAppName_;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs, each reflecting the setters called before it.
         */
        public FoundationServiceConfig build() {
            return new FoundationServiceConfig(this);
        }
    }

    public String getDeviceAppId() {
        return deviceAppId;
    }

    public String getAppGuid() {
        return appGuid;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeveloperId() {
        return developerId;
    }
    
    public String getProxyClientId() {
        return proxyClientId;
    }

    public String getFirstPartyClientId() {
        return firstPartyClientId;
    }

    public String getBaseUrl() {
        // The builder already required a non-empty value for this final field, so this check
        // passes for any config created by build().
        CommonContracts.requireNonEmptyString(baseUrl);
        return baseUrl;
    }

    public String getRedirectUri() {
        CommonContracts.requireNonEmptyString(redirectUri);
        return redirectUri;
    }

    /**
     * False unless activitySecureFlag(true) was called on the builder.
     */
    public boolean getActivitySecureFlag() {
        return activitySecureFlag;
    }

    /**
     * False unless the builder's matching setter was passed true.
     */
    public boolean shouldSendKmliOptOutFPTIHeader() {
        return shouldSendKmliOptOutFPTIHeader;
    }

    public String getConfigName() {
        return configName;
    }

    public String getExperimentationsAppName() {
        return experimentationsAppName;
    }
}
