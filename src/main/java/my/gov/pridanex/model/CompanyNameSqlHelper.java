/*
 * Defines the single-table schema of the company name database and creates it through
 * SQLiteOpenHelper the first time the file is opened.
 */
package my.gov.pridanex.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CompanyNameSqlHelper extends SQLiteOpenHelper {
	public static final String TABLE = "company_name";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "company_name";
	/**
	 * Includes _id because Android cursor adapters require a column with that name.
	 */
	public static final String[] ALL_COLUMN = { COLUMN_ID, COLUMN_NAME };

	private static final String DATABASE_NAME = "company_name.db";
	/**
	 * Raising this number makes onUpgrade run on devices holding an older database file.
	 */
	public static final int DATABASE_VERSION = 1;

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "CREATE TABLE " + TABLE + "("
			+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME
			+ " TEXT);";

	public CompanyNameSqlHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade drops the table and recreates it empty, so stored names are lost until
		// setData runs again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

}
