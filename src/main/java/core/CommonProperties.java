/*
 * Typed accessors over the common property file. Each getter looks up one fixed key through the
 * IPropertyReader given at construction and returns the raw string, so an absent key yields null.
 * Only getMinimumAllowedAge converts its value.
 */
package core;

public class CommonProperties {
    private final IPropertyReader mPropertyReader;
    /**
     * These strings must match the keys in the property file exactly; a mismatch silently yields
     * null.
     */
    private static final String COUNTRY_CODE = "country-code";
    private static final String PHONE_COUNTRY_CODE = "phone-country-code";
    private static final String DOMAIN_CODE = "domain-code";
    private static final String EXPERIENCE = "experience";
    private static final String LOCALE = "locale";
    private static final String EXTERNALCUSTOMER_ID = "external-customer-id";
    private static final String BRAINTREE_MERCHANT_ID = "braintree-merchant-id";
    private static final String MINIMUM_ALLOWED_AGE = "minimum-allowed-age";
    private static final String APP_SERVICE_AGREEMENT_LINK = "app-service-agreement-link";
    private static final String USER_AGREEMENT_LINK = "user-agreement-link";
    private static final String TERMS_AND_CONDITIONS_LINK = "terms-condition-link";

    /**
     * Package-private, so only code in core, such as CommonHandle, can build it over a reader.
     */
    CommonProperties(IPropertyReader propertyReader) {
        mPropertyReader = propertyReader;
    }

    public String getCountryCode() {
        return mPropertyReader.getProperty(COUNTRY_CODE);
    }

    public String getPhoneCountryCode() {
        return mPropertyReader.getProperty(PHONE_COUNTRY_CODE);
    }

    public String getDomainCode() {
        return mPropertyReader.getProperty(DOMAIN_CODE);
    }

    public String getExperience() {
        return mPropertyReader.getProperty(EXPERIENCE);
    }

    public String getLocale() {
        return mPropertyReader.getProperty(LOCALE);
    }

    public String getExternalcustomerId() {
        return mPropertyReader.getProperty(EXTERNALCUSTOMER_ID);
    }

    public String getBraintreeMerchantId() {
        return mPropertyReader.getProperty(BRAINTREE_MERCHANT_ID);
    }

    public int getMinimumAllowedAge() {
        // Throws RuntimeException when the key is absent and NumberFormatException when the value
        // is not a whole number; for example, "18" returns 18 and "eighteen" throws.
        String minimumAllowedAge = mPropertyReader.getProperty(MINIMUM_ALLOWED_AGE);
        if (minimumAllowedAge == null) {
            throw new RuntimeException("Minimum allowed age not set");
        }
        return  Integer.parseInt(minimumAllowedAge.toString());
    }

    public String getAppServiceAgreementLink() { return  mPropertyReader.getProperty(APP_SERVICE_AGREEMENT_LINK); };

    public String getUserAgreementLink() { return mPropertyReader.getProperty(USER_AGREEMENT_LINK); }

    public String getTermsAndConditionsLink() { return mPropertyReader.getProperty(TERMS_AND_CONDITIONS_LINK); }
}
