/*
 * Sets up internationalization support in two stages. setup registers the model class names with
 * Property once per process, guarded by a flag under the class lock. setupFormatters passes a
 * locale and a country to FormatRetriever and logs IO or JSON failures instead of throwing them.
 * updateAccountLocale repeats the formatter setup using the device default locale and the country
 * from LocaleUtils.
 */
package com.paypal.android.foundation.i18n;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.i18n.data.FormatRetriever;
import com.paypal.android.foundation.i18n.utils.LocaleUtils;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

/**
 * Entrypoint class for Foundation internationalization capabilities.
 */
public class FoundationI18n {

    /**
     * Public event and message keys for other code; this class does not reference them.
     */
    public static final String EVENT_FORMATTER_SETUP_SUCCESSFUL = "EVENT_FORMATTER_SETUP_SUCCESSFUL";
    public static final String EVENT_FORMATTER_SETUP_FAILURE = "EVENT_FORMATTER_SETUP_FAILURE";
    public static final String EVENT_FORMATTER_SETUP_FROM_SERVER_FAILURE = "EVENT_FORMATTER_SETUP_FROM_SERVER_FAILURE";
    public static final String FORMATTER_SETUP_FAILURE_MSG = "FORMATTER_SETUP_FAILURE_MSG";

    private static final DebugLogger L = DebugLogger.getLogger(FoundationI18n.class);
    /**
     * Read and written only inside the synchronized setup, and set only after registration has
     * finished.
     */
    private static boolean isInitialized = false;

    /**
     * Entry point for I18n, registers the model classes once.
     */
    public static synchronized void setup(Context context) {
        CommonContracts.requireNonNull(context);
        // Later calls do nothing, so registration happens at most once even if setup is called
        // repeatedly.
        if (isInitialized == false) {
            L.info("FoundationI18n initialization started");
            registerModels();
            isInitialized = true;
            L.info("FoundationI18n initialization completed");
        }
    }

    private static void registerModels() {
        StringBuilder errors = new StringBuilder();
        // Each call pairs one model package with simple class names inside it; the date group
        // includes DefinedDateGroup, which DateFormatter deserializes from JSON.
        Property.registerObjects(errors, "com.paypal.android.foundation.i18n.model.localeresolver", "DefinedLocaleResolverCollection",
                "DefinedLocaleResolverCountry",
                "DefinedLocaleResolverElement");
        Property.registerObjects(errors, "com.paypal.android.foundation.i18n.model.moneyvalue", "CountryCurrencyStyle",
                "CountryCurrencyStyleCollection", "Currency", "CurrencyStyle", "LocaleCurrency");
        Property.registerObjects(errors, "com.paypal.android.foundation.i18n.model.personname", "DefinedCapturePersonName",
                "DefinedCountryLanguageGroup", "DefinedCountryLanguageType", "DefinedDisplayPersonName", "DefinedPersonNameElement",
                "DefinedPersonNameLabels");
        Property.registerObjects(errors, "com.paypal.android.foundation.i18n.model.date", "DefinedDateGroup", "DefinedDateLabels", "DefinedDatePatterns");
        Property.registerObjects(errors, "com.paypal.android.foundation.i18n.model.server", "DefinedAddressContent", "DefinedCurrencyContent", "DefinedDateContent",
                "DefinedNameContent", "FoundationGriffinContent");
        Property.registerObjects(errors, "com.paypal.android.foundation.i18n.model.address", "DefinedAddressLabels", "DefinedCityStateElement", "DefinedCoarseAddress",
                "DefinedCoarseAddressElement", "DefinedCountryAddressCoarseGroup", "DefinedGroupElement");
    }

    /**
     * The country must be a non-empty string. Setup failures are only logged, so the caller gets
     * no signal that the formatters were not set up.
     */
    public static void setupFormatters(Context context, Locale locale, String country) {
        CommonContracts.requireNonNull(context);
        CommonContracts.requireNonNull(locale);
        CommonContracts.requireNonEmptyString(country);

        try {
            FormatRetriever.setup(context, locale, country);
        } catch (IOException e) {
            L.error(e.getMessage());
        } catch (JSONException e) {
            L.error(e.getMessage());
        }
    }

    /**
     * Synchronized on the class, so it uses the same lock as setup and the two never run at the
     * same time.
     */
    public static synchronized void updateAccountLocale(Context context) {
        FoundationI18n.setupFormatters(context, Locale.getDefault(), LocaleUtils.getDefaultCountryCode());
    }
}
