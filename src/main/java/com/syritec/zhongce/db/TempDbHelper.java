/*
 * Opens temp.db at version 1 and, on first creation, makes a records table of autoincrement id and
 * name; onUpgrade does nothing, so the schema is never altered afterwards.
 */
package com.syritec.zhongce.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TempDbHelper extends SQLiteOpenHelper {
	private static String dbName = "temp.db";
	private static Integer dbVersion = 1;

	public TempDbHelper(Context ctx) {
		super(ctx, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table records(id integer primary key autoincrement,name varchar(200))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
