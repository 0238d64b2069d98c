/*
 * Describes an object stored as a table row: its column values, primary key, schema delegate,
 * saving and deletion.
 */
package com.paypal.android.foundation.core.persistence;

import android.content.ContentValues;
import android.content.Context;

public interface SQLitePersistable {
    ContentValues toContent();

    long updateDataInsertIfNeeded(Context context);

    SqlDatabaseListener getISQLDataBase();

    void delete();

    long primaryKey();
}
