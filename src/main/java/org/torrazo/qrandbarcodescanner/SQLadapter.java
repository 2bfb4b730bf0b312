/*
 * Opens the scanedcodes SQLite database at version 1 and creates its history table, with an
 * autoincrement _id plus name, scaned and requestTimestamp text columns.
 */
package org.torrazo.qrandbarcodescanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLadapter extends SQLiteOpenHelper {
	private static final String DB_NAME = "scanedcodes";
	private static final int DB_VERSION = 1; 
	private final Context mContext;
	
	public SQLadapter(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table history("
				+ "_id integer primary key autoincrement,"
				+ "name text,"
				+ "scaned text,"
				+ "requestTimestamp text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		// Any version change drops the history table with all its rows, then rebuilds it empty.
		db.execSQL("DROP table if exists history");
		onCreate(db);
	}

}
