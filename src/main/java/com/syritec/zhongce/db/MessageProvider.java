/*
 * Serves the msg table of msg.db through CONTENT_URI, matching either the whole table or one row
 * addressed as msg/<msg_id>. onCreate opens one writable database through MessageDbHelper, and
 * query, insert, update and delete all run on that shared handle. Each write notifies observers of
 * its URI, and each query cursor registers on its URI, so whoever holds a cursor learns of later
 * changes. Any other URI makes the operation throw IllegalArgumentException.
 */
package com.syritec.zhongce.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.syritec.zhongce.util.Logger;

public class MessageProvider extends ContentProvider {

	private MessageDbHelper dbHelper = null;
	/**
	 * Opened once in onCreate; every other method assumes it is already set.
	 */
	private SQLiteDatabase database;
	public static final Uri CONTENT_URI = Uri.parse("content://com.syritec.zhongce.messageprovider/msg");

	private static UriMatcher uriMatcher = null;
	// 1: the whole msg table, 2: a single row selected by msg_id
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.syritec.zhongce.messageprovider", "msg", 1);
		uriMatcher.addURI("com.syritec.zhongce.messageprovider", "msg/#", 2);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Logger.log(uri + ":selection:" + selection);
		int count;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = database.delete("msg", selection, selectionArgs);
			break;
		case 2:
			String pkId = uri.getPathSegments().get(1);
			String where = "msg_id=" + pkId;
			count = database.delete("msg", where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException();

		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/msg";
			break;
		case 2:
			type = "vnd.android.cursor.item/msg";
			break;
		default:
			throw new IllegalArgumentException();
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the table URI accepts inserts; the new row's URI is then built by appending its id.
		if (uriMatcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		Logger.log("");
		Uri newUri = null;
		long rowId = database.insert("msg", null, values);
		// SQLiteDatabase.insert returns -1 on failure, in which case no notification is sent and
		// null is returned.
		if (rowId > 0) {
			Logger.log(rowId + "");
			newUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(newUri, null);
			Logger.log("====msgprov:insert newUri:" + newUri);
			// 通知在注册ContentObserver的地方。
		}
		return newUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new MessageDbHelper(MessageProvider.this, getContext(), "msg.db", null, 2);
		database = dbHelper.getWritableDatabase();
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Logger.log("===db query:uri:" + uri);
		Cursor cursor;
		switch (uriMatcher.match(uri)) {
		case 1:
			Logger.log("===db query:MSG_ALL_MSG:selection:" + selection + ":selectionArgs:" + selectionArgs + ":sortOrder:"
					+ sortOrder);
			cursor = database.query("msg", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 2:
			String pkId = uri.getPathSegments().get(1);
			Logger.log("===db query:MSG_ONE_MSG:msg_id=" + pkId
					+ (TextUtils.isEmpty(selection) ? "" : (" AND (" + selection + ")")) + ":selectionArgs:"
					+ selectionArgs + ":sortOrder:" + sortOrder);
			// The id condition is ANDed with any caller selection, which is wrapped in parentheses
			// so an OR inside it cannot widen the match; for example id 7 with selection read=0
			// gives msg_id=7 AND (read=0).
			cursor = database.query("msg", projection, "msg_id=" + pkId
					+ (TextUtils.isEmpty(selection) ? "" : (" AND (" + selection + ")")), selectionArgs, null, null,
					sortOrder);
			break;
		default:
			throw new IllegalArgumentException();

		}
		// Ties the cursor to this URI so the notifyChange calls made by writes reach whoever holds
		// it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Logger.log(uri + ":selection:" + selection);
		int count;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = database.update("msg", values, selection, selectionArgs);
			break;
		case 2:
			String pkId = uri.getPathSegments().get(1);
			// Same id-plus-selection rule as in query.
			String where = "msg_id=" + pkId
					+ (TextUtils.isEmpty(selection) ? "" : (" AND (" + selection + ")"));
			count = database.update("msg", values, where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException();

		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
