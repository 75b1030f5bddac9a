/*
 * Every method ends in Log.d, Log.i or Log.e. The one-argument forms use the fixed tag and the
 * others use the caller's tag, while logTagged, logWithTag, debug and print only forward.
 */
package com.syritec.zhongce.util;

import android.util.Log;

/**
 * The app's log: every form writes one line to the Android log under a tag.
 */
public class Logger {
	static final String TAG = "zhongce";

	public static void log(String msg) {
		// String.valueOf turns a null message into the text null, so a null still produces a log
		// line.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void logTagged(String tag, String msg) {
		log(tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void debug(String msg) {
		log(msg);
	}

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void print(String msg) {
		info(msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
