package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu navigation SDK's jar resource access. The SDK's own resource table is not
 * here: inflate uses the activity's inflater and getResources the resources of the last activity
 * that inflated, except that a string array the app does not hold is answered from the
 * stand-in's own POI catalog codes (hex digits, one per search button).
 */
public class JarUtils {

	static final String[] CATALOG_CODES = { "1", "2", "3", "4" };

	private static Resources resources;

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		resources = new JarResources(activity.getResources());
		return LayoutInflater.from(activity).inflate(layoutId, root);
	}

	public static Resources getResources() {
		return resources;
	}

	/** The app's resources, with the catalog codes as the fallback for string arrays. */
	static class JarResources extends Resources {

		JarResources(Resources base) {
			super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
		}

		@Override
		public String[] getStringArray(int id) {
			try {
				return super.getStringArray(id);
			} catch (Resources.NotFoundException e) {
				return CATALOG_CODES.clone();
			}
		}
	}
}
