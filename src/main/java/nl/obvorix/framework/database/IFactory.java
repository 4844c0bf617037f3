/*
 * Contract a table factory gives the database: table name, creation SQL and upgrade steps.
 */
package nl.obvorix.framework.database;

import android.database.sqlite.SQLiteDatabase;

public interface IFactory {

	void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	String getTableName();

	String getCreateTableStatement();
}
