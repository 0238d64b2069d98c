package com.paypal.android.foundation.core;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertyValidator;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Validates an ISO 4217 currency code property and gives the scale (minor units per major unit)
 * of a currency.
 */
public class CurrencyCodeValidator implements PropertyValidator {
    private static final int DEFAULT_SCALE = 100;

    private static Currency currencyFor(String currencyCode) {
        if (currencyCode == null || currencyCode.length() != 3) {
            return null;
        }
        try {
            return Currency.getInstance(currencyCode);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean isValidObject(Object propertyObject, ParsingContext parsingContext) {
        CommonContracts.requireAny(propertyObject);
        return propertyObject instanceof String && currencyFor((String) propertyObject) != null;
    }

    /**
     * 10 to the power of the currency's fraction digits, e.g. 100 for USD and 1 for JPY; 100 for
     * an unknown code.
     */
    public static int scaleForCurrencyCode(String currencyCode) {
        Currency currency = currencyFor(currencyCode);
        if (currency == null || currency.getDefaultFractionDigits() < 0) {
            return DEFAULT_SCALE;
        }
        return (int) Math.pow(10, currency.getDefaultFractionDigits());
    }

    public static List<PropertyValidator> makeValidatorList() {
        List<PropertyValidator> validators = new ArrayList<>();
        validators.add(new CurrencyCodeValidator());
        return validators;
    }
}
