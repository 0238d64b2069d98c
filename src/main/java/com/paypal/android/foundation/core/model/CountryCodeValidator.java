/*
 * Checks that a country code property is a two-character string and decides, per country, whether
 * city, state and postal code are required. The three unmodifiable maps give the per-country
 * answer, and any code they don't list counts as optional.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeValidator implements PropertyValidator {

    /**
     * Lookups need an exact, case-sensitive key match, so "us" isn't found and is treated as
     * optional.
     */
    private static Map<String, Boolean> cityRequiredMap = Collections.unmodifiableMap(new HashMap<String, Boolean>() {{
        put("ZZ", false);
        put("DE", true);
        put("US", true);
    }});

    private static Map<String, Boolean> stateRequiredMap = Collections.unmodifiableMap(new HashMap<String, Boolean>() {{
        put("ZZ", false);
        put("DE", false);
        put("US", true);
    }});

    private static Map<String, Boolean> postalCodeRequiredMap = Collections.unmodifiableMap(new HashMap<String, Boolean>() {{
        put("ZZ", false);
        put("DE", true);
        put("US", true);
    }});

    @Override
    public boolean isValidObject(Object propertyObject, ParsingContext parsingContext) {
        CommonContracts.requireAny(propertyObject);

        // A valid country code is a string of exactly 2 characters
        boolean isValid = (propertyObject!=null) && (propertyObject.getClass().isAssignableFrom(String.class));

        // Only the length is checked, so "US" passes while "USA" or "" fails; the letters
        // themselves aren't compared against any list.
        if(isValid) {
            String countryCode = (String) propertyObject;
            isValid = (countryCode.length()==2);
        }

        return isValid;
    }

    private static boolean requiredByCountryCode(Map<String, Boolean> map, String countryCode) {
        CommonContracts.requireNonNull(map);
        CommonContracts.requireNonEmptyString(countryCode);

        final Boolean required = map.get(countryCode);
        // Countries missing from the map make the field optional, e.g. "FR" returns false from all
        // three lookups.
        if (required == null) {
            return false; // default to optional
        }

        return required;
    }

    public static boolean requiredCityWithCountryCode(String countryCode) {
        return requiredByCountryCode(cityRequiredMap, countryCode);
    }

    public static boolean requiredStateWithCountryCode(String countryCode) {
        return requiredByCountryCode(stateRequiredMap, countryCode);
    }

    public static boolean requiredPostalCodeWithCountryCode(String countryCode) {
        return requiredByCountryCode(postalCodeRequiredMap, countryCode);
    }

    /**
     * Static helper for creating a list of PropertyValidators for the country code property
     * @return A list containing a CountryCodeValidator
     */
    public static List<PropertyValidator> makeValidatorList() {
        // A new list is built on each call, so no validator list is shared between properties.
        ArrayList<PropertyValidator> validatorList = new ArrayList<PropertyValidator>();
        validatorList.add(new CountryCodeValidator());
        return validatorList;
    }
}
