/*
 * Fetches formatter content for the LocaleResolver's current locale and country through
 * FormatterDataFetcherOperation and applies it to the four singleton formatters: currency,
 * address, person name and date. When caching is enabled, the serialized content is also stored. A
 * fetch reports either EVENT_FORMATTER_SETUP_SUCCESSFUL or
 * EVENT_FORMATTER_SETUP_FROM_SERVER_FAILURE, and FormatRetriever observes the latter.
 * loadFormattersFromJSON lets cached JSON go through the same loading path without a network call.
 * Each configurer resets its formatter before filling it and reads the country and language from
 * the LocaleResolver, so the resolver must already be loaded.
 */
package com.paypal.android.foundation.i18n.data.formatterConfigure;

import android.content.Context;
import android.os.Bundle;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.i18n.LocaleResolver;
import com.paypal.android.foundation.i18n.config.FormatterConfig;
import com.paypal.android.foundation.i18n.data.FormatterCache;
import com.paypal.android.foundation.i18n.model.address.AddressFormat;
import com.paypal.android.foundation.i18n.model.date.DateFormat;
import com.paypal.android.foundation.i18n.model.localeresolver.DefinedLocaleResolverElement;
import com.paypal.android.foundation.i18n.model.moneyvalue.CurrencyFormat;
import com.paypal.android.foundation.i18n.model.personname.PersonNameFormat;
import com.paypal.android.foundation.i18n.model.server.DefinedAddressContent;
import com.paypal.android.foundation.i18n.model.server.DefinedCurrencyContent;
import com.paypal.android.foundation.i18n.model.server.DefinedDateContent;
import com.paypal.android.foundation.i18n.model.server.DefinedNameContent;
import com.paypal.android.foundation.i18n.model.server.FoundationGriffinContent;
import com.paypal.android.foundation.i18n.operation.FormatterDataFetcherOperation;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Class that will make a call to get server side formatter data and configure the Foundation's Formatters.
 * It will also broadcast events upon success/failure to build the formatters.
 */
public class FormatterServerConfigure {
  private static final DebugLogger logger = DebugLogger.getLogger(FormatterServerConfigure.class);
  protected static final String DEFAULT_FORMATTER_SETUP_JSON = "default_formatter_setup.json";

  public void configureFormatters(final Context context) {
    // Locale and country are captured before the request, so the listener saves the cache under
    // the values requested. These are the same resolver values FormatRetriever uses for its cache
    // lookup.
    final String country = LocaleResolver.getInstance().getCountry();
    final String locale = LocaleResolver.getInstance().getLocale().toString();
    OperationsProxy operationProxy = new OperationsProxy();
    operationProxy.executeOperation(new FormatterDataFetcherOperation(country, locale),
                                    new OperationListener<FoundationGriffinContent>() {
                                      @Override
                                      public void onSuccess(FoundationGriffinContent foundationGriffinContent) {
                                        if (foundationGriffinContent != null) {
                                          loadFormattersFromContent(foundationGriffinContent);
                                          // The content is saved in serialized form, which is the
                                          // form loadFormattersFromJSON deserializes on a later
                                          // cache hit.
                                          if (FormatterConfig.getInstance().isCacheSupported()) {
                                            FormatterCache.getInstance()
                                                          .saveLocaleCountryJSON(locale,
                                                                                 country,
                                                                                 foundationGriffinContent.serialize(null)
                                                                                                         .toString());
                                          }
                                          logger.info("G11n Formatters set up properly from SERVER" + locale + ":" +
                                                      country);
                                          Events.trigger("EVENT_FORMATTER_SETUP_SUCCESSFUL");
                                        } else {
                                          // A null body counts as a failure. The error text then
                                          // reads "null", for example "Load from server
                                          // failed-US:en_US:null".
                                          triggerFailedServerEvent(locale, country, null);
                                        }
                                      }

                                      @Override
                                      public void onFailure(FailureMessage failureMessage) {
                                        triggerFailedServerEvent(locale, country, failureMessage.getMessage());
                                      }
                                    });
  }

  /**
   * Raises only the server-specific failure event, so FormatRetriever's observer can fall back to
   * local JSON or raise the general failure event.
   */
  private void triggerFailedServerEvent(String locale, String country, String error) {
    String message = "Load from server failed-" + country + ":" + locale + ":" + error;
    logger.error(message);
    Bundle data = new Bundle();
    data.putString("FORMATTER_SETUP_FAILURE_MSG", message);
    Events.trigger("EVENT_FORMATTER_SETUP_FROM_SERVER_FAILURE", data);
  }

