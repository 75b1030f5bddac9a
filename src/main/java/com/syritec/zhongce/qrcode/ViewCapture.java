/*
 * Returns an image of the view by enabling and building its drawing cache.
 */
package com.syritec.zhongce.qrcode;

import android.graphics.Bitmap;
import android.view.View;

/**
 *截屏
 */
public class ViewCapture {
	/**
	 * 截屏
	 */
	public static Bitmap capture(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
}
