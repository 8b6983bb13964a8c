/*
 * Keeps a static shared SQLite store of company names for prefix lookups. getInstance reuses the
 * shared instance while its database is open; otherwise it builds and opens a new one. close
 * clears both the database and the shared reference, so the next getInstance reopens. The
 * getCursor methods return distinct rows capped at a limit, optionally filtered by name prefix.
 * setData replaces the whole table in one transaction.
 */
package my.gov.pridanex.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class CompanyNameDatasource {
	private static CompanyNameDatasource dataSource = null;
	private SQLiteDatabase database;
	private CompanyNameSqlHelper dbHelper;

	public static CompanyNameDatasource getInstance(Context context) {
		// Also rebuilds when a previous open failed, since that leaves the database null.
		if (dataSource == null || dataSource.getDatabase() == null
				|| !dataSource.getDatabase().isOpen()) {
			dataSource = new CompanyNameDatasource(context);
			dataSource.open();
		}

		return dataSource;
	}

	public CompanyNameDatasource(Context context) {
		dbHelper = new CompanyNameSqlHelper(context);
	}

	/**
	 * An open failure is swallowed and close() runs, leaving database null and the shared instance
	 * cleared.
	 */
	public void open() throws SQLException {
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception ex) {
			this.close();
		}
	}

	/**
	 * Clears the static reference even when called on an instance other than the shared one, so
	 * the next getInstance builds afresh.
	 */
	public void close() {
		try {
			dbHelper.close();
		} catch (Exception ex) {
		}
		database = null;
		dataSource = null;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public synchronized Cursor getCursor(int limitRow) {
		// Limits below 1 fall back to 5; for example getCursor(0) returns at most five rows.
		if (limitRow < 1)
			limitRow = 5;
		Cursor cursor;
		try {
			cursor = this.database.query(true, CompanyNameSqlHelper.TABLE,
					CompanyNameSqlHelper.ALL_COLUMN, null, null, null, null,
					null, Integer.toString(limitRow));
		} catch (Exception ex) {
			this.open();
			cursor = this.database.query(true, CompanyNameSqlHelper.TABLE,
					CompanyNameSqlHelper.ALL_COLUMN, null, null, null, null,
					null, Integer.toString(limitRow));
		}

		return cursor;
	}

	public synchronized Cursor getCursor(String searchKey, int limitRow) {
		if (limitRow < 1)
			limitRow = 5;
		Cursor cursor;
		try {
			cursor = this.database.query(
					true,
					CompanyNameSqlHelper.TABLE,
					CompanyNameSqlHelper.ALL_COLUMN,
					CompanyNameSqlHelper.COLUMN_NAME + " LIKE ?",
					new String[] { searchKey + "%" }, null, null,
					CompanyNameSqlHelper.COLUMN_NAME,
					Integer.toString(limitRow));
		} catch (Exception ex) {
			this.open();
			cursor = this.database.query(true, CompanyNameSqlHelper.TABLE,
					CompanyNameSqlHelper.ALL_COLUMN,
					CompanyNameSqlHelper.COLUMN_NAME + " LIKE ?",
					new String[] { searchKey + "%" }, null, null,
					CompanyNameSqlHelper.COLUMN_NAME, Integer.toString(limitRow));
		}

		return cursor;
	}

	public synchronized void setData(ArrayList<String> companyNames) {
		// A null or empty list returns early, so the existing names stay in place.
		if (companyNames == null || companyNames.size() < 1)
			return;
		
		String sql = "INSERT INTO " + CompanyNameSqlHelper.TABLE + " ("
				+ CompanyNameSqlHelper.COLUMN_NAME + ") VALUES (?)";

		this.database.beginTransaction();
		// The delete runs inside the transaction, so old rows disappear only when the inserts also
		// commit.
		this.database.delete(CompanyNameSqlHelper.TABLE, null, null);

		SQLiteStatement sqliteStatement = this.database.compileStatement(sql);

		try {
			for (int i = 0; i < companyNames.size(); i++) {
				sqliteStatement.bindString(1, companyNames.get(i));
				sqliteStatement.execute();
				// Clearing the binding lets the one compiled statement be reused for the next
				// name.
				sqliteStatement.clearBindings();
			}
			// Without this mark, endTransaction rolls back the delete and every insert.
			this.database.setTransactionSuccessful();
		} finally {
			sqliteStatement.close();
			this.database.endTransaction();
		}
	}
}
