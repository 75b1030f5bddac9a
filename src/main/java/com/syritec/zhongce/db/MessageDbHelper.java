/*
 * Defines the schema of the msg table behind MessageProvider: onCreate builds it, and onUpgrade,
 * run on any version rise, drops the table and builds it again, so stored messages do not survive
 * an upgrade.
 */
package com.syritec.zhongce.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syritec.zhongce.util.Logger;

class MessageDbHelper extends SQLiteOpenHelper {
	final MessageProvider provider;

	public MessageDbHelper(MessageProvider provider, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.log("=====create db");
		db.execSQL("create table if not exists msg(msg_id integer primary key autoincrement , msg_title varchar,msg_txt text, msg_time varchar, read INTEGER,mer_id varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("=====onUpgrade db");
		// Dropping first lets the create-if-not-exists in onCreate build the new schema instead of
		// keeping the old table.
		db.execSQL("DROP TABLE IF EXISTS msg");
		onCreate(db);
	}

}
