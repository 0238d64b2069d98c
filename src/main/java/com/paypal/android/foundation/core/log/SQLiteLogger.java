/*
 * Persists string log records to a capped SQLite table through a background writer. publish hands
 * records to a bounded queue, and one consumer thread drains it. When the row count reaches the
 * cap, the consumer evicts the oldest rows and then inserts. The cached mRecordCount and each
 * evict-and-insert step are guarded by the logger's monitor. deleteAllRecords takes the same
 * monitor, so a bulk drain and a write never interleave. Instances come only from the Builder, and
 * dispose stops the writer and drops queued records.
 */
package com.paypal.android.foundation.core.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.persistence.SQLDatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SQLiteLogger {

    final SQLDatabaseManager mManager;

    private final String mTableName;
    private final int mMaxRecordLimit;
    /**
     * Cached row count, seeded from the table and adjusted after each eviction, insert and bulk
     * delete, so the cap check needs no query per record.
     */
    private int mRecordCount;
    private Callback mCallback;
    /**
     * Holds at most 20 records awaiting the writer; publish blocks while all 20 slots are taken.
     */
    private final BlockingQueue<String> mBlockingQueue = new ArrayBlockingQueue<>(20);
    private final BlockingQueueConsumer mConsumer;
    private final Thread mConsumerThread;

    private static final String TAG = "SQLiteLogger";

    private SQLiteLogger(Builder builder) {
        SQLiteLoggerHelper helper = new SQLiteLoggerHelper(builder.mTableName);
        SQLDatabaseManager.registerDelegate(helper);

        mManager = SQLDatabaseManager.getInstance(builder.mContext);
        mManager.openDatabase();
        mTableName = builder.mTableName;
        mMaxRecordLimit = builder.mMaxLimit;
        // Seeding from the table makes rows left from earlier runs count towards the cap.
        mRecordCount = (int) mManager.getRecordCount(mTableName);
        mCallback = builder.mCallback;
        mConsumer = new BlockingQueueConsumer();
        mConsumerThread = new Thread(mConsumer);
        mConsumerThread.start();
    }

    boolean publish(String record) {
        boolean success = false;
        // TextUtils.isEmpty also rejects null, so null and empty records return false without
        // touching the queue.
        if (!TextUtils.isEmpty(record)) {
            try {
                // Waits for space when the queue is full; an interrupt during that wait makes
                // publish return false.
                mBlockingQueue.put(record);
                success = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    void dispose() {
        // The flag is set before the interrupt so the consumer, woken inside take, sees the
        // cancellation and exits without logging; clearing afterwards discards records not yet
        // written.
        mConsumer.mIsCancelled = true;
        mConsumerThread.interrupt();
        mBlockingQueue.clear();
    }

    void setCallback(Callback callback) {
        mCallback = callback;
    }

    List<String> retrieveAllRecords() {
        // Reads the whole table and closes the cursor itself; the private overload leaves closing
        // to its caller.
        Cursor cursor = mManager.getAllData(mTableName);
        List<String> records = retrieveAllRecords(cursor);
        cursor.close();
        return records;
    }

    private List<String> retrieveAllRecords(Cursor cursor) {
        List<String> records = new ArrayList<>();

        int count = cursor.getCount();
        if (count > 0) {
            int columnIndex = cursor.getColumnIndex(SQLiteLoggerHelper.DataEntry.COLUMN_DATA);

            // With count above zero, moveToFirst lands on a row, so the do-while reads it before
            // testing moveToNext; an empty cursor yields an empty list.
            cursor.moveToFirst();
            do {
                String value = cursor.getString(columnIndex);
                records.add(value);
            } while (cursor.moveToNext());
        }

        return records;
    }

    /**
     * Holding the logger's monitor, which the consumer also takes around eviction and insert,
     * keeps new rows from landing between the read and the range delete; the list returned holds
     * exactly the records read.
     */
    synchronized List<String> deleteAllRecords() {
        // retrieve all records
        Cursor cursor = mManager.getAllData(mTableName);
        List<String> records = retrieveAllRecords(cursor);

        // delete records
        if (!records.isEmpty()) {
            int columnIndex = cursor.getColumnIndex(SQLiteLoggerHelper.DataEntry._ID);
            // find id of first record
            cursor.moveToFirst();
            int firstId = cursor.getInt(columnIndex);
            // find id of last record
            cursor.moveToLast();
            int lastId = cursor.getInt(columnIndex);
            // delete records that have id between firstId and lastId inclusive
            String whereClause = SQLiteLoggerHelper.DataEntry._ID + " BETWEEN " + firstId + " AND " + lastId;
            mManager.deleteData(whereClause, null, mTableName);

            // Recounting rather than zeroing keeps the cache equal to what the table holds.
            mRecordCount = (int) mManager.getRecordCount(mTableName);
        }

        cursor.close();

        return records;
    }

    private int deleteOldestRecord() {
        // Deletes the row with the smallest _ID; the key is AUTOINCREMENT, so that is the earliest
        // inserted row. The result is the number of rows deleted, 0 on an empty table.
        String whereClause = SQLiteLoggerHelper.DataEntry._ID + " IN (SELECT " + SQLiteLoggerHelper.DataEntry._ID
                + " FROM " + mTableName + " ORDER BY " + SQLiteLoggerHelper.DataEntry._ID + " ASC LIMIT 1)";
        return mManager.deleteData(whereClause, null, mTableName);
    }

    private long insert(String data) {
        ContentValues values = new ContentValues();
        values.put(SQLiteLoggerHelper.DataEntry.COLUMN_DATA, data);
        // The consumer counts the row only when the returned id is above -1.
        return mManager.insertData(mTableName, null, values);
    }

    /**
     * Notified on the consumer thread when an insert fills the table exactly to the cap.
     */
    interface Callback {
        void onRecordFull();
    }

    public static class Builder {

        private static final int DEFAULT_MAX_RECORD_LIMIT = 100;

        // Required params
        private final Context mContext;
        private final String mTableName;

        // Optional params
        private int mMaxLimit;
        private Callback mCallback;

        public Builder(final Context context, final String tableName) {
            CommonContracts.requireNonNull(context);
            CommonContracts.requireNonEmptyString(tableName);
            mMaxLimit = DEFAULT_MAX_RECORD_LIMIT;
            mContext = context;
            mTableName = tableName;
        }

        public Builder setRecordMaxLimit(final int maxLimit) {
            // Not range-checked: with a limit of 0 or less, the consumer evicts every row, then
            // drops each record, because the count can never fall below the cap.
            mMaxLimit = maxLimit;
            return this;
        }

        Builder setCallback(final Callback callback) {
            mCallback = callback;
            return this;
        }

        public SQLiteLogger build() {
            return new SQLiteLogger(this);
        }
    }

    private class BlockingQueueConsumer implements Runnable {
        private boolean mIsCancelled;

        @SuppressWarnings("InfiniteLoopStatement")
        @Override
        public void run() {
            while (true) {
                if (mIsCancelled) {
                    break;
                }

                // take the next record. block if there are no records to take (blocking queue is empty).
                String record;
                try {
                    record = mBlockingQueue.take(); // make sure we take from the queue once and only once before the next loop!
                } catch (InterruptedException e) {
                    if (!mIsCancelled) {
                        // ignore when there was no signal to cancel and just log the exception instead
                        Log.d(TAG, "", e);
                    }
                    // break out of the loop and thus end the thread
                    break;
                }

                // create space for the new record
                int number = -1;
                boolean reachedFull = false;
                synchronized (SQLiteLogger.this) {
                    // At or above the cap, rows are evicted until there is room. If eviction fails,
                    // the count stays at or above the cap and the record below is dropped.
                    while (mRecordCount >= mMaxRecordLimit) {
                        // number keeps the result of the last delete, so it stays -1 only when no
                        // eviction ran for this record.
                        number = deleteOldestRecord();
                        if (number > 0) {
                            mRecordCount--;
                        } else {
                            break;
                        }
                    }

                    // insert new record into database if database is not full
                    if (mRecordCount < mMaxRecordLimit) {
                        long id = insert(record);
                        if (id > -1) {
                            mRecordCount++;
                        }

                        // Example with a cap of 100 and 99 rows: the insert makes 100 with number
                        // still -1, so reachedFull is true. The next record evicts first, number
                        // becomes 1, and no callback follows.
                        reachedFull = number == -1 && mRecordCount == mMaxRecordLimit;
                    }
                }
                // Runs after leaving the synchronized block, so the callback does not hold the
                // logger's monitor.
                if (reachedFull) {
                    if (mCallback != null) {
                        mCallback.onRecordFull();
                    }
                }
            }

            if (FoundationCore.appInfo().isDebuggable() && mIsCancelled) {
                Log.d(TAG, "Consumer thread was cancelled");
            }
        }
    }
}
