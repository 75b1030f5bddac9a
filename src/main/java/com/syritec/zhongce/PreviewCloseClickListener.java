/*
 * Works with any Activity: a tap on the view it is set on finishes that activity, with no result
 * set.
 */
package com.syritec.zhongce;

import android.app.Activity;
import android.view.View;

/**
 * Closes the full-size preview when the picture is tapped.
 */
class PreviewCloseClickListener implements View.OnClickListener {
	final Activity activity;

	PreviewCloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
