/*
 * Compresses a bitmap to JPEG at quality 100 in memory and returns the bytes, recycling the bitmap
 * afterwards when asked, so a caller passing true must not use that bitmap again.
 */
package com.syritec.zhongce.my;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	public static byte[] bitmapToJpegBytes(Bitmap bitmap, boolean recycled) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		if (recycled)
			bitmap.recycle();
		byte[] buffer = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

}
