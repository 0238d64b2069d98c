package com.paypal.android.foundation.i18n.config;

/**
 * Switches for where FormatRetriever takes formatter data from: the preference cache, the server,
 * the local assets files, and how long a cache is kept.
 */
public class FormatterConfig {

    private static final FormatterConfig sInstance = new FormatterConfig();

    private boolean mCacheSupported = true;
    // The formatter data for the app's locale ships in the assets. The server fetch
    // (FormatterDataFetcherOperation) needs FoundationPayPalCore's service config, which the
    // i18n set-up does not wait for, so it is off.
    private boolean mServerSupported = false;
    private boolean mLocalSupported = true;
    private boolean mExpireCache = false;
    private long mCacheDurationInDays = 7;

    protected FormatterConfig() {
    }

    public static FormatterConfig getInstance() {
        return sInstance;
    }

    public boolean isCacheSupported() {
        return mCacheSupported;
    }

    public boolean isServerSupported() {
        return mServerSupported;
    }

    public boolean isLocalSupported() {
        return mLocalSupported;
    }

    public boolean isExpireCache() {
        return mExpireCache;
    }

    public long getCacheDurationInDays() {
        return mCacheDurationInDays;
    }
}
