/*
 * Sets an ImageView to one of five circle drawables for level strings "1" to "5". A null view, a
 * null level or any other value leaves the image unchanged.
 */
package com.syritec.zhongce.util;

import android.widget.ImageView;

import com.syritec.zhongce.R;

public class LevelBadge {

	public static void setLevelImage(ImageView imageView, String level) {
		if (imageView != null) {
			// Calling equalsIgnoreCase on the constant keeps a null level from throwing.
			if ("1".equalsIgnoreCase(level)) {
				imageView.setImageResource(R.drawable.cir_dia1);
			} else if ("2".equalsIgnoreCase(level)) {
				imageView.setImageResource(R.drawable.cir_dia2);
			} else if ("3".equalsIgnoreCase(level)) {
				imageView.setImageResource(R.drawable.cir_dia3);
			} else if ("4".equalsIgnoreCase(level)) {
				imageView.setImageResource(R.drawable.cir_dia4);
			} else if ("5".equalsIgnoreCase(level)) {
				imageView.setImageResource(R.drawable.cir_dia5);
			}
		}
	}
}
