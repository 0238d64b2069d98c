/*
 * Routes log payloads into a SQLite store when one is given, or straight to the upload logger
 * otherwise. At construction it registers itself as callback on both loggers: when the store
 * reports it is full, all stored records are deleted and handed to the upload logger, and when the
 * upload logger decides to upload, any still-stored records are appended before the list goes to
 * the caller's callback. dispose and flush are forwarded.
 */
package com.paypal.android.foundation.core.log;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;

import java.util.Collections;
import java.util.List;

/**
 * The {@link PersistentUploadLogger} wraps the {@link SQLiteLogger} {@link UploadLogger}
 * APIs and orchestrates the integration between the components.
 */
class PersistentUploadLogger implements ILogger, SQLiteLogger.Callback, UploadLogger.Callback {

    private final SQLiteLogger mSqliteLogger;
    private final UploadLogger mUploadLogger;
    private final UploadLogger.Callback mCallback;

    PersistentUploadLogger(final SQLiteLogger sqliteLogger,
            final UploadLogger uploadLogger,
            final UploadLogger.Callback callback) {
        CommonContracts.requireAny(sqliteLogger);
        CommonContracts.requireNonNull(uploadLogger);
        CommonContracts.requireNonNull(callback);

        mSqliteLogger = (sqliteLogger != null) ? initSQLiteLogger(sqliteLogger) : null;
        mUploadLogger = initUploadLogger(uploadLogger);
        mCallback = callback;
    }

    private SQLiteLogger initSQLiteLogger(final SQLiteLogger sqliteLogger) {
        CommonContracts.requireNonNull(sqliteLogger);
        sqliteLogger.setCallback(this);
        return sqliteLogger;
    }

    private UploadLogger initUploadLogger(final UploadLogger uploadLogger) {
        CommonContracts.requireNonNull(uploadLogger);
        uploadLogger.setCallback(this);
        return uploadLogger;
    }

    @Override
    public void dispose() {
        if (mSqliteLogger != null) {
            mSqliteLogger.dispose();
        }
        mUploadLogger.dispose();
    }

    @Override
    public boolean publish(final String payload) {
        CommonContracts.requireNonNull(payload);
        return (mSqliteLogger != null) ? mSqliteLogger.publish(payload) : mUploadLogger.publish(payload);
    }

    @Override
    public void onRecordFull() {
        // Only the SQLite logger calls this, and it is registered only when present, so
        // mSqliteLogger is non-null here; the store is emptied as its contents move into the
        // upload batch.
        final List<String> allPayloads = mSqliteLogger.deleteAllRecords();
        mUploadLogger.publish(allPayloads);
    }


    /**
     * Callback when time to upload logs
     *
     * @param allPayloads All payloads
     */
    @Override
    public final void uploadLogs(final List<String> allPayloads) {
        if (mSqliteLogger != null) {
            // Appends to the list it receives, so the upload logger must pass a modifiable list;
            // stored records go after the ones it already held.
            allPayloads.addAll(mSqliteLogger.deleteAllRecords());
        }
        mCallback.uploadLogs(allPayloads);
    }

    @Override
    public void flush() {
        mUploadLogger.flush();
    }

    @Override
    public List<String> dump() {
        // Stored records are exposed only in debuggable builds; elsewhere, or without a store, the
        // result is an empty list.
        if (FoundationCore.appInfo().isDebuggable()) {
            return (mSqliteLogger != null) ? mSqliteLogger.retrieveAllRecords() : Collections.<String>emptyList();
        }
        return Collections.emptyList();
    }
}
