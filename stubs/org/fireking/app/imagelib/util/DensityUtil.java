package org.fireking.app.imagelib.util;

import android.content.Context;

/**
 * Stand-in for the fireking imagelib density helper: converts dp to pixels for the screen.
 */
public class DensityUtil {
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
