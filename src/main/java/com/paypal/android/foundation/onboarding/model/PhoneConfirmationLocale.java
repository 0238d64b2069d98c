/*
 * Locale part of a phone confirmation response, holding a country code and a language read from
 * JSON. The base DataObject constructor parses the JSON using the property set returned by
 * propertySetClass, and only after that can the constructor read each value by its key. The nested
 * property set declares both keys as required, non-empty strings.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Model-class to represent the Phone Verification 'locale' response from the PayPal backend server.
 */
public class PhoneConfirmationLocale extends DataObject {
    /**
     * The country code
     */
    private final String countryCode;

    /**
     * The language
     */
    private final String language;

    @Override protected Class propertySetClass() {
        return PhoneVerificationLocalePropertySet.class;
    }

    @Override protected Class mutableObjectClass() {
        return null;
    }

    /**
     * super must run first because getString reads values the base constructor has already parsed,
     * keyed by the constants of the nested property set.
     */
    protected PhoneConfirmationLocale(JSONObject jsonObjectRepresentation, ParsingContext context) {
        super(jsonObjectRepresentation, context);
        this.countryCode = getString(PhoneVerificationLocalePropertySet.KEY_OTP_country_code);
        this.language = getString(PhoneVerificationLocalePropertySet.KEY_OTP_language);
    }

    public String getCountryCode() { return countryCode; }

    public String getLanguage() {
        return language;
    }

    private static class PhoneVerificationLocalePropertySet extends PropertySet {
        /**
         * These names must match the JSON field names exactly, such as "country_code".
         */
        private static final String KEY_OTP_country_code = "country_code";
        private static final String KEY_OTP_language = "language";

        @Override protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_OTP_country_code, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_OTP_language, PropertyTraits.traits().required().nonEmpty(), null));
        }
    }
}
