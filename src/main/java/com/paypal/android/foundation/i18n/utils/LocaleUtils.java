package com.paypal.android.foundation.i18n.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Locale helpers for the i18n setup.
 */
public class LocaleUtils {

    private static final String DEFAULT_COUNTRY_CODE = "US";

    /**
     * The country of the device default locale, or "US" when the locale names none.
     */
    public static String getDefaultCountryCode() {
        String country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(country)) {
            country = DEFAULT_COUNTRY_CODE;
        }
        return country;
    }
}
