package com.baidu.navisdk.util.common;

import android.content.Context;

/**
 * Stand-in for the Baidu navigation SDK's screen sizes, read from the display metrics and the
 * status bar dimension.
 */
public class ScreenUtil {

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
