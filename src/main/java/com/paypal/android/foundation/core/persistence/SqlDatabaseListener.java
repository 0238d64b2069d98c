/*
 * Supplies a table's name and key name, plus the SQL that SQLDatabaseManager runs on creation,
 * upgrade or downgrade.
 */
package com.paypal.android.foundation.core.persistence;

import java.util.List;

public interface SqlDatabaseListener {
    String onCreateSQL();

    List<String> onUpgradeSQL(int oldVersion, int newVersion);

    List<String> onDowngradeSQL(int oldVersion, int newVersion);

    String primaryKey();

    String tableName();
}
