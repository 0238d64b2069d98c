/*
 * Reads the currency, address, name and date JSON files of the resolved locale from the assets and
 * nests them under the content keys. It then hands the combined object to
 * FormatterServerConfigure, which does the actual loading. configureFormatters must run after
 * LocaleResolver has a locale, because that locale picks every file name.
 * getDateLocaleJSONFilename is public so that other code can locate the date file by the same
 * naming rule.
 */
package com.paypal.android.foundation.i18n.data.formatterConfigure;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.i18n.LocaleResolver;
import com.paypal.android.foundation.i18n.model.server.DefinedDateContent.DateContentPropertySet;
import com.paypal.android.foundation.i18n.model.server.FoundationGriffinContent.FoundationGriffinContentPropertySet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configures the Foundation's formatters from the formatter files shipped in the assets, one file
 * per part (currency, address, person name, date) and locale, e.g. i18n/date/it_IT.json.
 */
public class FormatterFileConfigure {
    private static final DebugLogger logger = DebugLogger.getLogger(FormatterFileConfigure.class);

    private static final String FORMATTER_FOLDER = "i18n/";
    private static final String JSON_EXTENSION = ".json";

    public static String getDateLocaleJSONFilename(String localeKey) {
        return getLocaleJSONFilename("date", localeKey);
    }

    private static String getLocaleJSONFilename(String part, String localeKey) {
        // An empty key is rejected, because it would give a path such as i18n/date/.json.
        CommonContracts.requireNonEmptyString(localeKey);
        return FORMATTER_FOLDER + part + "/" + localeKey + JSON_EXTENSION;
    }

    /**
     * Loads the files of the locale the LocaleResolver resolved, and fails when a file is missing or
     * the content does not load all four formatters.
     */
    public void configureFormatters(Context context) throws IOException, JSONException {
        CommonContracts.requireNonNull(context);
        // Locale.toString gives the language_COUNTRY form, for example it_IT, and that string
        // becomes the file name.
        String localeKey = LocaleResolver.getInstance().getLocale().toString();

        // A missing file makes open throw IOException before anything is loaded. The date file
        // alone is wrapped one level deeper, under the dateGroup key, inside the date content.
        JSONObject content = new JSONObject();
        content.put(FoundationGriffinContentPropertySet.KEY_currencyContent, readJSON(context, getLocaleJSONFilename("currency", localeKey)));
        content.put(FoundationGriffinContentPropertySet.KEY_addressContent, readJSON(context, getLocaleJSONFilename("address", localeKey)));
        content.put(FoundationGriffinContentPropertySet.KEY_personNameContent, readJSON(context, getLocaleJSONFilename("name", localeKey)));
        content.put(FoundationGriffinContentPropertySet.KEY_dateContent,
                new JSONObject().put(DateContentPropertySet.KEY_dateGroup, readJSON(context, getDateLocaleJSONFilename(localeKey))));

        FormatterServerConfigure formatterServerConfigure = new FormatterServerConfigure();
        formatterServerConfigure.loadFormattersFromJSON(content);
        // Incomplete content is reported as a JSONException, so a caller handles the same
        // exception type as it does for malformed JSON.
        if (!formatterServerConfigure.isConfirmFormattersLoaded()) {
            throw new JSONException("Formatter files of " + localeKey + " did not load all formatters");
        }
        logger.debug("Formatters configured from local files for %s", localeKey);
    }

    private static JSONObject readJSON(Context context, String fileName) throws IOException, JSONException {
        InputStream is = context.getAssets().open(fileName);
        try {
            // The \A delimiter makes next() return the whole stream as one token. An empty file
            // gives "", which JSONObject rejects with JSONException.
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            return new JSONObject(s.hasNext() ? s.next() : "");
        } finally {
            // Closing in finally releases the asset stream even when parsing throws.
            is.close();
        }
    }
}
