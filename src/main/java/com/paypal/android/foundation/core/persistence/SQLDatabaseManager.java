/*
 * Keeps one shared SQLite database behind a lazily created singleton and a private
 * SQLiteOpenHelper subclass. Most public data methods check their arguments and forward to the
 * helper, which opens the database on first use. Callers supply schema SQL as SqlDatabaseListener
 * delegates through registerDelegate, and until the singleton exists those delegates wait in a
 * static list that the helper also holds by reference. A delegate's create, upgrade or downgrade
 * SQL runs in one of two ways: from the helper's lifecycle callbacks when a new or version-changed
 * file is opened, or at once on registration. Which one depends on whether the file exists and
 * which version change the helper recorded.
 */
package com.paypal.android.foundation.core.persistence;

import static com.paypal.android.foundation.core.CommonContracts.requireNonEmptyString;
import static com.paypal.android.foundation.core.CommonContracts.requireNonNull;
import static com.paypal.android.foundation.core.FoundationCore.appContext;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SQLDatabaseManager {

    /**
     * Created lazily by getInstance and cleared by reset; registerDelegate reads it to decide
     * whether to queue a delegate or run its SQL.
     */
    private static SQLDatabaseManager sInstance;
    /**
     * The same list object is handed to the helper, so a delegate added through the helper before
     * onCreate also lands here. Clearing this list also clears the helper's list until onCreate
     * swaps in a new one.
     */
    private static final List<SqlDatabaseListener> sPendingDelegates = new ArrayList<>();
    private final SQLDataBaseHelper mDatabaseHelper;
    private static final String DB_NAME = "PP_WSDK_MOBILE_DB";
    /**
     * SQLiteOpenHelper compares this with the version stored in an existing file: raising it makes
     * the next open call onUpgrade, and lowering it calls onDowngrade.
     */
    private static final int DB_VERSION = 2;

    /**
     * Resets the current database manager instance and its databaseHelper.
     *
     * @param context Android application context
     */
    public static void reset(Context context) {
        requireNonNull(context);
        // The helper is closed before the file is deleted so its open connection is released, and
        // the queue is cleared so delegates registered before the reset are not replayed.
        if (sInstance != null) {
            sInstance.mDatabaseHelper.close();
        }
        sInstance = null;
        sPendingDelegates.clear();
        // After this, the next getInstance builds a fresh helper, and its first open runs onCreate
        // for delegates queued from then on.
        context.deleteDatabase(DB_NAME);
    }

    public static synchronized void registerDelegate(SqlDatabaseListener delegate) {
        requireNonNull(delegate);
        // For an existing file SQLiteOpenHelper does not call onCreate, so a delegate registered
        // after the singleton exists must have its SQL run here instead of waiting in a queue.
        if (databaseExist(appContext(), DB_NAME)) {
            if (sInstance != null) {
                // Opening first lets SQLiteOpenHelper apply any pending version change, which
                // records the old and new versions that isUpgrade and isDowngrade read next.
                sInstance.mDatabaseHelper.openDatabase();
                // Example: a file at version 1 opened with DB_VERSION 2 records 1 and 2, so this
                // delegate gets onUpgradeSQL(1, 2). With no version change both values stay -1 and
                // the create SQL runs instead.
                if (sInstance.mDatabaseHelper.isUpgrade()) {
                    sInstance.mDatabaseHelper.addUpgradedDelegateExcecuteSQL(delegate);
                } else if (sInstance.mDatabaseHelper.isDowngrade()) {
                    sInstance.mDatabaseHelper.addDownGradedDelegateExcecuteSQL(delegate);
                } else {
                    sInstance.mDatabaseHelper.addCreatedDelegateExcecuteSQL(delegate);
                }
            } else {
                // run once the manager is created
                sPendingDelegates.add(delegate);
            }

        } else if (sInstance != null) {
            // the database file does not exist yet; the helper runs the SQL when it is created
            sInstance.mDatabaseHelper.addPendingDelegate(delegate);
        } else {
            sPendingDelegates.add(delegate);
        }
    }

    SQLDatabaseManager(Context context) {
        requireNonNull(context);
        // Checked before the helper is built, because SQLiteOpenHelper only creates the file on
        // its first open.
        boolean databaseFileExists = databaseExist(context, DB_NAME);
        // Passing the static queue by reference lets onCreate run every delegate registered so
        // far.
        mDatabaseHelper = new SQLDataBaseHelper(context, DB_NAME, null, DB_VERSION, sPendingDelegates);
        // For an existing file the queued create SQL runs right away; for a new file the queue is
        // left for onCreate.
        addCreatedDelegateExecuteSQL(databaseFileExists, mDatabaseHelper);
    }

    public static synchronized SQLDatabaseManager getInstance(Context context) {
        requireNonNull(context);
        // getInstance and registerDelegate share the class lock, so they never interleave.
        if (sInstance == null) {
            sInstance = new SQLDatabaseManager(context);
        }
        return sInstance;
    }

    /**
     * Open database for reading / writing
     */
    public synchronized void openDatabase() {
        mDatabaseHelper.openDatabase();
    }

    /**
     * closes database
     */
    public synchronized void closeDatabase() {
        mDatabaseHelper.closeDB();
    }

    /**
     * Insert data in database.
     */
    public long insertData(String tableName, String nullColumnHack, ContentValues values) {
        requireNonEmptyString(tableName);
        requireNonNull(values);
        // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
        return mDatabaseHelper.insertData(tableName, nullColumnHack, values);
    }

    /**
     * get the whole data set of a table
     */
    public Cursor getAllData(String tableName) {
        requireNonEmptyString(tableName);
        return mDatabaseHelper.getAllData(tableName);
    }

    /**
     * runs a raw query with the given selection arguments
     */
    public Cursor fetchDataWithRawQuery(String rawQuery, String[] selectionArgs) {
        requireNonEmptyString(rawQuery);
        // Must be non-null even when the query has no placeholders; pass an empty array then.
        requireNonNull(selectionArgs);
        return mDatabaseHelper.fetchData(rawQuery, selectionArgs);
    }

    /**
     * <p/>
     * get allcolumns of a row based on a WHERE clause
     * SELECT table.column as "column1", table2.column as "column2" FROM table WHERE expression
     */
    public Cursor fetchData(boolean distinct, String tableName, String whereClause, String[] selectionArgs) {
        requireNonEmptyString(tableName);
        // A null projection selects every column; grouping, having, ordering and limit are left
        // unset.
        return mDatabaseHelper.fetchData(distinct, tableName, null, whereClause, selectionArgs, null, null, null,
                null);
    }

    /**
     * update a row in the database based on a WHERE clause
     * UPDATE table SET column1="value", column2="value" WHERE expression
     */
    public int updateData(String tableName, ContentValues contentValues, String whereClause, String[] selectionArgs) {
        requireNonEmptyString(tableName);
        return mDatabaseHelper.updateData(tableName, contentValues, whereClause, selectionArgs);
    }

    /**
     * delete data from a table
     */
    public int deleteData(String whereClause, String[] selectionArgs, String tableName) {
        requireNonEmptyString(tableName);
        return mDatabaseHelper.deleteData(whereClause, selectionArgs, tableName);
    }

    /**
     * delete all rows from a table; -1 if the table does not exist
     */
    public int clearTable(String tableName) {
        requireNonEmptyString(tableName);
        return mDatabaseHelper.clearTable(tableName);
    }

    /**
     * Checks whether given databse exists
     */
    private static boolean databaseExist(Context context, String dbName) {
        requireNonNull(context);
        requireNonEmptyString(dbName);
        // getDatabasePath gives the location whether or not a file is there, so exists() is what
        // tells a first run apart from an existing database.
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    public boolean tableExists(String tableName) {
        requireNonEmptyString(tableName);
        return mDatabaseHelper.tableExists(tableName);
    }

    /**
     * sqlite relative classes
     */
    private static class SQLDataBaseHelper extends SQLiteOpenHelper {
        private SQLiteDatabase mDatabase;
        /**
         * The constructor replaces this with the manager's static queue; onCreate swaps in a fresh
         * list after running it.
         */
        private List<SqlDatabaseListener> mPendingDelegates = new ArrayList<>();
        /**
         * -1 in both fields means no upgrade or downgrade has happened since this helper was
         * built. The callbacks set them and nothing resets them, so every later registration on
         * this helper takes the same branch.
         */
        private int mOldVersion = -1;
        private int mNewVersion = -1;

        SQLDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                          List<SqlDatabaseListener> pendingDelegates) {
            super(context, name, factory, version);
            mPendingDelegates = pendingDelegates;
        }

        /**
         * add a delegate whose create SQL runs when the database is created.
         *
         * @param delegate SqlDatabaseListener
         */
        private void addPendingDelegate(SqlDatabaseListener delegate) {
            mPendingDelegates.add(delegate);
        }

        /**
         * onCreate method is called when database is created for a store
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a database file that did not exist, executing each queued delegate's
            // create SQL in list order.
            for (SqlDatabaseListener delegate : mPendingDelegates) {
                db.execSQL(delegate.onCreateSQL());
            }
            // Once this runs the file exists, so registerDelegate runs later delegates directly
            // instead of adding them here.
            mPendingDelegates = new ArrayList<>();
        }

        /**
         * onUpgrade method is called when the database version is raised
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Stored so that delegates registered after this open receive the same version pair
            // through addUpgradedDelegateExcecuteSQL.
            mNewVersion = newVersion;
            mOldVersion = oldVersion;

            for (SqlDatabaseListener delegate : mPendingDelegates) {
                List<String> execSQLs = delegate.onUpgradeSQL(oldVersion, newVersion);
                // A delegate that returns null is skipped.
                if (execSQLs != null) {
                    for (String execSql : execSQLs) {
                        db.execSQL(execSql);
                    }
                }
            }

        }

        /**
         * onDowngrade method is called when the database version is lowered
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Recorded for isDowngrade and addDownGradedDelegateExcecuteSQL, just as onUpgrade
            // records its pair.
            mNewVersion = newVersion;
            mOldVersion = oldVersion;
            for (SqlDatabaseListener delegate : mPendingDelegates) {
                List<String> execSQLs = delegate.onDowngradeSQL(oldVersion, newVersion);
                if (execSQLs != null) {
                    for (String execSql : execSQLs) {
                        db.execSQL(execSql);
                    }
                }
            }
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            super.onConfigure(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }


        private long insertData(String tableName, String columnHack, ContentValues data) {
            return getDatabase().insert(tableName, columnHack, data);
        }

        private Cursor getAllData(String tableName) {
            // The table name is concatenated because SQL parameters can bind only values, not
            // identifiers.
            return getDatabase().rawQuery("select * from " + tableName, null);
        }

        private Cursor fetchData(String rawQuery, String[] selectionArgs) {
            return getDatabase().rawQuery(rawQuery, selectionArgs);
        }

        private Cursor fetchData(boolean distinct, String tableName, String[] projectionColumns,
                                String whereClause, String[] selectionArgs,
                                String groupBy, String having, String sortBy, String limitOffset) {
            return getDatabase().query
                    (distinct, tableName, projectionColumns, whereClause, selectionArgs, groupBy, having, sortBy,
                            limitOffset);
        }

        private int updateData(String tableName, ContentValues values, String whereClause, String[] selectionArgs) {
            return (getDatabase().update(tableName, values, whereClause, selectionArgs));
        }

        private int deleteData(String whereClause, String[] selectionArgs, String tableName) {
            return (getDatabase().delete(tableName, whereClause, selectionArgs));
        }

        private int clearTable(String tableName) {
            // sqlite_master is checked first, so a missing table yields -1 rather than an SQLite
            // error from delete.
            if (tableExists(tableName)) {
                return (getDatabase().delete(tableName, null, null));
            } else {
                return -1;
            }
        }

        private long getRecordCount(String tableName) {
            // Counts rows with a COUNT query rather than reading them through a cursor.
            return DatabaseUtils.queryNumEntries(getDatabase(), tableName);
        }

        private void dropTable(String tableName) {
            // IF EXISTS makes dropping a table that is not there a no-op.
            String query = "DROP TABLE IF EXISTS " + tableName;
            getDatabase().execSQL(query);
        }

        private synchronized void openDatabase() {
            // The first call lets SQLiteOpenHelper create, upgrade or downgrade the file and fire
            // the matching callback. The result is kept in mDatabase unless a database is already
            // held.
            getWritableDatabase();
            mDatabase = mDatabase != null ? mDatabase : getWritableDatabase();
        }

        private synchronized void closeDB() {
            // Needs a prior open, because mDatabase is used directly. After it is nulled, the next
            // data call reopens the database through getDatabase.
            mDatabase.close();
            mDatabase = null;
        }

        private boolean tableExists(String tableName) {
            boolean exists = false;
            // The table name is bound as a parameter, and any returned row means the table exists.
            String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
            Cursor cursor = getDatabase().rawQuery(query, new String[]{tableName});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exists = true;
                }
                cursor.close();
            }
            return exists;
        }

        private SQLiteDatabase getDatabase() {
            // Opens lazily, so data calls work without an explicit openDatabase.
            if (mDatabase == null) {
                openDatabase();
                return mDatabase;
            } else {
                return mDatabase;
            }
        }

        private void addCreatedDelegateExcecuteSQL(SqlDatabaseListener delegate) {
            String execSQL = delegate.onCreateSQL();
            // Null or blank create SQL is skipped, so a delegate with no schema can still
            // register.
            if (!TextUtils.isEmpty(execSQL)) {
                getDatabase().execSQL(execSQL);
            }
        }

        private void addUpgradedDelegateExcecuteSQL(SqlDatabaseListener delegate) {
            List<String> execSQLs = delegate.onUpgradeSQL(mOldVersion, mNewVersion);
            if (execSQLs != null) {
                for (String execSql : execSQLs) {
                    getDatabase().execSQL(execSql);
                }
            }
        }

        private void addDownGradedDelegateExcecuteSQL(SqlDatabaseListener delegate) {
            List<String> execSQLs = delegate.onDowngradeSQL(mOldVersion, mNewVersion);
            if (execSQLs != null) {
                for (String execSql : execSQLs) {
                    getDatabase().execSQL(execSql);
                }
            }
        }

        private boolean isUpgrade() {
            // Requires both versions to have been set by onUpgrade. Example: old 1 and new 2 give
            // true, while the initial -1 pair gives false.
            return mNewVersion > mOldVersion && mNewVersion != -1 && mOldVersion != -1;
        }

        private boolean isDowngrade() {
            // Example: old 3 and new 2 give true; the initial -1 pair gives false.
            return mNewVersion < mOldVersion && mNewVersion != -1 && mOldVersion != -1;
        }
    }

    public String primaryKeyStringFor(SqlDatabaseListener entity, String query, String[]
            selectionArgs) {

        String selectionId = "-1";
        // Fetches the distinct rows of the entity's table that match the caller's where clause and
        // arguments; only the first row is read.
        Cursor cursor = fetchData(true, entity.tableName(), query, selectionArgs);
        if (cursor.moveToFirst()) {
            // Reads the column literally named ID. Example: a matching row with ID 42 returns
            // "42", and no match returns "-1"; the cursor is closed on both paths.
            long id = cursor.getLong(cursor.getColumnIndex("ID"));
            cursor.close();
            return String.valueOf(id);

        } else {
            cursor.close();
            return selectionId;
        }
    }


    public long getRecordCount(String tableName) {
        return mDatabaseHelper.getRecordCount(tableName);
    }


    public void dropTable(String tableName) {
        mDatabaseHelper.dropTable(tableName);
    }

    private void addCreatedDelegateExecuteSQL(boolean databaseFileExists, SQLDataBaseHelper sqlDataBaseHelper) {
        requireNonNull(sqlDataBaseHelper);
        // Only an existing file needs this, because SQLiteOpenHelper skips onCreate for it. The
        // first create statement opens the database, and that open may fire onUpgrade or
        // onDowngrade for this same queue before the create SQL runs.
        if (databaseFileExists) {
            for (SqlDatabaseListener delegate : sPendingDelegates) {
                sqlDataBaseHelper.addCreatedDelegateExcecuteSQL(delegate);
            }
            // This also empties the helper's list, which is the same object.
            sPendingDelegates.clear();
        }
    }

    public boolean deleteFromTableUsingPrimaryKey(long primaryKeyValue, SqlDatabaseListener sqlDatabaseListener) {
        // Rows are matched by the column named ID, the column primaryKeyStringFor reads. Example:
        // key 7 binds the argument "7".
        String whereClause = "ID=?";
        String[] args = new String[]{String.valueOf(primaryKeyValue)};

        // The delete goes through the singleton returned by getInstance, not through this
        // instance.
        int count = getInstance(appContext()).deleteData
                (whereClause, args, sqlDatabaseListener.tableName());

        // True when at least one row was removed.
        return count > 0;
    }
}
