package com.paypal.android.foundation.core;

/**
 * The country code validator under the package its callers import; the rules live in
 * {@link com.paypal.android.foundation.core.model.CountryCodeValidator}.
 */
public class CountryCodeValidator extends com.paypal.android.foundation.core.model.CountryCodeValidator {
}
