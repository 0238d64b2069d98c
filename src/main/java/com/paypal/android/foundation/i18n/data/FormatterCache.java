/*
 * Stores serialized server formatter content in the named preferences, one entry per
 * locale-and-country key, together with a single timestamp marking when the cache was established.
 * The singleton is built in the static initializer, so the class can only be loaded after
 * FoundationCore has an application context. Expiry is checked only when an entry is read. An
 * expired read clears every entry, stamps the current time and returns null, so the caller falls
 * back to loading the formatters again.
 */
package com.paypal.android.foundation.i18n.data;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.preferences.BasePreferences;
import com.paypal.android.foundation.i18n.config.FormatterConfig;

public class FormatterCache extends BasePreferences {
  private static final long DAYS_TO_MS_MULTIPLIER = 86400000;
  /**
   * Computed once when the class loads, so later changes to the configured duration are not seen.
   * For example, 7 days gives 7 × 86,400,000 = 604,800,000 ms.
   */
  private static final long expireCache = FormatterConfig.getInstance().getCacheDurationInDays() * DAYS_TO_MS_MULTIPLIER;
  private static FormatterCache instance;
  private static final String PREF_NAME = "FoundationI18n." + "FormatterJSON";
  private static final String ESTABLISHED_DATETIMESTAMP = "datetimeEstablished";
  private static final DebugLogger logger = DebugLogger.getLogger(FormatterCache.class);

  static {
    CommonContracts.requireNonNull(FoundationCore.appContext());
    instance = new FormatterCache();
  }

  public static FormatterCache getInstance() {
    return instance;
  }

  private FormatterCache() {
    super(FoundationCore.appContext(), PREF_NAME);
    // A zero timestamp means none was stored yet, so the first construction stamps the current
    // time.
    if(getLong(ESTABLISHED_DATETIMESTAMP, 0L) == 0) {
      setLong(ESTABLISHED_DATETIMESTAMP, System.currentTimeMillis());
    }
  }

  public void saveLocaleCountryJSON(String locale, String country, String formattedJSON) {
    CommonContracts.requireNonEmptyString(locale);
    CommonContracts.requireNonEmptyString(country);
    CommonContracts.requireNonEmptyString(formattedJSON);
    setString(assembleKey(locale, country), formattedJSON);
  }

  public String getLocaleCountryJSON(String locale, String country) {
    CommonContracts.requireNonEmptyString(locale);
    CommonContracts.requireNonEmptyString(country);
    String formattedJSON = null;

    // An expired read wipes every locale's entry, not just the one requested.
    if(isCacheExpired()) {
      clearCache();
    } else {
      formattedJSON = getString(assembleKey(locale, country), null);
    }

    return formattedJSON;
  }

  public void removeLocaleCountryJSON(String locale, String country) {
    CommonContracts.requireNonEmptyString(locale);
    CommonContracts.requireNonEmptyString(country);
    removeSetting(assembleKey(locale, country));
  }

  public void clearCache() {
    clear();
    // Clearing also removes the timestamp, so it is stamped again to start a new expiry period.
    setLong(ESTABLISHED_DATETIMESTAMP, System.currentTimeMillis());
  }

  private String assembleKey(String localeStr, String country) {
    CommonContracts.requireNonEmptyString(localeStr);
    CommonContracts.requireNonEmptyString(country);
    // The built key is uppercased, so keys that differ only in letter case share one entry.
    return buildSharedPreferenceKey(localeStr, country).toUpperCase();
  }

  private boolean isCacheExpired() {
    // When the forced-expiry flag is set, every read clears the cache and returns null.
    if(FormatterConfig.getInstance().isExpireCache()) {
      return true;
    }

    long dateTimeStamp = getLong(ESTABLISHED_DATETIMESTAMP, 0L);
    // no established timestamp means the cache is not treated as expired
    if(dateTimeStamp == 0) {
      return false;
    }
    long cacheExpiryMillis = expireCache;
    // For example, with a 1-day duration and a stamp 25 hours old, 90,000,000 > 86,400,000, so the
    // cache is expired.
    return ((System.currentTimeMillis() - dateTimeStamp) > cacheExpiryMillis);
  }
}
