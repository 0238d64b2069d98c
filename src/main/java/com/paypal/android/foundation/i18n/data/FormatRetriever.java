/*
 * Configures the i18n formatters for a device locale and country and reports the outcome through
 * Events as EVENT_FORMATTER_SETUP_SUCCESSFUL or EVENT_FORMATTER_SETUP_FAILURE. setup first
 * normalizes the locale, then returns success at once when the LocaleResolver already holds the
 * same locale and country. Otherwise it loads the resolver and only then configures formatters,
 * because setupFormatters reads the resolved locale and country from the LocaleResolver singleton.
 * Formatters come from the preferences cache when possible. On a cache miss, a bad cached entry or
 * an incomplete load, loadFromLocalAndServer starts a server fetch and applies the local asset
 * JSON, each only when FormatterConfig enables it.
 */
package com.paypal.android.foundation.i18n.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.util.ResourceUtil;
import com.paypal.android.foundation.i18n.LocaleResolver;
import com.paypal.android.foundation.i18n.config.FormatterConfig;
import com.paypal.android.foundation.i18n.data.formatterConfigure.FormatterFileConfigure;
import com.paypal.android.foundation.i18n.data.formatterConfigure.FormatterServerConfigure;
import com.paypal.android.foundation.i18n.model.localeresolver.DefinedLocaleResolverCollection;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class containing logic to configure formatters loading from i18n module.
 */
public class FormatRetriever {

  public static final String LOCALE_RESOLVER_JSON = "LocaleResolver.json";

  private static final DebugLogger logger = DebugLogger.getLogger(FormatRetriever.class);
  /**
   * Language codes compared with Locale.getLanguage(). Hebrew is listed under both "he" and "iw"
   * so that either code reported by Locale matches.
   */
  private static HashSet<String> rToLCountries;

  static {
    rToLCountries = new HashSet<String>();
    rToLCountries.add("ar");    // arabic
    rToLCountries.add("he");    // hebrew
    rToLCountries.add("iw");    // hebrew, old
  }

  /**
   * Method that will load the formats based on the parameters passed.  Result can be success or failure
   * and subscribers will be notified by the Events mechanism.
   *
   * @param context       The Android Application's context.
   * @param currentLocale Device's current locale.
   * @param countryCode   Device's country code.
   */
  public static synchronized void setup(Context context, Locale currentLocale, String countryCode)
    throws IOException, JSONException {
    // countryCode must be non-null and non-empty, and all three arguments are checked before any
    // state is read.
    CommonContracts.requireNonNull(context);
    CommonContracts.requireNonNull(currentLocale);
    CommonContracts.requireNonNull(countryCode);
    CommonContracts.requireNonEmptyString(countryCode);

    // The holder is mutable so that appAdjustments can replace the locale in place. The
    // same-locale check below still compares the caller's unadjusted currentLocale.
    LanguageLocation languageLocation = new LanguageLocation(currentLocale, countryCode);
    appAdjustments(languageLocation);

    //Check if last configured formatters were on the same locale
    if (currentLocale.equals(LocaleResolver.getInstance().getInLocale()) &&
        countryCode.equalsIgnoreCase(LocaleResolver.getInstance().getInCountry())) {
      // Nothing is reloaded on this path, so the formatters from the earlier setup stay in place.
      Events.trigger("EVENT_FORMATTER_SETUP_SUCCESSFUL");
    } else {
      setupLocaleResolver(context, languageLocation);
      setupFormatters(context);
    }
  }