  /**
   * True only when all four formatters report loaded. The cache path uses this to decide whether a
   * cached entry is usable.
   */
  public boolean isConfirmFormattersLoaded() {
    return CurrencyFormat.getInstance().isLoaded() &&
           AddressFormat.getInstance().isLoaded() &&
           DateFormat.getInstance().isLoaded() &&
           PersonNameFormat.getInstance().isLoaded();
  }

  /**
   * Method for loading formats based on a JSON object.
   *
   * @param jo the formatter content as JSON
   */
  public void loadFormattersFromJSON(JSONObject jo) {
    CommonContracts.requireNonNull(jo);
    FoundationGriffinContent foundationGriffinContent =
        DataObject.deserialize(FoundationGriffinContent.class, jo, null);
    // When deserialization yields null, all four formatters are reset so the completeness check
    // reports false rather than keeping formatters from an earlier locale.
    if (foundationGriffinContent == null) {
      // clear out configurations if the initialization failed
      CurrencyFormat.reset();
      AddressFormat.reset();
      PersonNameFormat.reset();
      DateFormat.reset();
      return;
    }
    loadFormattersFromContent(foundationGriffinContent);
  }

  /**
   * Synchronized on this instance only. Each part of the content must be non-null: a missing part
   * throws after the formatters before it have already been replaced.
   */
  public synchronized void loadFormattersFromContent(FoundationGriffinContent content) {
    CommonContracts.requireNonNull(content);
    configureCurrencyFormatter(content.getCurrencyContent());
    configureAddressFormatter(content.getAddressContent());
    configureNameFormatter(content.getPersonNameContent());
    configureDateFormatter(content.getDateContent());
  }

  private void configureCurrencyFormatter(DefinedCurrencyContent dcc) {
    CommonContracts.requireNonNull(dcc);

    // Reset first so that no value from a previous locale survives into the new configuration.
    CurrencyFormat.reset();

    String country = LocaleResolver.getInstance().getCountry();
    CommonContracts.requireNonNull(country);
    CommonContracts.requireNonEmptyString(country);

    CurrencyFormat.getInstance().setCountryCurrencyStyleCollection(dcc.getCurrencyCountry());
    CurrencyFormat.getInstance().setLocaleCurrency(dcc.getLocaleCurrency());
    // Currency uses the resolver's format locale. Address uses the content language, and name and
    // date use the language set's language, each paired with the country.
    CurrencyFormat.getInstance().setLocale(LocaleResolver.getInstance().getFormatLocale());
    CurrencyFormat.getInstance().setCountry(country);
  }

  private void configureAddressFormatter(DefinedAddressContent dac) {
    CommonContracts.requireNonNull(dac);

    AddressFormat.reset();

    DefinedLocaleResolverElement dlre = LocaleResolver.getInstance().getLanguageSet();
    // For example, content language "fr" with country "CA" gives the locale fr_CA.
    Locale l = new Locale(dlre.getContentLanguage(), LocaleResolver.getInstance().getCountry());
    CommonContracts.requireNonNull(l);
    AddressFormat.getInstance().setLocale(l);
    AddressFormat.getInstance().setCountry(LocaleResolver.getInstance().getCountry());
    AddressFormat.getInstance().setDefinedCountryAddressCoarseGroup(dac.getAddressCountry());
    AddressFormat.getInstance().setDefinedAddressLabels(dac.getAddressLocale());
  }

  public void configureNameFormatter(DefinedNameContent dnc) {
    CommonContracts.requireNonNull(dnc);

    PersonNameFormat.reset();

    String country = LocaleResolver.getInstance().getCountry();
    // getLanguageSet() must be non-null here, as it must for the address and date configurers.
    String language = LocaleResolver.getInstance().getLanguageSet().getLanguage();
    PersonNameFormat.getInstance().setDefinedCountryLanguageGroup(dnc.getCountryLanguageGroup());
    PersonNameFormat.getInstance().setDefinedPersonNameLabels(dnc.getPersonNameLabels());
    PersonNameFormat.getInstance().setLocale(new Locale(language, country));
    PersonNameFormat.getInstance().setCountry(country);
  }

  public void configureDateFormatter(DefinedDateContent ddc) {
    CommonContracts.requireNonNull(ddc);

    DateFormat.reset();

    String country = LocaleResolver.getInstance().getCountry();
    String language = LocaleResolver.getInstance().getLanguageSet().getLanguage();
    // Only ddc is checked, so a null date group throws at this point, after DateFormat has already
    // been reset.
    DateFormat.getInstance().setDefinedDatePatterns(ddc.getDateGroup().getDatePatterns());
    DateFormat.getInstance().setDefinedDateLabels(ddc.getDateGroup().getDateLabels());
    DateFormat.getInstance().setLocale(new Locale(language, country));
    DateFormat.getInstance().setCountry(country);
  }
}
