package com.statusbar.tint;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * Stand-in for the status-bar tint helper (com.statusbar.tint). Where the platform can colour
 * the status bar itself, setTintResource gives it the colour once tinting is enabled.
 */
public class StatusBarTintManager {
	final Activity activity;
	boolean tintEnabled;

	public StatusBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setTintEnabled(boolean enabled) {
		tintEnabled = enabled;
	}

	public void setTintResource(int colorRes) {
		if (tintEnabled && Build.VERSION.SDK_INT >= 21) {
			Window window = activity.getWindow();
			window.setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}
}