  /**
   * For example, Locale("ar","EG") on API 16 becomes Locale("en","EG") but is unchanged on API 17
   * and later. Locale("","US") becomes en_US on any API level.
   */
  private static void appAdjustments(LanguageLocation languageLocation) {
    CommonContracts.requireNonNull(languageLocation);

    // right to left languages fall back to English before API 17; so does an empty language
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && rToLCountries.contains(languageLocation.locale.getLanguage()))
        || languageLocation.locale.getLanguage().length() < 1) {
      languageLocation.locale = new Locale("en", languageLocation.locale.getCountry());
    }
  }

  private static void setupLocaleResolver(Context context, LanguageLocation languageLocation) {
    CommonContracts.requireNonNull(context);
    CommonContracts.requireNonNull(languageLocation);

    // LocaleResolver.json is read and deserialized only while the resolver is not yet marked
    // loaded. Later calls only switch the locale through load().
    if (!LocaleResolver.getInstance().isLoaded()) {
      JSONObject localeResolverJson = ResourceUtil.getJSONObjectFromAssetsResource(context, LOCALE_RESOLVER_JSON);
      // Both the parsed asset and its deserialized form must be non-null before the resolver is
      // marked loaded, so a failed read leaves isLoaded false.
      CommonContracts.ensureNonNull(localeResolverJson);
      DefinedLocaleResolverCollection defined =
          DataObject.deserialize(DefinedLocaleResolverCollection.class, localeResolverJson, null);
      CommonContracts.ensureNonNull(defined);
      LocaleResolver.getInstance().setDefinedLocaleResolverCollection(defined);
      LocaleResolver.getInstance().setLoaded(true);
    }
    // Runs on every call, so the resolver picks up the new locale and country even when its
    // definitions were already loaded.
    LocaleResolver.getInstance().load(context, languageLocation.locale, languageLocation.countryCode);
  }

  private static void setupFormatters(Context context) {
    final FormatterFileConfigure formatterFileConfigure = new FormatterFileConfigure();
    final FormatterServerConfigure formatterServerConfigure = new FormatterServerConfigure();
    // These are the resolved values, which may differ from what setup received. Locale.toString()
    // gives a form such as "en_US", and together with the country this keys the cache.
    final String localeStr = LocaleResolver.getInstance().getLocale().toString();
    final String country = LocaleResolver.getInstance().getCountry();

    //Check Cache here
    if (FormatterConfig.getInstance().isCacheSupported()) {
      String cachedValue = FormatterCache.getInstance().getLocaleCountryJSON(localeStr, country);

      if (cachedValue != null) {
        try {
          // The cached string is content that FormatterServerConfigure serialized. A failed
          // deserialization resets all four formatters, which makes the completeness check below
          // return false.
          formatterServerConfigure.loadFormattersFromJSON(new JSONObject(cachedValue));
          if (formatterServerConfigure.isConfirmFormattersLoaded()) {
            logger.info("G11n Formatters set up properly from CACHE for " + localeStr + ":" + country);
            Events.trigger("EVENT_FORMATTER_SETUP_SUCCESSFUL");
          } else {
            // not good. remove cache value and hope for the best
            logger.warning("Load from client cache failed-improper JSON-%s,%s", localeStr, country);
            // The bad entry is dropped before falling back, so the next setup for this locale does
            // not read it again.
            FormatterCache.getInstance().removeLocaleCountryJSON(localeStr, country);
            loadFromLocalAndServer(context, formatterFileConfigure, formatterServerConfigure, localeStr, country);
          }
        } catch (JSONException je) {
          // not good. remove cache value and hope for the best
          logger.warning("Load from client cache failed-improper JSON-%s,%s", localeStr, country);
          // A JSONException from the JSONObject constructor means the stored text is not valid
          // JSON. It is handled the same way as an incomplete load.
          FormatterCache.getInstance().removeLocaleCountryJSON(localeStr, country);
          loadFromLocalAndServer(context, formatterFileConfigure, formatterServerConfigure, localeStr, country);
        }
      } else {
        loadFromLocalAndServer(context, formatterFileConfigure, formatterServerConfigure, localeStr, country);
      }
    } else {
      loadFromLocalAndServer(context, formatterFileConfigure, formatterServerConfigure, localeStr, country);
    }
  }

  private static void loadFromLocalAndServer(final Context context,
                                             final FormatterFileConfigure formatterFileConfigure,
                                             final FormatterServerConfigure formatterServerConfigure,
                                             final String localeStr,
                                             final String country) {

    // Registered before the server request starts, so a server-failure event raised by that
    // request reaches this handler. When local loading is enabled, the handler applies the local
    // JSON. If that also fails, it raises the general failure event. When local loading is
    // disabled, it only logs.
    Events.addObserver(FormatRetriever.class, "EVENT_FORMATTER_SETUP_FROM_SERVER_FAILURE",
                       new BroadcastReceiver() {

                         @Override
                         public void onReceive(Context receivedContext, Intent intent) {
                           logger.warning("Formatter setup from server response failed. " +
                                          "Attempting to set up with local JSON instead (if enabled)");
                           try {
                             if (FormatterConfig.getInstance().isLocalSupported()) {
                               // Uses the context that arrives with the broadcast, not the one
                               // passed to loadFromLocalAndServer.
                               formatterFileConfigure.configureFormatters(receivedContext);
                               logger.info("G11n Formatters set up properly from LOCALJSON for " + localeStr + ":" + country);
                               Events.trigger("EVENT_FORMATTER_SETUP_SUCCESSFUL");
                             }
                           } catch (IOException | JSONException e) {
                             triggerSetupFailureEvent();
                           }
                         }

                         // Uses the same FORMATTER_SETUP_FAILURE_MSG key and message text as the
                         // failure raised directly in loadFromLocalAndServer.
                         private void triggerSetupFailureEvent() {
                           String message = "Unable to load JSON from local-" + localeStr + "," + country;
                           logger.error(message);
                           Bundle data = new Bundle();
                           data.putString("FORMATTER_SETUP_FAILURE_MSG", message);
                           Events.trigger("EVENT_FORMATTER_SETUP_FAILURE", data);
                         }
                       });

    //1) Try to fetch the formatter data for the locale and country from the server.
    if (FormatterConfig.getInstance().isServerSupported()) {
      // The result comes back through the operation listener as either success or a server-failure
      // event. The local step below runs without waiting for it.
      formatterServerConfigure.configureFormatters(context);
    } else if (!FormatterConfig.getInstance().isLocalSupported()) {
      // With server loading and local setup both disabled, success is announced at once.
      Events.trigger("EVENT_FORMATTER_SETUP_SUCCESSFUL");
    }

    //2) Try to set up from local file as necessary
    if (FormatterConfig.getInstance().isLocalSupported()) {
      try {
        // With both sources enabled, the local JSON is applied here as well. Success is then left
        // for the server path to announce.
        formatterFileConfigure.configureFormatters(context);
        logger.info("G11n Formatters set up properly from LOCALJSON for " + localeStr + ":" + country);
        // When the server path is enabled, it raises its own success or failure event, so
        // announcing success here would duplicate it.
        if (!FormatterConfig.getInstance().isServerSupported()) {
          Events.trigger("EVENT_FORMATTER_SETUP_SUCCESSFUL");
        }
      } catch (IOException | JSONException e) {
        // Logged; the failure event is raised here only when server loading is disabled.
        logger.warning("Load from local files failed-%s,%s -- need to investigate", localeStr, country);
        // With the server enabled, a local failure is only logged, and the outcome is left to the
        // server path and its failure observer. With the server disabled, this is the only place
        // the failure is reported.
        if (!FormatterConfig.getInstance().isServerSupported()) {
          String message = "Unable to load JSON from local-" + localeStr + "," + country;
          Bundle data = new Bundle();
          data.putString("FORMATTER_SETUP_FAILURE_MSG", message);
          Events.trigger("EVENT_FORMATTER_SETUP_FAILURE", data);
        }
      }
    }
  }

  /**
   * Fields are package-private and non-final so that appAdjustments can swap the locale after
   * construction.
   */
  static class LanguageLocation {
    Locale locale;
    String countryCode;

    public LanguageLocation(Locale locale, String countryCode) {
      this.locale = locale;
      this.countryCode = countryCode;
    }
  }
}
