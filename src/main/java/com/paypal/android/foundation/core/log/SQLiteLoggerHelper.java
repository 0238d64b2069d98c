/*
 * Supplies the schema for one logger table to the database manager. It gives creation SQL for an
 * autoincrementing _ID key plus a text data column. Any upgrade or downgrade returns a drop
 * statement, so a version change in either direction discards the table and its logged rows.
 */
package com.paypal.android.foundation.core.log;

import android.provider.BaseColumns;

import com.paypal.android.foundation.core.persistence.SqlDatabaseListener;

import java.util.Collections;
import java.util.List;

class SQLiteLoggerHelper implements SqlDatabaseListener {

    private final String mTableName;

    SQLiteLoggerHelper(String tableName) {
        mTableName = tableName;
    }

    @Override
    public String onCreateSQL() {
        return createQuery();
    }

    @Override
    public List<String> onUpgradeSQL(int oldVersion, int newVersion) {
        // Drops instead of migrating; the old and new version numbers are not used.
        return deleteQuery();
    }

    @Override
    public List<String> onDowngradeSQL(int oldVersion, int newVersion) {
        return deleteQuery();
    }

    @Override
    public String tableName() {
        return mTableName;
    }

    private String createQuery() {
        return "CREATE TABLE IF NOT EXISTS " + tableName()
                + " (" + DataEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DataEntry.COLUMN_DATA + " TEXT)";
    }

    private List<String> deleteQuery() {
        return Collections.singletonList("DROP TABLE IF EXISTS " + tableName());
    }

    @Override
    public String primaryKey() {
        return DataEntry._ID;
    }

    /**
     * _ID comes from BaseColumns; COLUMN_DATA names the text column holding each record.
     */
    protected static class DataEntry implements BaseColumns {
        static final String COLUMN_DATA = "data";
    }
}
