/*
 * Creates the persistent upload logger as an ILogger; the SQLite logger may be null, which sends
 * payloads straight to the upload logger, while the upload logger and callback must be non-null.
 */
package com.paypal.android.foundation.core.log;

import com.paypal.android.foundation.core.CommonContracts;

public class LoggerFactory {

    private LoggerFactory() {

    }

    public static ILogger createPersistentUploadLogger(final SQLiteLogger sqliteLogger,
            final UploadLogger uploadLogger,
            final UploadLogger.Callback callback) {
        CommonContracts.requireAny(sqliteLogger);
        CommonContracts.requireNonNull(uploadLogger);
        CommonContracts.requireNonNull(callback);
        return new PersistentUploadLogger(sqliteLogger, uploadLogger, callback);
    }
}
