/*
 * Works out a two-letter default country code through a chain of fallbacks, reads the device
 * locale's country in lower case, and hides the soft keyboard. It also appends country and locale
 * query parameters to URLs. addCountryAndLocaleAsQueryString builds a "country.x=..&locale.x=.."
 * string and hands it to addQueryStringToUrl, which places it before any fragment. Values are read
 * from the remembered user state, the account info and the FoundationCore app and device info
 * singletons.
 */
package com.paypal.android.foundation.presentation.Utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

import java.util.Locale;

public class MiscUtils {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(MiscUtils.class);
    /**
     * getDefaultCountryCode swaps this code for CHINA_COUNTRY_CODE as its last step.
     */
    private static String CHINA_WORLDWIDE_COUNTRY_CODE = "C2";

    private static String CHINA_COUNTRY_CODE = "CN";

    public static void dismissKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getDefaultCountryCode() {
        // Sources are tried in order: remembered state, account profile (only when one exists),
        // device info, default locale, then US. The first non-empty value wins, and a value of any
        // length other than two fails the final contract.
        String country = AuthRememberedStateManager.getInstance().getRememberedUserState().getCountryCode();
        if (TextUtils.isEmpty(country) && AccountInfo.getInstance().getAccountProfile() != null) {
            country = AccountInfo.getInstance().getAccountProfile().getCountryCode();
        }
        if (TextUtils.isEmpty(country)) {
            country = FoundationCore.deviceInfo().getCountryCode();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.US.getCountry();
        }
        if (CHINA_WORLDWIDE_COUNTRY_CODE.equals(country)) {
            country = CHINA_COUNTRY_CODE;
        }
        CommonContracts.ensureNonEmptyString(country);
        DesignByContract.ensure(country.length() == 2, "Default country code must be 2 letter");
        return country;
    }

    public static String getLocaleCountryCode() {
        // Any exception from the locale lookup falls back to "us".
        try {
            return Locale.getDefault().getCountry().toLowerCase();
        } catch (Exception e) {
            LOGGER.warning("getLocaleCountryCode::error getting country code from device locale.");
            return Locale.US.getCountry().toLowerCase();
        }
    }

    public static String addCountryAndLocaleAsQueryString(String url) {
        CommonContracts.requireNonEmptyString(url);
        // A URL that already holds either key, in any case, is returned unchanged, so the
        // parameters are not added twice.
        if (url != null && (url.toLowerCase().contains("country.x") || url.toLowerCase().contains("locale.x"))) {
            return url;
        }
        // Country falls back to the app locale's country, then the default locale's, and may still
        // end empty.
        String countryCode = AuthRememberedStateManager.getInstance().getRememberedUserState().getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            Locale locale = FoundationCore.appInfo().getLocale();
            countryCode = locale != null ? locale.getCountry() : "";
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }
        }
        // Locale falls back to the app locale's toString, then the default locale's, for example
        // "en_US".
        String localeString = FoundationCore.appInfo().getWebLocaleString();
        if (TextUtils.isEmpty(localeString)) {
            Locale appLocale = FoundationCore.appInfo().getLocale();
            localeString = appLocale != null ? appLocale.toString() : "";
            if (TextUtils.isEmpty(localeString)) {
                localeString = Locale.getDefault().toString();
            }
        }
        // For country US and locale en_US this yields "country.x=US&locale.x=en_US", and the
        // values are inserted without URL-encoding.
        return addQueryStringToUrl(url, String.format("%s=%s&%s=%s", new Object[]{"country.x", countryCode, "locale.x", localeString}));
    }

    public static String addQueryStringToUrl(String url, String params) {
        CommonContracts.requireNonEmptyString(url);
        // Empty or invalid URLs give null, and that null also passes back through
        // addCountryAndLocaleAsQueryString.
        if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        // file URLs come back untouched, with no parameters added.
        if (uri.getScheme() != null && "file".equals(uri.getScheme())) {
            return url;
        }
        String fragment = "";
        int hashIndex = url.indexOf('#');
        if (hashIndex >= 0) {
            fragment = url.substring(hashIndex).trim();
            url = url.substring(0, hashIndex);
        }
        // The query is read from the URL as parsed, so "?" is used only when the URL has no
        // existing query.
        if (TextUtils.isEmpty(uri.getQuery())) {
            return url.trim() + "?" + params + fragment;
        }
        return url.trim() + "&" + params + fragment;
    }
}
